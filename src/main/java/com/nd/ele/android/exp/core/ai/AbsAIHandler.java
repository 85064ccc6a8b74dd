/*
 * Base for every AI handler. It keeps the configuration item whose notice and times drive the
 * subclass, and it routes every notice through AIManager.showAI, so the manager's enable check
 * still applies. AIManager.postEvent calls onReceiveEvent for each posted event.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.core.ai.model.AIButtonItem;
import com.nd.ele.android.exp.data.model.PluginConfigItem;

import java.util.List;

/**
 * 定义抽象
 */
public abstract class AbsAIHandler {

    protected PluginConfigItem mConfig;

    public AbsAIHandler(PluginConfigItem config) {
        this.mConfig = config;
    }

    /**
     * Shows the configured notice unchanged; a null config shows nothing.
     */
    public void showNotice() {
        if (mConfig != null) {
            showNotice(mConfig.getNotice());
        }
    }

    public void showNotice(String notice) {
        showNotice(notice, null);
    }

    public void showNotice(String notice, List<AIButtonItem> aiButtons) {
        AIManager.getInstance().showAI(notice, aiButtons);
    }

    protected abstract boolean onReceiveEvent(int event, Object object);
}
