package com.nd.smartcan.appfactory.script.common;

import android.content.Context;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what components register for the factory's web pages: the JS modules (bridges) the pages
 * get, the menus of the pages' title bars, and the observers that take over the pages at some
 * addresses.
 */
public final class JsBridgeManager {

    private static final String TAG = "JsBridgeManager";

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built manager.
     */
    private static volatile JsBridgeManager sInstance;

    /** JS modules by entry name, in registration order. */
    private final Map<String, IJsModule> mJsModules = new LinkedHashMap<String, IJsModule>();
    /** Menus by menu id, in registration order. */
    private final Map<String, IWebViewMenuItem> mMenus = new LinkedHashMap<String, IWebViewMenuItem>();
    /** Web page observers by address (without query). */
    private final Map<String, WebviewObserver> mObservers = new LinkedHashMap<String, WebviewObserver>();

    /**
     * Called once the JS bridge of a page is ready.
     */
    public interface OnBridgeReady {
        void ready();
    }

    private JsBridgeManager() {
    }

    public static JsBridgeManager getInstance() {
        // The first check skips the lock once the manager exists; the second, under the lock, lets
        // only one of two racing threads create it.
        if (sInstance == null) {
            synchronized (JsBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new JsBridgeManager();
                }
            }
        }
        return sInstance;
    }

    /** Registers a JS module; a module with the same entry name is replaced. */
    public synchronized void registerJsBirdge(IJsModule jsModule) {
        // A null module or entry name is logged and ignored, never thrown.
        if (jsModule == null || jsModule.getEntryName() == null) {
            Logger.w(TAG, "registerJsBirdge: module or its entry name is null");
            return;
        }
        // Replacing an existing name keeps that entry's original place in the order, as
        // LinkedHashMap does.
        mJsModules.put(jsModule.getEntryName(), jsModule);
    }

    /** Registers a JS module under this entry name (instead of its own); the same name is replaced. */
    public synchronized void registerJsBirdge(String entryName, IJsModule jsModule) {
        if (jsModule == null || entryName == null) {
            Logger.w(TAG, "registerJsBirdge: module or entry name is null");
            return;
        }
        mJsModules.put(entryName, jsModule);
    }

    /** The registered JS modules, for the web pages to inject. */
    public synchronized List<IJsModule> getJsBridge() {
        // A copy, so callers can iterate while others register; later registrations are not in it.
        return new ArrayList<IJsModule>(mJsModules.values());
    }

    /** Registers a menu; a menu with the same id is replaced. */
    public synchronized void regiestMenu(IWebViewMenuItem menu) {
        if (menu == null || menu.getMenuId() == null) {
            Logger.w(TAG, "regiestMenu: menu or its id is null");
            return;
        }
        // Stored under the id it has now; changing a MenuBean's id afterwards leaves it under the
        // old one.
        mMenus.put(menu.getMenuId(), menu);
    }

    /**
     * Removes a menu.
     *
     * @param from who removes it (for the log)
     */
    public synchronized void unRegiesterMenu(String from, String menuId) {
        // Logged only when something was removed; an unknown or null id is ignored without a log.
        if (menuId != null && mMenus.remove(menuId) != null) {
            Logger.i(TAG, from + " unregistered menu " + menuId);
        }
    }

    /** The menu with this id, or null. */
    public synchronized IWebViewMenuItem getExtendMenu(String menuId) {
        return menuId == null ? null : mMenus.get(menuId);
    }

    /** The registered menus among these ids, by id. */
    public synchronized Map<String, IWebViewMenuItem> getExtendMenu(List<String> menuIds) {
        Map<String, IWebViewMenuItem> result = new LinkedHashMap<String, IWebViewMenuItem>();
        if (menuIds != null) {
            for (String menuId : menuIds) {
                // Calls the synchronized single-id lookup while already holding the lock; Java
                // locks are reentrant.
                IWebViewMenuItem menu = getExtendMenu(menuId);
                if (menu != null) {
                    // Unknown ids are left out and repeated ids appear once, e.g. [a, x, a] with
                    // only a registered gives {a}.
                    result.put(menuId, menu);
                }
            }
        }
        return result;
    }

    /** The ids of all registered menus. */
    public synchronized ArrayList<String> getAllExtendMenuIds() {
        return new ArrayList<String>(mMenus.keySet());
    }

    /** Lets an observer take over the web pages at this address (without query). */
    public synchronized void registerWebviewObserver(String url, WebviewObserver observer) {
        // A null address or observer is ignored without a log, unlike modules and menus.
        if (url != null && observer != null) {
            mObservers.put(url, observer);
        }
    }

    /** The observer of the web pages at this address (without query), or null. */
    public synchronized WebviewObserver getWebviewObserver(String url) {
        // Exact match only: the query must be stripped first, or no observer is found.
        return url == null ? null : mObservers.get(url);
    }

    /**
     * The JS bridge was injected into a page.
     *
     * @param componentId the light app the page belongs to (may be null)
     * @param type        the kind of page (0: H5)
     * @param protocolUrl the page's factory address
     */
    public void onInjectSuccess(Context context, String componentId, int type, String protocolUrl,
                                OnBridgeReady onBridgeReady) {
        // Not synchronized, as it reads no registered state; onBridgeReady runs at once on the
        // calling thread.
        Logger.i(TAG, "bridge injected, component " + componentId + " type " + type + " page " + protocolUrl);
        if (onBridgeReady != null) {
            onBridgeReady.ready();
        }
    }

    /** Forgets everything registered. */
    public synchronized void destroy() {
        // Only the registries are emptied; the singleton stays, so getInstance still returns this
        // manager.
        mJsModules.clear();
        mMenus.clear();
        mObservers.clear();
    }
}
