/*
 * Routes Source calls through a framework Fragment, so results of startActivityForResult are
 * delivered to that Fragment's onActivityResult.
 */
package com.gardetia.pukou.utils.permission.source;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

/**
 * 以系统 Fragment 为动作源
 */
public class FragmentSource extends Source {

    private final Fragment fragment;

    public FragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // Null when the Fragment is not attached to an Activity.
        return fragment.getActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
