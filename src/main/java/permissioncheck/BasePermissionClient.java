package permissioncheck;

import android.content.Context;

/**
 * A permission client that is given the context: told whether the permissions asked for with
 * {@link PermissionUtil#request(android.app.Activity, BasePermissionClient, String...)} were
 * granted. A refusal does nothing unless {@link #onFailure} is overridden.
 */
public abstract class BasePermissionClient {

    /** Every permission asked for is granted. */
    public abstract void onSuccess(Context context);

    /** At least one permission was refused. */
    public void onFailure(Context context) {
    }
}
