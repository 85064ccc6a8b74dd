package permissioncheck;

import android.app.Activity;

/**
 * Told whether the permissions asked for with {@link PermissionUtil#request} were granted.
 */
public interface OnPermissionResultListener {

    /** Every permission asked for is granted. */
    void onSuccess(Activity activity);

    /** At least one permission was refused. */
    void onFailure(Activity activity);
}
