package com.nd.sdp.userinfoview.sdk.process;

import android.support.annotation.NonNull;

/**
 * Changes what a user's information view shows (filters or fills its lines).
 */
public interface IProcessor {

    /**
     * UserInfo cannot be changed, so a processor returns a new one, for example one built from new
     * UserInfo.Builder(askUserInfo).
     */
    UserInfo processor(@NonNull UserInfo askUserInfo);
}
