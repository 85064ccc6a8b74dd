/*
 * Shows the configured notice when a paper is submitted incomplete, filling in the total and
 * answered counts when the event carries a SubmitEventParam.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.core.ai.model.SubmitEventParam;
import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class NotCompleteHandler extends AbsAIHandler {

    private static final String TOTAL_PLACE_HOLDER = "{{total}}";
    private static final String DONE_PLACE_HOLDER = "{{answered}}";

    public NotCompleteHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        if (event == AIConfig.EVENT_NOT_COMPLETE_SUBMIT) {
            // Example: total 20 and done 12 turn "{{answered}} of {{total}}" into "12 of 20"; any
            // other payload, null included, shows the notice with its placeholders as written.
            if(object instanceof SubmitEventParam){
                SubmitEventParam eventParam = (SubmitEventParam)object;
                String notice = this.mConfig.getNotice().replace(TOTAL_PLACE_HOLDER, String.valueOf(eventParam.total));
                notice = notice.replace(DONE_PLACE_HOLDER, String.valueOf(eventParam.done));
                showNotice(notice);
            }else{
                showNotice();
            }
        }

        return false;
    }
}
