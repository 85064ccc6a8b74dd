/*
 * Wires an app-list feature into the app factory. afterInit configures the app and page managers
 * with server URLs from this component's service bean, and stores the search-bar flag, an extern
 * webview page and a roles URL in static fields that static getters read. afterInitByAsyn
 * registers two events and injects a comment and interaction bridge into web views. goPage and
 * getPage map the page name "appboxList" to AppboxActivity. receiveEvent answers the cache-info
 * event with JSON describing the image cache directory, and on the update-data event it fetches
 * the app list again and broadcasts the result locally.
 */
package com.nd.android.sdp.extend.appbox_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;
import com.nd.android.cmtirt.CmtIrtForJs;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.android.sdp.extend.appbox_ui.business.AppActivityController;
import com.nd.android.sdp.extend.appbox_ui.business.IGetDataCallback;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AfWebViewUtils;
import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.StackManager;

public class AppboxComponent extends ComponentBase {
    public static final String APPBOX_COMPONENT_ID = "com.nd.social.appbox";
    public static final String LOGIN_LISTENER_KEY = "appbox_login_listener";
    private static final boolean isDebug = true;
    private static final String TAG = "AppboxComponent";
    /**
     * Value written as "type" for the image cache entry in the cache-info reply.
     */
    private static final int TYPE_IMAGE = 2;
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    private static final String EVENT_APP_UPDATE_DATA = "EVENT_APP_UPDATE_DATA";

    private static final String APPBOX_LIST_PAGE_NAME = "appboxList";
    /**
     * Static defaults shared by all instances, in force until afterInit overwrites them from the
     * component config.
     */
    private static boolean sShowSearchBar = true;
    private static String sGetRolesUrl = "";
    private static String APPLIST_EXTERN_WEBVIEWPAGE = "";

    public AppboxComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        // getServerUrl yields "" when config is missing, or null when the bean exists but lacks
        // the key, and that value is passed on as the URL.
        AppManager.getInstance().initConfig(getContext(), getServerUrl("applist_url"));
        //获取是否显示搜索栏属性
        Boolean showSearchBar = Boolean.valueOf(getComponentConfigBean().getPropertyBool("showSearchBar", true));

        setShowSearchBar(showSearchBar.booleanValue());

        // Both properties default to "" when absent, so the getters below return "" rather than
        // null.
        setAppistExternWebviewPage(getComponentConfigBean().getProperty("applist_extern_webviewpage", ""));
        setRolesUrl(getComponentConfigBean().getProperty("get_rolelist_url", ""));
        PageManager.getInstance().iniConfig(getContext(), getServerUrl("mypage_url"));
        SocialLoginListenerUtils.getInstance();//初始化
        // Starts the activity tracking that logOutEvent later relies on to close activities.
        StackManager.watch();
    }


    private static void setRolesUrl(String pRolesUrl) {
        synchronized (AppboxComponent.class) {
            sGetRolesUrl = pRolesUrl;
        }

    }

    /**
     * Returns "" until afterInit has stored the configured value.
     */
    public static String getRolesUrl() {
        return sGetRolesUrl;
    }

    private static void setShowSearchBar(boolean pIsShowSearchBar) {
        synchronized (AppboxComponent.class) {
            sShowSearchBar = pIsShowSearchBar;
        }
    }

    /**
     * True until afterInit reads the "showSearchBar" property, which itself defaults to true.
     */
    public static boolean isShowSearchBar() {
        return sShowSearchBar;
    }

    private static void setAppistExternWebviewPage(String pApplistExternWebviewPage) {
        synchronized (AppboxComponent.class) {
            APPLIST_EXTERN_WEBVIEWPAGE = pApplistExternWebviewPage;
        }
    }

    public static String getAppistExternWebviewPage() {
        return APPLIST_EXTERN_WEBVIEWPAGE;
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // Both events are registered under this component's id, and receiveEvent dispatches on the
        // same names.
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO, APPBOX_COMPONENT_ID, EVENT_GET_CACHE_INFO, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_APP_UPDATE_DATA, APPBOX_COMPONENT_ID, EVENT_APP_UPDATE_DATA, true);
        // The bridge is exposed to web views as "social.interaction"; its config supplies the
        // current user's uid and the "interaction_url" server address.
        AfWebViewUtils.injectToJS(AppFactory.instance().getApplicationContext(), "social.interaction", new CmtIrtForJs(new ICmtIrtConfigInterface() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public long getCurrentUid() {
                return UserAdapterHelper.getCurrentUserUid();
            }

            @Override
            public String getCmtIrtUrl() {
                // The URL is looked up on each call, so it reflects the config bean at that
                // moment.
                return AppboxComponent.this.getServerUrl("interaction_url");
            }
        }));
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 携带参数的跳转
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        Logger.i(TAG, "goPage: " + pageName);

        // Any other page name starts nothing.
        if (APPBOX_LIST_PAGE_NAME.equals(pageName)) {
            Intent intent = new Intent(context, AppboxActivity.class);
            intent.putExtra("show_back_button", true);
            // Without parameters the activity is started with only the back-button extra.
            if (pageUri.getParam() != null) {
                intent.putExtra("code", pageUri.getParam().get("code"));
                intent.putExtra("bizContextId", pageUri.getParam().get("bizContextId"));
            }
            context.startActivity(intent);
        }

    }

    /**
     * 获取该组件内Activity的接口
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        Logger.i(TAG, "getPage: " + pageName);
        PageWrapper pw = null;
        // Any other page name returns null; unlike goPage, only "code" is copied, not
        // "bizContextId".
        if (APPBOX_LIST_PAGE_NAME.equals(pageName)) {
            pw = new PageWrapper(AppboxActivity.class.getName());
            if (pageUri.getParam() != null) {
                pw.setParam("code", pageUri.getParam().get("code"));
            }
        }
        return pw;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(Context pContext, String event, MapScriptable args) {
        Logger.i(TAG, "receiveEvent: methodName:" + event);
        try {
            if (EVENT_GET_CACHE_INFO.equals(event)) {
                // The single cache entry pairs type 2 with the AppboxConfig image cache directory.
                CacheItem imageCacheItem = new CacheItem(TYPE_IMAGE, AppboxConfig.getCacheImageFilePath().toString());
                List<CacheItem> list = new ArrayList<CacheItem>();
                list.add(imageCacheItem);
                JSONArray jArray = new JSONArray();
                // Each item's object is put into the array once, after its "paths" are filled.
                for (int i = 0, size = list.size(); i < size; i++) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("type", list.get(i).type);
                    JSONArray pArray = new JSONArray();

                    for (int j = 0, jSize = list.get(i).path.size(); j < jSize; j++) {
                        pArray.put(list.get(i).path.get(j));
                    }
                    jsonObj.put("paths", pArray);
                    jArray.put(jsonObj);
                }

                MapScriptable<String, Object> scriptable = new MapScriptable<String, Object>();
                // The reply has the form {"cache_info":[{"type":2,"paths":[cache directory
                // path]}]}, one object holding one path.
                scriptable.put("cache_info", jArray);

                return scriptable;
            } else if (EVENT_APP_UPDATE_DATA.equals(event)) {
                // The fetch runs through a callback; control then falls through to the super call
                // below.
                handleAppUpdateDataEvent(args);
            }
        } catch (JSONException e) {
            // On a JSON error the reply is not built and the super result is returned instead.
            Logger.e(TAG, e.getMessage());
        }

        // Reached for the update-data event, for unhandled events and after a JSON error.
        return super.receiveEvent(pContext, event, args);
    }

    /**
     * 收到通知事件后按传入的code重新获取应用列表，并广播更新
     */
    private void handleAppUpdateDataEvent(MapScriptable args) {
        // Without args both values stay "". The context id is read from the key "bixContextId" and
        // broadcast under "bizContextId".
        String code = "";
        String bixContextId = "";
        if (args != null) {
            code = (String) args.get("code");
        }
        if (args != null) {
            bixContextId = (String) args.get("bixContextId");
        }
        // Final copies let the anonymous callback capture the values.
        final String codeCopy = code;
        final String bixContextId1 = bixContextId;
        // Only onGetServerAppListFinish does anything; the other callbacks are empty and
        // getUiHandler returns null.
        new AppActivityController(new IGetDataCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLoadVersionNoteFinish(AppCategoryItem arg0, String arg1) {

            }

            @Override
            public void onLoadAppListFinish() {

            }

            @Override
            public void onGetServerAppListFinish(AppList arg0) {
                // The local broadcast with action BROADCAST_ACTION_UPDATE_DATA carries the fetched
                // list and the request's code and context id, and it reaches receivers in this
                // process only.
                Intent intent = new Intent();
                intent.putExtra("PARAM_APPLIST", arg0);
                intent.putExtra("code", codeCopy);
                intent.putExtra("bizContextId", bixContextId1);
                intent.setAction("BROADCAST_ACTION_UPDATE_DATA");
                LocalBroadcastManager.getInstance(AppboxComponent.this.getContext()).sendBroadcast(intent);
            }

            @Override
            public void onGetCacheAppListFinish(AppList arg0) {

            }

            @Override
            public void onGetAppListFail(Throwable arg0) {
            }

            @Override
            public void notifyDataChanged(AppCategoryItem category) {
            }

            @Override
            public Handler getUiHandler() {
                return null;
            }
        }).getAppList(true, code, bixContextId);
    }

    @Override
    public void logOutEvent(MapScriptable map) {
        super.logOutEvent(map);
        // Closes the activities tracked since StackManager.watch ran in afterInit.
        StackManager.closeActivities();
    }

    @Override
    public void loginInEvent(MapScriptable map) {
        // Login listeners are notified before the base class handles the event.
        SocialLoginListenerUtils.getInstance().notifyLoginSuccess(LOGIN_LISTENER_KEY);
        super.loginInEvent(map);
    }

    /**
     * Returns "" for an empty key, no config manager or no service bean for this component's id.
     * If the bean exists but has no such key, the result is null, not "".
     */
    private String getServerUrl(String serverKey) {
        if (TextUtils.isEmpty(serverKey)) {
            return "";
        }
        IConfigManager icv = null;
        icv = AppFactory.instance().getConfigManager();
        if (icv == null) {
            return "";
        }
        IConfigBean bean = null;
        bean = icv.getServiceBean(getId());
        if (bean != null) {
            return bean.getProperty(serverKey, null);
        }
        return "";
    }

    /**
     * Cache entry holding a type code and a list that starts with a single path.
     */
    private static class CacheItem {
        public final int type;
        public final List<String> path;

        public CacheItem(int type_, String path_) {
            type = type_;
            path = new ArrayList<String>();
            path.add(path_);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
