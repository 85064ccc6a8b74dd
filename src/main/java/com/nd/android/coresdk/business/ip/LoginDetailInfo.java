package com.nd.android.coresdk.business.ip;

import com.nd.android.coresdk.common.enumConst.Platform;

/**
 * One place the current account is logged in to the IM server from, as the multi-login
 * query reports it.
 */
public class LoginDetailInfo {
    /** Kind of client. */
    public Platform platform;
    /** The server's id of this login, used to force it offline. */
    public long pointId;
    /** Client version text. */
    public String version;
}
