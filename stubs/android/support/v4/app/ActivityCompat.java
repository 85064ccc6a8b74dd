/*
 * Stand-in for the Android support library's android.support.v4.app.ActivityCompat (not served
 * on Maven Central): permission checks, starting activities and shared-element transitions through the
 * framework.
 */
package android.support.v4.app;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Calls the framework Activity methods directly, unlike the support library, which checks the API
 * level first; the exit callback forwards only onMapSharedElements, not the library's other
 * callbacks.
 */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static void startPostponedEnterTransition(android.app.Activity activity) {
        activity.startPostponedEnterTransition();
    }

    public static void postponeEnterTransition(android.app.Activity activity) {
        activity.postponeEnterTransition();
    }

    public static void finishAfterTransition(android.app.Activity activity) {
        activity.finishAfterTransition();
    }

    public static void startActivity(android.app.Activity activity, android.content.Intent intent,
                                     android.os.Bundle options) {
        activity.startActivity(intent, options);
    }

    public static void setExitSharedElementCallback(android.app.Activity activity, final SharedElementCallback callback) {
        activity.setExitSharedElementCallback(callback == null ? null : new android.app.SharedElementCallback() {
            @Override
            public void onMapSharedElements(java.util.List<String> names, java.util.Map<String, android.view.View> sharedElements) {
                callback.onMapSharedElements(names, sharedElements);
            }
        });
    }
}
