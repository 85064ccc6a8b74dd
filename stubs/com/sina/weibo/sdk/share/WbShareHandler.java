/*
 * Stand-in for the Sina Weibo SDK's share handler (com.sina.weibo.sdk.share): reads the result the
 * Weibo app sends back (the extra "_weibo_resp_errcode": 0 sent, 1 cancelled, 2 failed) and hands
 * it to the callback. No Weibo app is on this device, so only such result intents reach it.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {

    public static final String KEY_ERRCODE = "_weibo_resp_errcode";

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(KEY_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(KEY_ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
