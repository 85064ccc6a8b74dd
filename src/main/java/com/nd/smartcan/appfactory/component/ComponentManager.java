package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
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
    /** The created components, by id, in the configured order (guarded by mLazyClasses). */
    private final Map<String, ComponentBase> mComponents = new LinkedHashMap<String, ComponentBase>();
    /** Lazy components not created yet: id -> class. */
    private final Map<String, Class<?>> mLazyClasses = new LinkedHashMap<String, Class<?>>();
    private Context mContext;
    private IConfigManager mConfigManager;

    /**
     * Creates each configured component whose class exists here; the others are left out. A
     * {@link LazyComponentBase} is only noted, and created when it is first asked for.
     */
    @SuppressWarnings("unchecked")
    public void createComponents(Context context, Map<String, Object> announce, IConfigManager configManager) {
        mContext = context;
        mConfigManager = configManager;
        Object natives = announce == null ? null : announce.get("native");
        if (!(natives instanceof List)) {
            return;
        }
        for (Object item : (List<Object>) natives) {
            Map<String, Object> entry = (Map<String, Object>) item;
            String className = (String) entry.get("android");
            // The id is worked out before the class is checked, so that every log line below can
            // name it.
            String id = ConfigManager.componentId(entry.get("component"));
            // An entry with no "android" class is not a component of this platform and is skipped.
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            try {
                // A class missing from the app is logged at debug level only, and that component
                // is left out.
                Class<?> clazz = Class.forName(className);
                if (!ComponentBase.class.isAssignableFrom(clazz)) {
                    Logger.w(TAG, className + " is no component");
                    continue;
                }
                // Checked after the ComponentBase test, so a lazy class is noted but not created
                // and not initialised here.
                if (LazyComponentBase.class.isAssignableFrom(clazz)) {
                    mLazyClasses.put(id, clazz);
                    continue;
                }
                // createComponents calls no onInit on the components it creates.
                ComponentBase component = newComponent(clazz, id);
                synchronized (mLazyClasses) {
                    mComponents.put(id, component);
                }
            } catch (ClassNotFoundException e) {
                Logger.d(TAG, "component " + id + " is not in this app: " + className);
            } catch (Exception e) {
                Logger.e(TAG, "cannot create component " + id + ": " + e);
            }
        }
    }

    private ComponentBase newComponent(Class<?> clazz, String id) throws Exception {
        // The class needs an accessible no-argument constructor; otherwise the catch below logs it
        // and the component is left out.
        ComponentBase component = (ComponentBase) clazz.newInstance();
        // With no config manager, the component gets no properties and its property getters return
        // their defaults.
        component.attach(mContext, id, mConfigManager == null ? null : mConfigManager.getComponentConfigBean(id));
        return component;
    }

    /** The component with this id; a lazy one is created (and initialised) now. Null when none. */
    public ComponentBase getComponent(String id) {
        if (id == null) {
            return null;
        }
        ComponentBase component;
        Class<?> lazyClass;
        synchronized (mLazyClasses) {
            component = mComponents.get(id);
            if (component != null) {
                return component;
            }
            // Removing under the lock means only one thread creates a lazy component. If creation
            // fails, it is gone for good and later lookups answer null.
            lazyClass = mLazyClasses.remove(id);
            if (lazyClass == null) {
                return null;
            }
            try {
                component = newComponent(lazyClass, id);
            } catch (Exception e) {
                Logger.e(TAG, "cannot create lazy component " + id + ": " + e);
                return null;
            }
            mComponents.put(id, component);
        }
        // Init runs after the lock is released, so onInit may look up other components. A failure
        // is logged, and the component stays registered and is returned.
        try {
            component.onInit();
            component.afterInit();
        } catch (RuntimeException e) {
            Logger.e(TAG, "init of lazy component " + id + " failed: " + e);
        }
        return component;
    }

    /** True when the component is in this app, created or still waiting to be created (lazy). */
    public boolean hasComponent(String id) {
        if (id == null) {
            return false;
        }
        synchronized (mLazyClasses) {
            return mComponents.containsKey(id) || mLazyClasses.containsKey(id);
        }
    }

    /** The components created so far, by id in the configured order (a copy). */
    public Map<String, ComponentBase> getComponents() {
        synchronized (mLazyClasses) {
            // A copy, so callers can iterate without holding the lock while components are added.
            return new LinkedHashMap<String, ComponentBase>(mComponents);
        }
    }

    /**
     * Hands an event to a component under the name it registered it with; the component gets the
     * triggered event's name in its {@link SmcContext}.
     */
    public MapScriptable sendEvent(Context context, String eventName, String componentId, String handlerName,
                                   MapScriptable param) {
        ComponentBase component = getComponent(componentId);
        if (component == null) {
            Logger.w(TAG, "event " + eventName + ": no component " + componentId);
            return null;
        }
        // The triggered event name travels in the SmcContext; handlerName selects the method.
        return component.receiveEvent(new SmcContext(context, eventName), handlerName, param);
    }

    @Override
    public void initialize(Map<String, Object> configMap) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The plugin part of a "cmp" address is the component id.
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
        // A lazy component counts as present before it is created.
        return hasComponent(pageUri.getPlugin());
    }

    public void onTrimMemory(int level, Context context) {
        // Only logs; components are not told.
        Logger.i(TAG, "onTrimMemory level " + level);
    }

    @Override
    public void onDestroy() {
        // Iterates a copy, so onDestroy may call back into the manager. Lazy components never
        // created get no onDestroy.
        for (ComponentBase component : getComponents().values()) {
            component.onDestroy();
        }
        synchronized (mLazyClasses) {
            mComponents.clear();
            mLazyClasses.clear();
        }
    }
}
