/*
 * Shows the configured notice unchanged for each complete-submit event and ignores every other
 * event, never stopping the manager's loop.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class CompleteHandler extends AbsAIHandler {
    public CompleteHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        if (AIConfig.EVENT_COMPLETE_SUBMIT == event) {
            showNotice();
        }
        return false;
    }
}
