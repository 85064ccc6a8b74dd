/*
 * Counts consecutive right answers and shows the configured notice when the count reaches the
 * configured times. A wrong answer or a paper submission resets the count.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

public class RightHandler extends AbsAIHandler {
    private int mRightCount;

    public RightHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    protected boolean onReceiveEvent(int event, Object object) {
        switch (event) {
            case AIConfig.EVENT_RIGHT:
                mRightCount++;
                // With times 3, the third right in a row fires and resets to 0; times of 0 or less
                // never match, because the count is at least 1 here.
                if (this.mConfig.getTimes() == mRightCount) {
                    mRightCount = 0;
                    showNotice();
                }
                break;
            case  AIConfig.EVENT_WRONG:
            case  AIConfig.EVENT_SUBMIT_PAPER:
                mRightCount = 0;
                break;
            default:
                break;
        }

        return false;
    }
}
