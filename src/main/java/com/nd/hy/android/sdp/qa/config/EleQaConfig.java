package com.nd.hy.android.sdp.qa.config;

import android.graphics.Color;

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
    public static final String KEY_BIZ_VIEW = "biz_view";
    public static final String KEY_CUSTOM_TYPE = "custom_type";
    public static final String KEY_CENSOR_CHECK_ENABLE = "censor_check_enable";
    public static final String KEY_SENSITIVE_HIGHLIGHT_COLOR = "sensitive_highlight_color";
    /**
     * Opaque red in ARGB.
     */
    private static final int DEFAULT_SENSITIVE_HIGHLIGHT_COLOR = 0xFFFF0000;

    private static final EleQaConfig INSTANCE = new EleQaConfig();

    /** "custom type:target id" of the question being asked. */
    public String cloudAtlasContext;

    private String mHostUrl;
    private String mWebHostUrl;
    private String mMyStudyHostUrl;
    private String mBizView;
    private boolean mCensorCheckEnable;
    private int mSensitiveHighlightColor = DEFAULT_SENSITIVE_HIGHLIGHT_COLOR;
    /**
     * Created once. init only changes its field, so references already handed out stay current.
     */
    private final Config mConfig = new Config();

    private EleQaConfig() {
    }

    public static EleQaConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Calling again overwrites every value, and a key now missing becomes null. An unparsable
     * colour throws out of this method after the earlier fields are already set.
     */
    public synchronized void init(IConfigBean environment, String configId) {
        IConfigBean component = AppFactory.instance().getConfigManager().getComponentConfigBean(configId);
        mHostUrl = read(environment, component, KEY_QA_HOST);
        mWebHostUrl = read(environment, component, KEY_WEB_HOST);
        mMyStudyHostUrl = read(environment, component, KEY_MYSTUDY_HOST);
        mBizView = read(environment, component, KEY_BIZ_VIEW);
        mConfig.mCustomType = read(environment, component, KEY_CUSTOM_TYPE);
        // Only the exact lowercase "true" turns the check on. "TRUE" or a missing key leaves it
        // off.
        mCensorCheckEnable = "true".equals(read(environment, component, KEY_CENSOR_CHECK_ENABLE));
        String color = read(environment, component, KEY_SENSITIVE_HIGHLIGHT_COLOR);
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException on other text.
        mSensitiveHighlightColor = color == null ? DEFAULT_SENSITIVE_HIGHLIGHT_COLOR : Color.parseColor(color);
    }

    private static String read(IConfigBean environment, IConfigBean component, String key) {
        // The environment wins. Only null falls through to the component, so an empty environment
        // value still wins. A key absent from both gives null.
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

    /** The business view the questions are searched in (the component's setting). */
    public String getBiz_view() {
        return mBizView;
    }

    /** Whether the texts typed are checked by the censor before they are used (off by default). */
    public boolean isCensorCheckEnable() {
        return mCensorCheckEnable;
    }

    /** The colour the words the censor forbids are shown in. */
    public int getSensitiveHighlightColor() {
        return mSensitiveHighlightColor;
    }

    public Config getConfig() {
        return mConfig;
    }

    /** The component's settings of the questions asked from a course page. */
    public static final class Config {

        /**
         * volatile, so a read on another thread sees the value that init wrote.
         */
        private volatile String mCustomType;

        /** The custom type a course's questions are asked under; empty when not set. */
        public String getCustomType() {
            return mCustomType;
        }
    }
}
