/*
 * Fragment counterpart of the activity base: mHandler unwraps ZjsyParseResponse messages and calls
 * onPostHandle, which does nothing until a subclass overrides it. Instances are retained across
 * configuration changes.
 */
package com.gardetia.pukou.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardetia.pukou.network.ZjsyParseResponse;

/**
 * 大部分Fragment的继承类，抽离出部分Fragment的共同处理方法
 */
public class BaseFragment extends Fragment {


    /**
     * Binds to the creating thread's Looper; non-response messages are dropped and exceptions from
     * onPostHandle are swallowed.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj instanceof ZjsyParseResponse) {
                    ZjsyParseResponse zjsyParseResponse = (ZjsyParseResponse) msg.obj;
                    onPostHandle(msg.what, zjsyParseResponse, zjsyParseResponse.getCode(),
                            zjsyParseResponse.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * flag is msg.what; code and msg come from the response.
     */
    protected void onPostHandle(int flag, Object obj, int code, String msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment object, its fields and its handler alive across configuration
        // changes; it is applied on every view creation.
        setRetainInstance(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
