package permissioncheck;

import android.app.Activity;

/**
 * A permission listener for callers that only act when the permissions are granted: a refusal
 * does nothing.
 */
public abstract class BasePermissionResultListener implements OnPermissionResultListener {

    /**
     * Does nothing, so a subclass need only write onSuccess.
     */
    @Override
    public void onFailure(Activity activity) {
    }
}
