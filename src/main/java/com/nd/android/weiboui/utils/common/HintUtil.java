package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.widget.Toast;

/** Shows the microblog's short hints to the user. */
public final class HintUtil {

    private HintUtil() {
    }

    /**
     * The hint stays only a short while (Toast.LENGTH_SHORT); call this from the main thread.
     */
    public static void show(Context context, String hint) {
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
    }
}
