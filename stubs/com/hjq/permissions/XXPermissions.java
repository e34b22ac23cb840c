// Stand-in for com.hjq.permissions.XXPermissions (not served by any registry). Checks and requests
// Android runtime permissions for real: what is already granted is answered at once; otherwise a
// headless PermissionFragment added to the activity asks the system and hands the answer to the
// OnPermission when it arrives.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to ask for (a single name or a group); repeats are dropped. */
    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !mPermissions.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
        return this;
    }

    public void request(OnPermission callback) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mPermissions.isEmpty()) {
            throw new IllegalArgumentException("没有要申请的权限");
        }
        boolean allGranted = true;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (callback != null) {
                callback.hasPermission(new ArrayList<>(mPermissions), true);
            }
            return;
        }
        PermissionFragment.request(mActivity, mPermissions.toArray(new String[mPermissions.size()]), callback);
    }

    /**
     * Hands the system's answer to the callback: the granted ones first (all = nothing denied), then
     * the denied ones. An empty answer means the request was interrupted: all count as denied, not for
     * good.
     */
    static void dispatchResult(FragmentActivity activity, String[] asked, String[] permissions,
                               int[] grantResults, OnPermission callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        boolean answered = permissions != null && grantResults != null && permissions.length > 0
                && permissions.length == grantResults.length;
        String[] names = answered ? permissions : asked;
        for (int i = 0; i < names.length; i++) {
            if (answered && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                // After a denial the system offers no rationale only when it will not ask again.
                if (answered && activity != null
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])) {
                    quick = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }
}
