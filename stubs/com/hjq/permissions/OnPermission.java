// Stand-in for com.hjq.permissions.OnPermission of XXPermissions (not served by any registry): the
// result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all of the asked permissions are granted; all is true when every one is. */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some of the asked permissions are denied; quick is true when one of them was denied for good
     * ("don't ask again"), so only the system settings can grant it.
     */
    void noPermission(List<String> denied, boolean quick);
}
