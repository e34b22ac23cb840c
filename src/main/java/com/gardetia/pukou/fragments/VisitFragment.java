/*
 * Inflates fragment_visit as the fragment's view and binds nothing to it, since initView has an
 * empty body.
 */
package com.gardetia.pukou.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseFragment;

public class VisitFragment extends BaseFragment{

    private View v;
    private TextView tv_str;

    public static VisitFragment newInstance(){
        return new VisitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root layout attributes are not applied at inflate
        // time.
        v = inflater.inflate(R.layout.fragment_visit, null);
        initView(v);
        return v;
    }
    private void initView(View v) {
    }
}
