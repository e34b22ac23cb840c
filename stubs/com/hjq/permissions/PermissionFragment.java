// Part of the XXPermissions stand-in (com.hjq.permissions, not served by any registry): a headless
// fragment that asks the system for permissions and receives the answer in onRequestPermissionsResult
// (FragmentActivity hands it on), then removes itself.
package com.hjq.permissions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class PermissionFragment extends Fragment {

    private static final String TAG = "com.hjq.permissions.PermissionFragment";
    private static int sNextRequestCode = 1;

    private String[] mPermissions;
    private OnPermission mCallback;
    private int mRequestCode;
    private boolean mRequested;

    public PermissionFragment() {
    }

    static void request(FragmentActivity activity, String[] permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        // Fragment request codes must fit in the lower 16 bits.
        fragment.mRequestCode = sNextRequestCode;
        sNextRequestCode = sNextRequestCode >= 0xff ? 1 : sNextRequestCode + 1;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG + fragment.mRequestCode)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes so that the answer still finds its callback.
        setRetainInstance(true);
        if (mCallback == null || mPermissions == null) {
            // Re-created by the system after the process was gone: nobody waits for an answer.
            removeSelf();
            return;
        }
        if (!mRequested) {
            mRequested = true;
            requestPermissions(mPermissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        OnPermission callback = mCallback;
        mCallback = null;
        FragmentActivity activity = getActivity();
        removeSelf();
        XXPermissions.dispatchResult(activity, mPermissions, permissions, grantResults, callback);
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
