package com.nd.android.im.remind.sdk.interfaces;

/**
 * The user's quota of phone and text message reminders: how many are left and how many were used.
 */
public interface IGetRemindCount {
    /**
     * Phone call quota; the Msg pair counts text messages.
     */
    int getRemainPhone();

    int getUsedPhone();

    int getRemainMsg();

    int getUsedMsg();
}
