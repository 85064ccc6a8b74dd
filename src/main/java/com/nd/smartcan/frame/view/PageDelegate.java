package com.nd.smartcan.frame.view;

import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * The commands of a page: each runs on a worker thread through {@link CommandHandler}, and its
 * listener is told the results.
 */
public class PageDelegate {

    private final Object mPage;

    /**
     * @param page the page (or its callback) the commands are run for
     */
    public PageDelegate(Object page) {
        mPage = page;
    }

    /**
     * The type L ties the listener to its command, so a listener for another command type does not
     * compile.
     */
    public <L> void postCommand(RetrieveDataCommand<L> command, L listener, Map<String, Object> params,
                                boolean isForceRequest) {
        CommandHandler.postCommand(command, listener, params, isForceRequest);
    }
}
