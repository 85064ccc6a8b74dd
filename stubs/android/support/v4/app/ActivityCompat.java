/*
 * Stand-in for the Android support library's android.support.v4.app.ActivityCompat (not served
 * on Maven Central): permission checks and shared-element transitions through the framework.
 */
package android.support.v4.app;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static void startPostponedEnterTransition(android.app.Activity activity) {
        activity.startPostponedEnterTransition();
    }
}
