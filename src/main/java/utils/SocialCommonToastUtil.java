/*
 * Shows a short toast of a string resource, passing the context and resource id straight to the
 * platform toast.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The social modules' short toast.
 */
public final class SocialCommonToastUtil {

    private SocialCommonToastUtil() {
    }

    public static void display(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
