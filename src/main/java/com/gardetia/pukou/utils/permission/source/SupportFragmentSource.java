/*
 * Same routing as FragmentSource but for support-library Fragments, whose results are delivered to
 * the Fragment's own onActivityResult.
 */
package com.gardetia.pukou.utils.permission.source;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 以 support v4 Fragment 为动作源
 */
public class SupportFragmentSource extends Source {

    private final Fragment fragment;

    public SupportFragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // Null while the Fragment is detached; starting activities in that state throws
        // IllegalStateException.
        return fragment.getContext();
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
