/*
 * Answers string reads by key with the current tenant values from NewElearningConfigs. Nothing is
 * kept here: each read calls the matching getter again, so a tenant switch shows up on the next
 * read. There is no filter, and writes through the provider are ignored.
 */
package com.nd.hy.android.configs.provider;

import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Offers the current e-learning tenant to other components: "app_key" (the current project key),
 * "project_id", "biz_type" and "project_code". Read only: a tenant is switched through the
 * configs component's events.
 */
public class EleAppKeyProvider extends KvDataProviderBase {

    /**
     * The provider's name, as getProviderName returns it: the configs component id followed by
     * ":ele-appkey".
     */
    public static final String PROVIDER_NAME = ElearningConfigs.CONFIGS_COMPONENT_ID + ":ele-appkey";

    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_PROJECT_CODE = "project_code";

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public List<String> getProviderFilter() {
        return Collections.emptyList();
    }

    @Override
    public String getString(String key) {
        // Keys are matched exactly with equals, so a null key, an unknown key or a key in other
        // letter case falls through every branch and reads as null.
        if (KEY_APP_KEY.equals(key)) {
            return NewElearningConfigs.getsOriginAppkey();
        } else if (KEY_PROJECT_ID.equals(key)) {
            return NewElearningConfigs.getProjectId();
        } else if (KEY_BIZ_TYPE.equals(key)) {
            return NewElearningConfigs.getBizType();
        } else if (KEY_PROJECT_CODE.equals(key)) {
            return NewElearningConfigs.getProjectCodeSyn();
        }
        return null;
    }

    /**
     * Both update methods do nothing, so a write through the provider leaves every value as it
     * was.
     */
    @Override
    public void upDate(Map<String, String> values) {
    }

    @Override
    public void upDate(String key, String value) {
    }
}
