/*
 * Shows the configured notice on an advance event, filling the accuracy placeholder with the
 * posted integer as a percentage.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class AdvanceHandler extends AbsAIHandler {

    private static final String PLACE_HOLDER = "{{Improvement in accuracy}}";

    public AdvanceHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        if (AIConfig.EVENT_ADVANCE == event) {
            // Example: object 15 turns "{{Improvement in accuracy}}" into "15%"; any non-Integer
            // payload shows the raw notice.
            if (object instanceof Integer) {
                int total = (Integer) object;
                String notice = this.mConfig.getNotice().replace(PLACE_HOLDER, total + "%");
                showNotice(notice);
            } else {
                showNotice();
            }

        }

        return false;
    }
}
