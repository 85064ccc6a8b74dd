/*
 * Stand-in for the Android support library's android.support.v4.content.PermissionChecker (not
 * served on Maven Central): asks the framework Context whether this process holds a permission.
 */
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // App ops are not checked here, so PERMISSION_DENIED_APP_OP is never returned, unlike the
        // support class.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
