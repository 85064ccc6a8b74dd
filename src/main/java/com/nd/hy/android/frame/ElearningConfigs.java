package com.nd.hy.android.frame;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The e-learning settings the modules send with their requests: the app key (the
 * "X-Gaea-Authorization" id), the project id and the business type. {@link #init(IConfigBean)}
 * reads them from the app's configuration: the environment first, then the properties of the
 * e-learning configs component ({@link #CONFIGS_COMPONENT_ID}); a value found in neither is "".
 */
public final class ElearningConfigs {

    /** The component whose properties hold the e-learning settings. */
    public static final String CONFIGS_COMPONENT_ID = "com.nd.sdp.component.elearning-configs";

    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_BIZ_TYPE = "biz_type";

    /**
     * Volatile, and sInit is written after the three values, so a thread that sees it true also
     * sees them.
     */
    private static volatile boolean sInit;
    /**
     * Never null; a missing setting reads as "".
     */
    private static volatile String sAppKey = "";
    private static volatile String sProjectId = "";
    private static volatile String sBizType = "";

    private ElearningConfigs() {
    }

    /** Reads the settings for the app's current environment. */
    public static void init() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        // Without a config manager both sources are null and every setting is "".
        init(manager == null ? null : manager.getEnvironment());
    }

    /** Reads the settings, looking in the given environment before the configs component. */
    public static synchronized void init(IConfigBean environment) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean component = manager == null ? null : manager.getComponentConfigBean(CONFIGS_COMPONENT_ID);
        // Each key is looked up on its own; a non-empty environment value wins.
        sAppKey = read(environment, component, KEY_APP_KEY);
        sProjectId = read(environment, component, KEY_PROJECT_ID);
        sBizType = read(environment, component, KEY_BIZ_TYPE);
        // Set last, after all three values are written.
        sInit = true;
    }

    /** The app key, reading the settings first if they were not read yet. */
    public static String getSyncAppKey() {
        ensureInit();
        return sAppKey;
    }

    public static String getProjectId() {
        ensureInit();
        return sProjectId;
    }

    public static String getBizType() {
        ensureInit();
        return sBizType;
    }

    private static void ensureInit() {
        // Read once; later config changes take effect only through an explicit init.
        if (!sInit) {
            init();
        }
    }

    private static String read(IConfigBean environment, IConfigBean component, String key) {
        String value = environment == null ? null : environment.getProperty(key, null);
        // An empty environment value falls through to the component, like a missing one.
        if (TextUtils.isEmpty(value) && component != null) {
            value = component.getProperty(key, null);
        }
        return value == null ? "" : value;
    }
}
