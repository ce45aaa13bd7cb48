/*
 * Lists framework attribute ids as one array; when an array like this is passed to
 * obtainStyledAttributes, each value comes back at its index here, so the order must not change.
 */
package resources;

import android.R;

public final class Styleable {
    // Framework ids in ascending order, android:theme up to android:enabled: index 14,
    // android:enabled, turns the EditText helper on or off.
    public static final int[] editTextAttrs = {
        R.attr.theme, R.attr.label, R.attr.icon, R.attr.name, R.attr.manageSpaceActivity,
        R.attr.allowClearUserData, R.attr.permission, R.attr.readPermission,
        R.attr.writePermission, R.attr.protectionLevel, R.attr.permissionGroup,
        R.attr.sharedUserId, R.attr.hasCode, R.attr.persistent, R.attr.enabled
    };
}
