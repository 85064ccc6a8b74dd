package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "cmp" protocol: creates the components that G_app_announce names ("native" entries whose
 * "android" class is in this app) and hands their pages and events to them.
 */
public class ComponentManager implements IResourceProtocol {

    private static final String TAG = "ComponentManager";
    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<String, ComponentBase>();

    /** Creates each configured component whose class exists here; the others are left out. */
    @SuppressWarnings("unchecked")
    public void createComponents(Context context, Map<String, Object> announce, IConfigManager configManager) {
        Object natives = announce == null ? null : announce.get("native");
        if (!(natives instanceof List)) {
            return;
        }
        for (Object item : (List<Object>) natives) {
            Map<String, Object> entry = (Map<String, Object>) item;
            String className = (String) entry.get("android");
            String id = ConfigManager.componentId(entry.get("component"));
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            try {
                Class<?> clazz = Class.forName(className);
                if (!ComponentBase.class.isAssignableFrom(clazz)) {
                    Logger.w(TAG, className + " is no component");
                    continue;
                }
                ComponentBase component = (ComponentBase) clazz.newInstance();
                component.attach(context, id, configManager.getComponentConfigBean(id));
                mComponents.put(id, component);
            } catch (ClassNotFoundException e) {
                Logger.d(TAG, "component " + id + " is not in this app: " + className);
            } catch (Exception e) {
                Logger.e(TAG, "cannot create component " + id + ": " + e);
            }
        }
    }

    public ComponentBase getComponent(String id) {
        return id == null ? null : mComponents.get(id);
    }

    public Map<String, ComponentBase> getComponents() {
        return mComponents;
    }

    /** Hands an event to a component under the name it registered it with. */
    public MapScriptable sendEvent(Context context, String componentId, String handlerName, MapScriptable param) {
        ComponentBase component = getComponent(componentId);
        if (component == null) {
            Logger.w(TAG, "event " + handlerName + ": no component " + componentId);
            return null;
        }
        return component.receiveEvent(context, handlerName, param);
    }

    @Override
    public void initialize(Map<String, Object> configMap) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        return component == null ? null : component.getPage(context, pageUri);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        if (component != null) {
            component.goPage(context, pageUri);
        } else {
            Logger.w(TAG, "goPage: no component for " + pageUri.getPageUrl());
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        if (component != null) {
            component.goPageForResult(pageUri, callBackListener);
        } else {
            Logger.w(TAG, "goPageForResult: no component for " + pageUri.getPageUrl());
        }
    }

    /** A "cmp" page is valid when its component is in this app. */
    @Override
    public boolean isUrlResolvable(PageUri pageUri) {
        return getComponent(pageUri.getPlugin()) != null;
    }

    public void onTrimMemory(int level, Context context) {
        Logger.i(TAG, "onTrimMemory level " + level);
    }

    @Override
    public void onDestroy() {
        for (ComponentBase component : mComponents.values()) {
            component.onDestroy();
        }
        mComponents.clear();
    }
}
