package com.nd.android.socialshare.utils;

import android.content.Context;

import com.nd.android.socialshare.command.CmdRequest;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.commons.util.helper.Tools;

/**
 * Runs the share panel's requests in the background.
 */
public final class PostCommandUtils {

    private PostCommandUtils() {
    }

    /**
     * With checkNetwork and no network the request is not sent: the callback fails at once.
     */
    public static <T> void postCommand(Context context, CmdRequest<T> request, CommandCallback<T> callback,
                                       boolean checkNetwork) {
        // Without checkNetwork, the command is posted even when offline.
        if (checkNetwork && !Tools.isNetworkAvailable(context)) {
            // onFail runs on the calling thread before postCommand returns.
            callback.onFail(new IllegalStateException("The network is not available"));
            return;
        }
        CommandHandler.postCommand(request, callback);
    }
}
