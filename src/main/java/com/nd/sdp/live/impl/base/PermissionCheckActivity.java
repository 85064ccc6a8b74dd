package com.nd.sdp.live.impl.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A live screen that asks for the permissions it needs as it starts. With all granted (or none
 * asked) it goes on; else onPermissionsResult hears the first one refused.
 */
public abstract class PermissionCheckActivity extends BaseFragmentActivity {

    /**
     * Only results with this code are handled here; the superclass gets the rest.
     */
    private static final int REQUEST_PERMISSIONS = 0x4c50;

    /** The permissions the screen needs. */
    public abstract String[] registerPermission();

    /** result false with the first permission refused; true with null when all are granted. */
    public abstract void onPermissionsResult(boolean result, String denyPermission);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is asked when the screen is already finishing.
        if (!isFinishing() && askPermissionsOnCreate()) {
            askPermissions();
        }
    }

    /** Whether the permissions are asked for as the screen starts; else the screen asks later. */
    protected boolean askPermissionsOnCreate() {
        return true;
    }

    /** Asks for the permissions not granted yet; with all granted, onPermissionsResult hears it at once. */
    protected void askPermissions() {
        String[] permissions = registerPermission();
        // One missing permission asks for the whole list again, granted ones included. An empty
        // list is reported as all granted at once.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        onPermissionsResult(true, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Empty arrays mean the request was interrupted. Each permission is checked again, and
        // with all granted the result falls through as true.
        if (permissions.length == 0) {
            for (String permission : registerPermission()) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    onPermissionsResult(false, permission);
                    return;
                }
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onPermissionsResult(false, permissions[i]);
                return;
            }
        }
        onPermissionsResult(true, null);
    }
}
