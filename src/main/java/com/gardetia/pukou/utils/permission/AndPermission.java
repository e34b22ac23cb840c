package com.gardetia.pukou.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.gardetia.pukou.utils.permission.setting.PermissionSetting;
import com.gardetia.pukou.utils.permission.source.AppActivitySource;
import com.gardetia.pukou.utils.permission.source.ContextSource;
import com.gardetia.pukou.utils.permission.source.FragmentSource;
import com.gardetia.pukou.utils.permission.source.Source;
import com.gardetia.pukou.utils.permission.source.SupportFragmentSource;

import java.util.List;

/**
 * Every public overload wraps its argument in a Source. This lets one code path serve activities,
 * both fragment types and plain contexts.
 */
public class AndPermission {

    private interface RequestFactory {
        Request create(Source source);
    }

    private static class LRequestFactory implements RequestFactory {
        @Override
        public Request create(Source source) {
            return new LRequest(source);
        }
    }

    private static class MRequestFactory implements RequestFactory {
        @Override
        public Request create(Source source) {
            return new MRequest(source);
        }
    }

    /**
     * Chosen once, when the class loads, from the device's SDK level. It does not change
     * afterwards.
     */
    private static RequestFactory FACTORY;

    static {
        // Runtime permission requests exist only from API 23 (M) onward. Older devices get
        // LRequest instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FACTORY = new MRequestFactory();
        } else {
            FACTORY = new LRequestFactory();
        }
    }

    /**
     * Judge whether the user has rejected some permissions always.
     *
     * @param activity    {@link Activity}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        return hasAlwaysDeniedPermission(new AppActivitySource(activity), permissions);
    }

    /**
     * Judge whether the user has rejected some permissions always.
     * <p>
     * Support v4
     *
     * @param fragment    {@link Fragment}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> permissions) {
        return hasAlwaysDeniedPermission(new SupportFragmentSource(fragment), permissions);
    }

    /**
     * Judge whether the user has rejected some permissions always.
     *
     * @param fragment    {@link android.app.Fragment}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, List<String> permissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), permissions);
    }

    /**
     * Judge whether the user has rejected some permissions always.
     *
     * @param context     {@link Context}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        // An Activity argument picks the Activity overload because that type is more specific.
        // This one is reached with other contexts or with a Context-typed variable.
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * Returns true as soon as any one permission gets false from isShowRationalePermission. An
     * empty list returns false. A null list throws NullPointerException in the for-each.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, List<String> permissions) {
        for (String permission : permissions) {
            if (!source.isShowRationalePermission(permission)) return true;
        }
        return false;
    }

    /**
     * Judge whether the user has rejected some permissions always.
     *
     * @param activity    {@link Activity}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... permissions) {
        return hasAlwaysDeniedPermission(new AppActivitySource(activity), permissions);
    }

    /**
     * Judge whether the user has rejected some permissions always.
     * <p>
     * Support v4
     *
     * @param fragment    {@link Fragment}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, String... permissions) {
        return hasAlwaysDeniedPermission(new SupportFragmentSource(fragment), permissions);
    }

    /**
     * Judge whether the user has rejected some permissions always.
     *
     * @param fragment    {@link android.app.Fragment}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, String... permissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), permissions);
    }

    /**
     * Judge whether the user has rejected some permissions always.
     *
     * @param context     {@link Context}.
     * @param permissions permissions.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * Same rule as the List version. An empty varargs call returns false, and a null array throws
     * NullPointerException.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, String... permissions) {
        for (String permission : permissions) {
            if (!source.isShowRationalePermission(permission)) return true;
        }
        return false;
    }

    /**
     * Permissions setting.
     *
     * @param activity {@link Activity}.
     */
    public static SettingService permissionSetting(Activity activity) {
        // Each call builds a new PermissionSetting. Nothing is cached.
        return new PermissionSetting(new AppActivitySource(activity));
    }

    /**
     * Permissions setting.
     * <p>
     * Support v4
     *
     * @param fragment {@link Fragment}.
     */
    public static SettingService permissionSetting(Fragment fragment) {
        return new PermissionSetting(new SupportFragmentSource(fragment));
    }

    /**
     * Permissions setting.
     *
     * @param fragment {@link android.app.Fragment}.
     */
    public static SettingService permissionSetting(android.app.Fragment fragment) {
        return new PermissionSetting(new FragmentSource(fragment));
    }

    /**
     * Permissions setting.
     *
     * @param context {@link Context}.
     */
    public static SettingService permissionSetting(Context context) {
        return new PermissionSetting(new ContextSource(context));
    }

    /**
     * Request.
     */
    public static Request with(Activity context) {
        // FACTORY decides the Request type. Each call gets a fresh Request for this source.
        return FACTORY.create(new AppActivitySource(context));
    }

    /**
     * Request.
     * <p>
     * Support v4
     */
    public static Request with(Fragment fragment) {
        return FACTORY.create(new SupportFragmentSource(fragment));
    }

    /**
     * Request.
     */
    public static Request with(android.app.Fragment fragment) {
        return FACTORY.create(new FragmentSource(fragment));
    }

    /**
     * Request for execution.
     */
    public static Request with(Context context) {
        // As with hasAlwaysDeniedPermission, an Activity argument resolves to the Activity
        // overload rather than this one.
        return FACTORY.create(new ContextSource(context));
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private AndPermission() {
    }
}
