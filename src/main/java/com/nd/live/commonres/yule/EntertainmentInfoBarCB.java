package com.nd.live.commonres.yule;

/**
 * Hears a tap on the follow button of the entertainment info bar.
 */
public interface EntertainmentInfoBarCB {

    /**
     * The follow button is already disabled when this runs; re-enable it when done.
     */
    void onClickFollowStatusCallBack();
}
