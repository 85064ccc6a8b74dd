package com.nd.hy.android.sdp.qa.config;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The hosts of the QA component's services, from the QA component's settings (its config id):
 * "qa_host" (questions and answers), "web_host" (the QA web pages) and "mystudy_host" (the user's
 * study), each read in the environment first; and the cloud atlas context of the question being
 * asked.
 */
public final class EleQaConfig {

    public static final String KEY_QA_HOST = "qa_host";
    public static final String KEY_WEB_HOST = "web_host";
    public static final String KEY_MYSTUDY_HOST = "mystudy_host";

    private static final EleQaConfig INSTANCE = new EleQaConfig();

    /** "custom type:target id" of the question being asked. */
    public String cloudAtlasContext;

    private String mHostUrl;
    private String mWebHostUrl;
    private String mMyStudyHostUrl;

    private EleQaConfig() {
    }

    public static EleQaConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(IConfigBean environment, String configId) {
        IConfigBean component = AppFactory.instance().getConfigManager().getComponentConfigBean(configId);
        mHostUrl = read(environment, component, KEY_QA_HOST);
        mWebHostUrl = read(environment, component, KEY_WEB_HOST);
        mMyStudyHostUrl = read(environment, component, KEY_MYSTUDY_HOST);
    }

    private static String read(IConfigBean environment, IConfigBean component, String key) {
        String value = environment == null ? null : environment.getProperty(key, null);
        if (value == null && component != null) {
            value = component.getProperty(key, null);
        }
        return value;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public String getWebHostUrl() {
        return mWebHostUrl;
    }

    public String getMyStudyHostUrl() {
        return mMyStudyHostUrl;
    }
}
