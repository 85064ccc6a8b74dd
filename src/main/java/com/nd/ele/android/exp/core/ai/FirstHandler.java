/*
 * Shows the configured notice unchanged for each first-result event and ignores all others, never
 * stopping the manager's loop.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class FirstHandler extends AbsAIHandler {
    public FirstHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        if (AIConfig.EVENT_FIRST_RESULT == event) {
            showNotice();
        }
        return false;
    }
}
