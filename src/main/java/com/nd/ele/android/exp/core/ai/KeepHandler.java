/*
 * Shows the configured notice unchanged for each keep event and ignores every other event, never
 * stopping the manager's loop.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class KeepHandler extends AbsAIHandler {
    public KeepHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        if (AIConfig.EVENT_KEEP == event) {
            showNotice();
        }
        return false;
    }
}
