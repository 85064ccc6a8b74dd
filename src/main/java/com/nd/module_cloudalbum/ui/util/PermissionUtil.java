package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * Runs an action that needs a permission once the user granted it; refused, the user is told.
 */
public final class PermissionUtil {

    public interface DealEvent {
        void deal();
    }

    private PermissionUtil() {
    }

    public static void clickWithPermission(final Context context, String permission, final DealEvent event) {
        // The action runs only once the permission is granted; a refusal shows a toast and nothing
        // else.
        RxPermissions.getInstance(context).request(permission).subscribe(granted -> {
            if (granted) {
                event.deal();
            } else {
                ToastUtils.display(context, R.string.cloudalbum_permission_denied);
            }
        });
    }
}
