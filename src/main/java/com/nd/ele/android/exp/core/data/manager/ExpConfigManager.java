/*
 * Keeps three maps from session id to screen settings: response container, analysis container and
 * core player configs. A setter stores a config under the session id the config reports, replacing
 * any earlier one for that id, and a getter returns null for an unknown id. Every access is
 * synchronized on the single instance, so screens on different threads see each other's writes.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the exam player's open screens, by session id: screens and fragments get only
 * the session id in their arguments and look their settings up here.
 */
public final class ExpConfigManager {

    private static final ExpConfigManager INSTANCE = new ExpConfigManager();

    private final Map<String, StandardResponseContainerConfig> mResponseConfigs = new HashMap<>();
    private final Map<String, StandardAnalyseContainerConfig> mAnalyseConfigs = new HashMap<>();
    private final Map<String, ExpCoreConfig> mCoreConfigs = new HashMap<>();

    private ExpConfigManager() {
    }

    public static ExpConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config must be non-null here, since its session id is read without a check.
     */
    public synchronized void setResponseConfig(StandardResponseContainerConfig config) {
        mResponseConfigs.put(config.getSessionId(), config);
    }

    public synchronized StandardResponseContainerConfig getResponseConfig(String sessionId) {
        return mResponseConfigs.get(sessionId);
    }

    public synchronized void setAnalyseConfig(StandardAnalyseContainerConfig config) {
        mAnalyseConfigs.put(config.getSessionId(), config);
    }

    public synchronized StandardAnalyseContainerConfig getAnalyseConfig(String sessionId) {
        return mAnalyseConfigs.get(sessionId);
    }

    public synchronized void setCoreConfig(ExpCoreConfig config) {
        if (config != null) {
            mCoreConfigs.put(config.getSessionId(), config);
        }
    }

    public synchronized ExpCoreConfig getCoreConfig(String sessionId) {
        return mCoreConfigs.get(sessionId);
    }

    /**
     * Only the core config is removed; response and analysis configs for the same session stay in
     * their maps.
     */
    public synchronized void removeCoreConfig(ExpCoreConfig config) {
        if (config != null) {
            mCoreConfigs.remove(config.getSessionId());
        }
    }
}
