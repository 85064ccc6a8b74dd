/*
 * Counts consecutive wrong answers and shows the configured notice when the count reaches the
 * configured times. A right answer or a paper submission resets the count.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class WrongHandler extends AbsAIHandler {

    private int mWrongCount;

    public WrongHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    public boolean onReceiveEvent(int event, Object object) {
        switch (event) {
            case AIConfig.EVENT_WRONG:
                mWrongCount++;
                // With times 2, the second wrong in a row fires and resets to 0; times of 0 or
                // less never match, because the count is at least 1 here.
                if (this.mConfig.getTimes() == mWrongCount) {
                    mWrongCount = 0;
                    showNotice();
                }
                break;
            case  AIConfig.EVENT_RIGHT:
            case  AIConfig.EVENT_SUBMIT_PAPER:
                mWrongCount = 0;
                break;
            default:
                break;
        }

        return false;
    }
}
