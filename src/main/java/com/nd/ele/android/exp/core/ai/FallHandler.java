/*
 * Shows the configured notice unchanged for each fall event and ignores every other event, never
 * stopping the manager's loop.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class FallHandler extends AbsAIHandler {
    public FallHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        if (AIConfig.EVENT_FALL == event) {
            showNotice();
        }
        return false;
    }
}
