package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.LazyComponentBase;
import com.nd.smartcan.appfactory.dataProvider.DataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.ExtendResourceProtocol;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The app factory: reads the generated configuration, creates the components and runs their
 * lifecycle, opens pages by address ("cmp://component/page", http, local, online) and carries
 * events between components, and keeps the data center where components offer key/value data
 * to each other. {@link #getIApfPage()} and the other getIApf* facets are this object.
 */
public final class AppFactory {

    private static final String TAG = "AppFactory";
    private static final String[] H5_PROTOCOLS = {"http", "https", "local", "online"};
    /**
     * Created eagerly with the class. Every caller shares this one factory and its state.
     */
    private static final AppFactory INSTANCE = new AppFactory();

    private AppFactoryConfig mConfig;
    private Context mContext;
    /**
     * Bound to the main looper, so a posted Runnable runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Map<String, Object> mAppMap = new HashMap<String, Object>();
    private Map<String, IJsonMapCreator> mEntries = new HashMap<String, IJsonMapCreator>();
    private String mLanguage;
    private ConfigManager mConfigManager;
    private final Map<String, RouteBean> mRouteMap = new LinkedHashMap<String, RouteBean>();
    private final ProtocolManager mProtocolManager = new ProtocolManager();
    private final ComponentManager mComponentManager = new ComponentManager();
    private final InitialTaskManager mInitialTaskManager = new InitialTaskManager();
    private final ApfExtendBusiness mExtendBusiness = new ApfExtendBusiness();
    private final DataCenter mDataCenter = new DataCenter();
    private final List<IApplicationCallback> mApplicationCallbacks = new ArrayList<IApplicationCallback>();
    /** event name -> registrations (component id, handler name, sync). */
    private final Map<String, List<String[]>> mEvents = new HashMap<String, List<String[]>>();

    private AppFactory() {
    }

    public static AppFactory instance() {
        return INSTANCE;
    }

    /**
     * The language the app starts in: the device language when G_app_app enables it (directly,
     * or through its language_default mapping such as "zh" to "zh-CN"), else the default one.
     */
    @SuppressWarnings("unchecked")
    public String getLangBeforeInit(Context context) {
        IJsonMapCreator app = ConfigUtils.getComponentEntries(null).get(ConfigUtils.ENTRY_APP);
        Map<String, Object> appMap = app == null ? new HashMap<String, Object>() : app.createMap();
        Object enabledObj = appMap.get("language_enable");
        List<Object> enabled = enabledObj instanceof List ? (List<Object>) enabledObj : Collections.emptyList();
        Object defaultsObj = appMap.get("language_default");
        Map<String, Object> defaults = defaultsObj instanceof Map ? (Map<String, Object>) defaultsObj
                : new HashMap<String, Object>();
        // Configuration.getLocales() needs API level 24 or higher.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        // A locale of language "zh" and country "CN" gives tag "zh-CN". A locale with no country
        // gives just the language.
        String tag = TextUtils.isEmpty(locale.getCountry()) ? language : language + "-" + locale.getCountry();
        // The order is the exact tag, then the bare language, then language_default's mapping of
        // the language, then its "default" entry, then ConfigUtils.DEFAULT_LANGUAGE. With enabled
        // ["en", "zh-CN"] and defaults {"zh": "zh-CN"}, device "zh-TW" gives "zh-CN", and "en-GB"
        // gives "en".
        if (enabled.contains(tag)) {
            return tag;
        }
        if (enabled.contains(language)) {
            return language;
        }
        Object mapped = defaults.get(language);
        // The mapped value counts only if the enabled list holds an equal object. A mapping to a
        // language that is not enabled falls through.
        if (mapped != null && enabled.contains(mapped)) {
            return mapped.toString();
        }
        Object fallback = defaults.get("default");
        // The "default" entry is returned without being checked against the enabled list.
        return fallback != null ? fallback.toString() : ConfigUtils.DEFAULT_LANGUAGE;
    }

    /** Reads the configuration, creates the components and runs their initialisation. */
    @SuppressWarnings("unchecked")
    public void init(AppFactoryConfig config, Map<String, IJsonMapCreator> entries) {
        mConfig = config;
        mContext = config.getContext();
        // Callbacks, event registrations, data and routes from an earlier init are dropped, so a
        // second init starts from this configuration only.
        mApplicationCallbacks.clear();
        synchronized (mEvents) {
            mEvents.clear();
        }
        mDataCenter.clear();
        // Must be set before the createMap calls below, which read mEntries.
        mEntries = entries;
        mAppMap = createMap(ConfigUtils.ENTRY_APP);
        // Recorded so that onLanguageChanged reloads only when the resolved language differs from
        // this one.
        mLanguage = getLangBeforeInit(mContext);
        // Read once and handed both to ConfigManager (local-h5 hosts, native entries) and to
        // createComponents.
        Map<String, Object> announce = createMap(ConfigUtils.ENTRY_ANNOUNCE);
        mConfigManager = new ConfigManager(mAppMap, createMap(ConfigUtils.ENTRY_COMPONENTS),
                createMap(ConfigUtils.ENTRY_PAGES), announce);
        mRouteMap.clear();
        for (Map.Entry<String, Object> route : createMap(ConfigUtils.ENTRY_ROUTES).entrySet()) {
            // Values become strings with String.valueOf, so a null target is stored as "null". The
            // LinkedHashMap keeps the order of the routes entry.
            mRouteMap.put(route.getKey(), new RouteBean(route.getKey(), String.valueOf(route.getValue())));
        }
        mProtocolManager.registerProtocol("cmp", mComponentManager);
        // Without an H5 protocol, http, https, local and online addresses have no protocol. goPage
        // then logs and returns, and isValidPageUrl is false.
        if (config.getH5ResourceProtocol() != null) {
            for (String protocol : H5_PROTOCOLS) {
                mProtocolManager.registerProtocol(protocol, config.getH5ResourceProtocol());
            }
        }
        mComponentManager.createComponents(mContext, announce, mConfigManager);
        // Callbacks are collected before any onInit, so a component gets application callbacks
        // even if its own init later fails.
        for (ComponentBase component : mComponentManager.getComponents().values()) {
            if (component instanceof IApplicationCallback) {
                mApplicationCallbacks.add((IApplicationCallback) component);
            }
        }
        // Every onInit runs before any afterInit. A RuntimeException in one component is logged
        // and the others go on. An Error is not caught and ends init.
        for (ComponentBase component : mComponentManager.getComponents().values()) {
            try {
                component.onInit();
            } catch (RuntimeException e) {
                Logger.e(TAG, "onInit of " + component.getId() + " failed: " + e);
            }
        }
        for (ComponentBase component : mComponentManager.getComponents().values()) {
            try {
                component.afterInit();
            } catch (RuntimeException e) {
                Logger.e(TAG, "afterInit of " + component.getId() + " failed: " + e);
            }
        }
        for (final ComponentBase component : mComponentManager.getComponents().values()) {
            // Counted on the calling thread before the task is submitted, so the task is counted
            // before it can end.
            mInitialTaskManager.taskStarted();
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        component.afterInitByAsyn();
                        success = true;
                    } catch (RuntimeException e) {
                        Logger.e(TAG, "afterInitByAsyn of " + component.getId() + " failed: " + e);
                    } finally {
                        // In finally, so every task that started reports its end exactly once,
                        // with success false when it threw.
                        mInitialTaskManager.taskEnded(success);
                    }
                }
            });
        }
    }

    private Map<String, Object> createMap(String entry) {
        // A missing entry, or no entries at all, gives an empty map, so callers never get null.
        IJsonMapCreator creator = mEntries == null ? null : mEntries.get(entry);
        return creator == null ? new HashMap<String, Object>() : creator.createMap();
    }

    public AppFactoryConfig getApfConfig() {
        return mConfig;
    }

    public AppFactory getIApfApplication() {
        return this;
    }

    public AppFactory getIApfPage() {
        return this;
    }

    public AppFactory getIApfEvent() {
        return this;
    }

    public AppFactory getIApfData() {
        return this;
    }

    public AppFactory getIApfComponent() {
        return this;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public Handler getUiHandler() {
        return mUiHandler;
    }

    public ExecutorService getExecutor() {
        // Valid only after init: mConfig is null before, and this call would throw.
        return mConfig.getShareExecutors().getExecutor();
    }

    /** A string value of the environment (G_app_app), or null. */
    public String getEnvironment(String key) {
        // Before init mAppMap is empty, so every key gives null.
        Object value = mAppMap.get(key);
        return value == null ? null : value.toString();
    }

    /** A string value of the environment (G_app_app), or defValue when it has none. */
    public String getEnvironment(String key, String defValue) {
        String value = getEnvironment(key);
        // defValue is used only for a missing key. An empty string value is returned as it is.
        return value == null ? defValue : value;
    }

    public IConfigManager getConfigManager() {
        return mConfigManager;
    }

    public Map<String, RouteBean> getRouteMap() {
        return mRouteMap;
    }

    public ProtocolManager getProtocolManager() {
        return mProtocolManager;
    }

    /** The component with this id (a lazy one is created now), or null when it is not in this app. */
    public ComponentBase getComponent(String componentId) {
        return mComponentManager.getComponent(componentId);
    }

    /** The signed-in user's id (0 when nobody is signed in). */
    public long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /** True when the component is in this app (a lazy one counts before it is created). */
    public boolean componentExist(String componentId) {
        return mComponentManager.hasComponent(componentId);
    }

    /**
     * True when the component is in this app.
     *
     * @param create whether a lazy component is to be created now
     */
    public boolean componentExist(String componentId, boolean create) {
        if (create) {
            // getComponent creates a lazy component now. The one-argument form only checks that it
            // exists.
            return getComponent(componentId) != null;
        }
        return componentExist(componentId);
    }

    /** The lazy component with this id, created now if it was not yet; null when there is none. */
    public LazyComponentBase getLazyComponentBase(String componentId) {
        ComponentBase component = getComponent(componentId);
        return component instanceof LazyComponentBase ? (LazyComponentBase) component : null;
    }

    /** The data center where the components register and find key/value data providers. */
    public IDataCenter getDataCenter() {
        return mDataCenter;
    }

    public ApfExtendBusiness getApfExtendBusiness() {
        return mExtendBusiness;
    }

    public List<IApplicationCallback> getApplicationCallback() {
        return mApplicationCallbacks;
    }

    /** The handler of external web sites; this app sets none. */
    public IExternalWebsiteHandler getExternalWebsiteHandler() {
        return null;
    }

    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener listener) {
        mInitialTaskManager.setListener(listener);
    }

    /** The start is past the splash: the activity that is about to open the launcher page. */
    public void callTask(Activity activity) {
        Logger.i(TAG, "initial tasks done, launching from " + activity.getClass().getName());
    }

    // ---- pages

    private PageUri route(PageUri pageUri) {
        // Route aliases from mRouteMap are resolved here. A null pageUri, or one the routes give
        // no page for, yields null.
        PageUri page = pageUri == null ? null : ProtocolUtils.goPageRoute(pageUri.getPageUrl(), mRouteMap);
        if (page != null) {
            // parameters handed in with setParam go on with the page, besides its address's query
            page.getParam().putAll(pageUri.getParam());
        }
        return page;
    }

    private IResourceProtocol protocolOf(PageUri pageUri) {
        return pageUri == null ? null : mProtocolManager.getProtocol(pageUri.getProtocol());
    }

    /** True when some protocol of this app can open the page (route aliases followed). */
    public boolean isValidPageUrl(PageUri pageUri) {
        PageUri page = route(pageUri);
        IResourceProtocol protocol = protocolOf(page);
        // False both when no protocol is registered for the scheme and when that protocol cannot
        // resolve the address.
        return protocol != null && protocol.isUrlResolvable(page);
    }

    public boolean isValidPageUrl(String url) {
        // A null or empty url is false without being parsed.
        return !TextUtils.isEmpty(url) && isValidPageUrl(new PageUri(url));
    }

    public boolean urlAvailable(String url) {
        return !TextUtils.isEmpty(url) && isValidPageUrl(new PageUri(url));
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageUri page = route(pageUri);
        IResourceProtocol protocol = protocolOf(page);
        // Null when no protocol is registered for the page's scheme.
        return protocol == null ? null : protocol.getPage(context, page);
    }

    public void goPage(Context context, String url) {
        goPage(context, new PageUri(url));
    }

    public void goPage(Context context, PageUri pageUri) {
        PageUri page = route(pageUri);
        IResourceProtocol protocol = protocolOf(page);
        // The caller is not told. The page is logged and dropped.
        if (protocol == null) {
            Logger.w(TAG, "goPage: no protocol for " + (pageUri == null ? null : pageUri.getPageUrl()));
            return;
        }
        protocol.goPage(context, page);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        PageUri page = route(pageUri);
        IResourceProtocol protocol = protocolOf(page);
        if (protocol == null) {
            Logger.w(TAG, "goPageForResult: no protocol for " + (pageUri == null ? null : pageUri.getPageUrl()));
            return;
        }
        protocol.goPageForResult(page, callBackListener);
    }

    // ---- events

    /**
     * Registers a component for an event: triggering eventName hands the event to the
     * component's receiveEvent under handlerName.
     */
    public void registerEvent(Context context, String eventName, String componentId, String handlerName, boolean sync) {
        // Must lock mEvents, because init and onDestroy clear it while registrations may arrive
        // from any thread.
        synchronized (mEvents) {
            List<String[]> list = mEvents.get(eventName);
            if (list == null) {
                // Copy-on-write, so triggerEventSync can iterate the list outside the lock while
                // registerEvent adds to it.
                list = new CopyOnWriteArrayList<String[]>();
                mEvents.put(eventName, list);
            }
            // The same component and handler pair is stored only once. A repeated registration is
            // ignored, even with another sync value, so the first sync flag is kept.
            for (String[] registration : list) {
                if (registration[0].equals(componentId) && registration[1].equals(handlerName)) {
                    return;
                }
            }
            // sync is kept as the string "true" or "false" in the third slot.
            list.add(new String[]{componentId, handlerName, String.valueOf(sync)});
        }
    }

    private List<String[]> registrations(String eventName) {
        synchronized (mEvents) {
            List<String[]> list = mEvents.get(eventName);
            // The live list is returned, not a copy. This works only because each list is
            // copy-on-write.
            return list == null ? Collections.<String[]>emptyList() : list;
        }
    }

    /** Hands the event to every registered component and to the H5 pages; false when none is registered. */
    public boolean triggerEvent(Context context, String eventName, MapScriptable param) {
        triggerEventSync(context, eventName, param);
        // True only when some component is registered. An H5 answer alone does not make it true,
        // and the check runs after dispatch.
        return !registrations(eventName).isEmpty();
    }

    /**
     * Hands the event to every registered component, then to the event center of the H5
     * container (its open pages and menus), and returns their answers.
     */
    @SuppressWarnings("unchecked")
    public MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable param) {
        List<MapScriptable> results = new ArrayList<MapScriptable>();
        // Dispatched in registration order on the calling thread. The stored sync flag is not
        // consulted here. Null answers are left out.
        for (String[] registration : registrations(eventName)) {
            MapScriptable result = mComponentManager.sendEvent(context, eventName, registration[0], registration[1], param);
            if (result != null) {
                results.add(result);
            }
        }
        // Before init mConfig is null, and only the components get the event.
        ExtendResourceProtocol h5 = mConfig == null ? null : mConfig.getH5ResourceProtocol();
        IEventCenterManager h5Events = h5 == null ? null : h5.getEventCenterManager();
        if (h5Events != null) {
            for (Map<String, Object> answer : h5Events.triggerEvent(context, eventName, (Map<String, Object>) param)) {
                results.add(new MapScriptable(answer));
            }
        }
        // Component answers come first, then the H5 answers. The array is empty when nobody
        // answered.
        return results.toArray(new MapScriptable[results.size()]);
    }

    /** Hands the event to the registered components on a worker thread. */
    public void triggerEventAsync(final Context context, final String eventName, final MapScriptable param) {
        // Runs on the shared executor, so it needs init. The result of triggerEvent is discarded.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                triggerEvent(context, eventName, param);
            }
        });
    }

    /** The app's events as an event center: web pages raise events to the app through it. */
    public IEventCenterManager getAppFactoryEventManger() {
        // A fresh stateless wrapper on each call. Every instance dispatches through this factory.
        return new IEventCenterManager() {
            @Override
            @SuppressWarnings("unchecked")
            public List<Map<String, Object>> triggerEvent(Context context, String eventName, Map<String, Object> param) {
                List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
                for (MapScriptable answer : triggerEventSync(context, eventName,
                        param == null ? null : new MapScriptable(param))) {
                    answers.add(answer);
                }
                return answers;
            }
        };
    }

    // ---- lifecycle

    /** The system language changed: the configuration of the new language is read again. */
    public void onLanguageChanged() {
        // Before init there is no context to resolve a language from.
        if (mConfig == null) {
            return;
        }
        String language = getLangBeforeInit(mContext);
        // Only when the resolved language differs. mAppMap, routes, protocols and the created
        // components keep what init read, and only the ConfigManager is rebuilt.
        if (!TextUtils.equals(language, mLanguage)) {
            mLanguage = language;
            mEntries = ConfigUtils.getComponentEntries(language);
            mConfigManager = new ConfigManager(mAppMap, createMap(ConfigUtils.ENTRY_COMPONENTS),
                    createMap(ConfigUtils.ENTRY_PAGES), createMap(ConfigUtils.ENTRY_ANNOUNCE));
        }
    }

    public void onDestroy() {
        // Routes, components and the protocol registrations are left in place. A later init clears
        // the events, callbacks, data and routes again.
        mProtocolManager.onDestroy();
        synchronized (mEvents) {
            mEvents.clear();
        }
        mApplicationCallbacks.clear();
        mDataCenter.clear();
    }
}
