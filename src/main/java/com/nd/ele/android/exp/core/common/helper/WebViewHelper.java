package com.nd.ele.android.exp.core.common.helper;

import android.content.Context;

import com.nd.ele.android.exp.common.utils.ExpLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Prepares the QTI player page that answering screens load into their WebViews.
 */
public final class WebViewHelper {

    private static final String TAG = "WebViewHelper";

    private static final String QTI_PLAYER_ASSET = "ele/exp/core/qti-player/index.html";

    private WebViewHelper() {
    }

    /**
     * Checks that the QTI player page ships with the app; answering screens cannot show QTI
     * questions without it.
     */
    public static void prepareQtiPlayer(Context context) {
        // The page is only opened to check it exists; try-with-resources closes it at once.
        try (InputStream page = context.getAssets().open(QTI_PLAYER_ASSET)) {
            ExpLog.i(TAG, "qti player ready: " + QTI_PLAYER_ASSET);
        } catch (IOException e) {
            // A missing page is only logged; the caller is not told.
            ExpLog.w(TAG, "qti player page missing: " + QTI_PLAYER_ASSET);
        }
    }
}
