package com.nd.social.rbac;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.aspect.RbacCheckManager;

/**
 * The RBAC component ("com.nd.sdp.component.rbaccmp", a library): its property "enable" switches
 * the permission checks on, "RBAC_URL" is the service's address. With checks on, the signed-in
 * user's resources are loaded at login; they are forgotten at logout; the event {@link #EVENT_RESOURCE_UPDATE} makes the
 * next check ask the service again.
 */
public class RBACComponent extends ComponentBase {

    public static final String COMPONENT_ID = "com.nd.sdp.component.rbaccmp";
    public static final String EVENT_RESOURCE_UPDATE = "com.nd.rbac_resource_update";
    private static final String HANDLER_RESOURCE_UPDATE = "updateResources";

    /**
     * A boolean property of the RBAC component, defValue when it is not configured.
     */
    public static boolean getProperty(String key, boolean defValue) {
        // A missing config manager or an unconfigured component both give defValue.
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean bean = manager == null ? null : manager.getServiceBean(COMPONENT_ID);
        return bean == null ? defValue : bean.getPropertyBool(key, defValue);
    }

    @Override
    public void onInit() {
        // The handler is named by a string, so HANDLER_RESOURCE_UPDATE must stay equal to the
        // method name updateResources.
        AppFactory.instance().registerEvent(getContext(), EVENT_RESOURCE_UPDATE, getId(), HANDLER_RESOURCE_UPDATE, true);
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        // The caches are cleared before anything loads, so the previous user's resources are never
        // checked for the new one.
        RbacCheckManager.instance().clearCache();
        RbacManager.instance().getResourceControl().reset();
        // With "enable" off, the resources stay reset and nothing is loaded.
        if (getProperty("enable", false)) {
            // The kept list is dropped first, so the login load asks the service.
            RbacManager.instance().getResourceControl().forceUpdateResources();
            RbacManager.instance().getResourceControl().loadResource();
        }
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        RbacCheckManager.instance().clearCache();
        RbacManager.instance().getResourceControl().reset();
    }

    /**
     * The event {@link #EVENT_RESOURCE_UPDATE}: the resources are asked from the service again.
     */
    public MapScriptable updateResources(Context context, MapScriptable param) {
        // The same order as at login: drop the kept list, then load.
        RbacManager.instance().getResourceControl().forceUpdateResources();
        RbacManager.instance().getResourceControl().loadResource();
        return null;
    }
}
