package com.nd.android.u.tast.lottery.command;

/** A request that was not sent because the device has no network; the message says so. */
public class NetworkException extends Exception {

    /**
     * The message is shown to the user as the toast text.
     */
    public NetworkException(String message) {
        super(message);
    }
}
