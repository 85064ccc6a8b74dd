/*
 * Holds the current project's key, id, code and business type in static volatile fields. Methods
 * that change several fields together are synchronized on the class, while the plain getters read
 * the volatile fields without locking. The current key and its project id live only in memory and
 * are rebuilt by setProjectKey. The saved pre-switch key and the current and previous project
 * codes are also written through persist and read back by init. The native-key flag ties decrypt
 * and getTenantUrlWithOrgId together: while it is true, decrypt replaces the key and URLs are
 * returned untouched.
 */
package com.nd.hy.android.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.hy.android.configs.cache.EleProjectAppkeyCache;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * e-learning 当前所在项目（租户）的配置。
 * <p>
 * 项目 key（app key）按交来的样子保存，不做任何解码。项目 id 只取自以明文交来的地方：租户切换和业务服务
 * 按项目 id 取到的 key（{@link EleProjectAppkeyCache}），都没有时为配置的项目 id；项目编码只取保存的编码，
 * 没有时为空。组件初始化时用配置的 key 调用 {@link #decrypt(String)}；切换租户时
 * {@link #setProjectKey(String)} 换成租户的 key（此前调用 {@code setShouldGetAppkeyFromNative(false)}），
 * 恢复时再换回原来的 key。
 * <p>
 * 切换前保存的 key（{@link #saveLastOriginAppkey(String)}）和项目编码（{@link #saveLastProjectCode()}）
 * 保存在应用私有的 SharedPreferences 中，{@link #init()} 时读回。
 */
public final class NewElearningConfigs {

    /**
     * The preference file name and the keys of the three strings that survive a restart; renaming
     * any of them loses the values saved under the old name.
     */
    private static final String PREF_NAME = "ele_new_configs";
    private static final String PREF_LAST_ORIGIN_APPKEY = "last_origin_appkey";
    private static final String PREF_PROJECT_CODE = "project_code";
    private static final String PREF_LAST_PROJECT_CODE = "last_project_code";

    /** URL 中带项目 id 的参数名 */
    private static final String PARAM_PROJECT_ID = "project_id";

    /**
     * An empty string stands for "none" in these fields, so they are never null. sBizType differs:
     * there null selects the configured business type.
     */
    private static volatile String sOriginAppkey = "";
    private static volatile String sLastOriginAppkey = "";
    private static volatile String sProjectId = "";
    private static volatile String sProjectCode = "";
    private static volatile String sLastProjectCode = "";
    private static volatile String sBizType;
    /**
     * Starts true, so until a switch clears it, decrypt always takes the configured key.
     */
    private static volatile boolean sShouldGetAppkeyFromNative = true;

    private NewElearningConfigs() {
    }

    /**
     * 读回保存的切换前 key 和项目编码
     */
    public static synchronized void init() {
        // With no context, prefs returns null and every field keeps its in-memory value. The
        // current key and project id are not stored, so after a restart they stay empty until
        // decrypt or setProjectKey runs.
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        sLastOriginAppkey = prefs.getString(PREF_LAST_ORIGIN_APPKEY, "");
        sProjectCode = prefs.getString(PREF_PROJECT_CODE, "");
        sLastProjectCode = prefs.getString(PREF_LAST_PROJECT_CODE, "");
    }

    /**
     * 使用组件配置的 key（可以为 null）。已经切换到租户的 key 时（shouldGetAppkeyFromNative 为 false）不改变当前 key。
     */
    public static synchronized void decrypt(String appKey) {
        // Once a switch has set the flag to false, a later call with the configured key is
        // ignored, and the tenant key set by setProjectKey stays in use.
        if (sShouldGetAppkeyFromNative) {
            setProjectKey(appKey);
        }
    }

    /**
     * 换成另一个项目 key（原样保存），项目 id 为租户切换或业务服务给这个 key 的项目 id（没有时为空）
     */
    public static synchronized void setProjectKey(String appKey) {
        sOriginAppkey = appKey == null ? "" : appKey;
        // The project id comes from a reverse lookup in EleProjectAppkeyCache, so it is found only
        // when that cache already holds this key under some project id. A key it does not know
        // gives null, which is stored as "".
        String projectId = EleProjectAppkeyCache.getProjectId(sOriginAppkey);
        sProjectId = projectId == null ? "" : projectId;
    }

    /**
     * 当前使用的项目 key，没有时为 ""
     */
    public static String getsOriginAppkey() {
        return sOriginAppkey;
    }

    /**
     * 是否有项目 key 在使用
     */
    public static boolean hasForceKey() {
        return !TextUtils.isEmpty(sOriginAppkey);
    }

    /**
     * 当前项目 id：当前 key 的项目 id，没有时为配置的项目 id
     */
    public static String getProjectId() {
        String projectId = sProjectId;
        // Falls back to ElearningConfigs.getProjectId() whenever the current key has no cached
        // project id.
        return TextUtils.isEmpty(projectId) ? ElearningConfigs.getProjectId() : projectId;
    }

    /**
     * 当前项目编码：保存的编码，没有时为 ""
     */
    public static synchronized String getProjectCodeSyn() {
        return sProjectCode;
    }

    /**
     * 切换项目后调用：当前的项目编码存为“上一个”，当前编码清空（之后按新 key 重新取）
     */
    public static synchronized void saveLastProjectCode() {
        // The order matters: the current code is copied before it is cleared, and both values are
        // persisted so init after a restart sees the same pair. Two calls in a row leave the
        // previous code empty, since the second call copies the already cleared code.
        sLastProjectCode = sProjectCode;
        sProjectCode = "";
        persist(PREF_LAST_PROJECT_CODE, sLastProjectCode);
        persist(PREF_PROJECT_CODE, sProjectCode);
    }

    /**
     * 恢复到上一个项目后调用：项目编码恢复为保存的“上一个”
     */
    public static synchronized void recoverLastProjectCode() {
        // Mirrors saveLastProjectCode: after a recover the previous slot is empty, so a second
        // recover also empties the current code.
        sProjectCode = sLastProjectCode;
        sLastProjectCode = "";
        persist(PREF_PROJECT_CODE, sProjectCode);
        persist(PREF_LAST_PROJECT_CODE, sLastProjectCode);
    }

    /**
     * 保存切换前的 key，恢复时使用
     */
    public static synchronized void saveLastOriginAppkey(String appKey) {
        sLastOriginAppkey = appKey == null ? "" : appKey;
        persist(PREF_LAST_ORIGIN_APPKEY, sLastOriginAppkey);
    }

    /**
     * 切换前保存的 key，没有时为 ""
     */
    public static String getsLastOriginAppkey() {
        return sLastOriginAppkey;
    }

    /**
     * false 表示当前 key 来自租户切换，组件配置的 key 不再生效
     */
    public static void setShouldGetAppkeyFromNative(boolean shouldGetAppkeyFromNative) {
        sShouldGetAppkeyFromNative = shouldGetAppkeyFromNative;
    }

    /**
     * 设置当前租户的业务类型，null 表示使用配置的业务类型
     */
    public static void setBizType(String bizType) {
        sBizType = bizType;
    }

    /**
     * 当前租户的业务类型，没有设置时为配置的业务类型
     */
    public static String getBizType() {
        String bizType = sBizType;
        return bizType == null ? ElearningConfigs.getBizType() : bizType;
    }

    /**
     * 切换到租户时，在 URL 上加当前项目 id（参数 project_id，URL 中已有时不加）；没有切换或没有项目 id 时原样返回
     */
    public static String getTenantUrlWithOrgId(String srcUrl) {
        // Tags URLs only after a switch, that is while the native-key flag is false. It reads
        // sProjectId directly, so the configured-id fallback of getProjectId does not apply here.
        if (TextUtils.isEmpty(srcUrl) || sShouldGetAppkeyFromNative) {
            return srcUrl;
        }
        String projectId = sProjectId;
        if (TextUtils.isEmpty(projectId)) {
            return srcUrl;
        }
        String fragment = "";
        String url = srcUrl;
        // The fragment is split off first so that the parameter lands in the query rather than
        // after '#'. It is appended back at the end.
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int query = url.indexOf('?');
        String queryString = query < 0 ? "" : url.substring(query + 1);
        // The parameter counts as present when a pair's name is exactly project_id, with or
        // without a value. A longer name such as project_ids=1 does not match. For example,
        // "/p?project_id=7" comes back unchanged.
        for (String pair : queryString.split("&")) {
            if (pair.equals(PARAM_PROJECT_ID) || pair.startsWith(PARAM_PROJECT_ID + "=")) {
                return srcUrl;
            }
        }
        // With project id 42, "/p" becomes "/p?project_id=42" and "/p?" becomes
        // "/p?project_id=42". "/p?a=1#top" becomes "/p?a=1&project_id=42#top". The id is encoded
        // with Uri.encode.
        String separator = query < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + PARAM_PROJECT_ID + "=" + Uri.encode(projectId) + fragment;
    }

    private static SharedPreferences prefs() {
        Context context = AppContextUtils.getContext();
        // Returns null while AppContextUtils has no context, and then init and persist do nothing.
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void persist(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background without reporting failure.
            prefs.edit().putString(key, value).apply();
        }
    }
}
