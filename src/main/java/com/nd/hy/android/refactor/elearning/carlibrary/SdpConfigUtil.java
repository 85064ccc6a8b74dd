/*
 * Resolves the resource configuration host for a component from the app-factory configuration
 * manager and stores it in TempUrl.INSTANCE. The component id lives in a shared static field, so
 * setComponentId must be called before the no-argument initUrl; otherwise the default COMPONENT_ID
 * is used. If the component's service bean gives a blank host, a second lookup against the default
 * component runs. Whatever results is stored and the init flag is set.
 */
package com.nd.hy.android.refactor.elearning.carlibrary;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class SdpConfigUtil {
    public static final String RESOURCE_CONFIG_HOST = "resource_config_host";// 配置中心的URL
    public static final String CATEGORIES_ID = "news_id";
    private static final String RESOURCE_CONFIG_FORMAL_URL = "http://settings-center.example";
    public static final String TAG = SdpConfigUtil.class.getName();
    public static final String COMPONENT_ID = "com.nd.sdp.component.el-rescard";
    /**
     * Shared by all callers. When initUrl() runs while this is null or empty, checkComponentId
     * writes COMPONENT_ID into it, and that value stays for later calls.
     */
    private static String componentId;

    public SdpConfigUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setComponentId(String componentId) {
        SdpConfigUtil.componentId = componentId;
    }

    public static void initUrl() {
        checkComponentId();
        initUrl(componentId);
    }

    private static void checkComponentId(){
        if (TextUtils.isEmpty(componentId)){
            componentId = COMPONENT_ID;
        }
    }

    /**
     * Uses its argument rather than the static field, and looks up the service bean for that id.
     * If both lookups return no bean, a null host is stored and hasInit is still set to true.
     */
    public static void initUrl(String componentId) {
        IConfigBean configBean = getServiceBean(componentId);
        String resource_host = null;
        if (configBean != null) {
            // The empty-string default makes a missing key count as blank, so it takes the
            // fallback branch below.
            resource_host = configBean.getProperty(RESOURCE_CONFIG_HOST, "");
            Log.d(TAG, "resource_host:" + resource_host);
        }
        // 未配置时回退到默认组件的配置
        if (StringUtil.isBlank(resource_host)) {
            configBean = getServiceBean(COMPONENT_ID);
            if (configBean != null) {
                resource_host = configBean.getProperty(RESOURCE_CONFIG_HOST, RESOURCE_CONFIG_FORMAL_URL);
                Log.d(TAG, "resource_host Channel:" + resource_host);
            }
        }
        TempUrl.INSTANCE.setResourceConfigUrl(resource_host);
        TempUrl.INSTANCE.setHasInit(true);
    }

    private static IConfigBean getComponentBean(String componentId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        return configManager.getComponentConfigBean(componentId);
    }

    private static IConfigBean getServiceBean(String serviceBean) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        return configManager.getServiceBean(serviceBean);
    }
}
