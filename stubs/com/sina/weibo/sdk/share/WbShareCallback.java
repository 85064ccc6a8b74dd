/*
 * Stand-in for the Sina Weibo SDK's share callback (com.sina.weibo.sdk.share): the result of a
 * share made through the Weibo app.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
