package com.nd.module_im.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewManager {

    /**
     * Query parameter whose value is the comma-joined menu ids built by generateMenuParams.
     */
    public static final String PARAM_MENU_IDS = "_maf_menu_ids";

    /**
     * The same ids are registered in registMenu and passed by callers as menuIds to openUrl, so
     * the two must stay equal.
     */
    public static final String MENU_ID_RELOAD = "chat_web_view_menu_reload";
    public static final String MENU_ID_SHARE = "chat_web_view_menu_share";
    public static final String MENU_ID_COPY = "chat_web_view_menu_copy";
    public static final String MENU_ID_OPEN_WITH = "chat_web_view_menu_open_with";

    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";

    public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";

    public static final String EVENT_NAME_SHARE = "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE";
    public static final String EVENT_NAME_COPY = "IM_WEB_VIEW_MENU_EVENT_NAME_COPY";
    public static final String EVENT_NAME_OPEN_WITH = "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";

    public static void init(Context context) {
        registMenu(context);
    }

    /**
     * Null context or empty URL does nothing; unlike the menu-id variant, this adds no prefix and
     * no menu or download parameters.
     */
    public static void openUrl(Context context, String url, Map<String, String> params) {
        if (null != context && !TextUtils.isEmpty(url)) {
            CommonUtils.handleUrlEventAndCMP(context, url, params);
        }
    }

    /**
     * Do JS Page Jump
     * @param url a url without http or https prefix gets http:// prepended
     */
    public static void openUrl(Context context, String url, Map<String, String> params, String... menuIds) {
        if (null != context && !TextUtils.isEmpty(url)) {
            if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
                url = PREFIX_HTTP + url;
            }
            AppFactory.instance().goPage(context, combineParams(url, params, menuIds));
        }
    }

    /**
     * A non-null params map belongs to the caller, and two entries are added to it. An empty url
     * returns "" and leaves params alone.
     */
    public static String combineParams(String url, Map<String, String> params, String... menuIds) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {

            if (null == params) {
                params = new HashMap<>();
            }

            // With no menuIds this puts an empty string, so the parameter is still present in the
            // URL.
            params.put(PARAM_MENU_IDS, generateMenuParams(menuIds));

            params.put("_maf_down_start_event_name", IM_WEB_URL_DOWNLOAD_EVENT_NAME);

            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();

            // appendQueryParameter encodes each key and value; the order follows the map's
            // iteration order.
            Iterator<Map.Entry<String, String>> entryIterator = params.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (entryIterator.hasNext()) {
                entry = entryIterator.next();
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            result = uriBuilder.toString();
        }
        return result;
    }

    /**
     * Example: "a" and "b" give "a,b". Inserting at length() is the same as appending, and a null
     * id becomes "null,".
     */
    private static String generateMenuParams(String... menuIds) {
        StringBuilder builder = new StringBuilder();
        for (String menuId : menuIds) {
            builder.insert(builder.length(), menuId + ",");
        }
        // drop the trailing comma
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Builds one map per entry and fires all four through the same registration event, in reload,
     * share, copy, open-with order. Only the share entry carries a callback event name and a
     * parameter type.
     */
    private static void registMenu(Context context) {
        MapScriptable reloadMenu = new MapScriptable();
        String menuReloadName = context.getString(R.string.im_chat_webview_activity_menu_reload);
        reloadMenu.put("key_menu_id", MENU_ID_RELOAD);
        reloadMenu.put("key_menu_name", menuReloadName);
        reloadMenu.put("key_menu_name_id", R.string.im_chat_webview_activity_menu_reload);
        // Unlike the other three entries, reload uses an AppFactory event name rather than one of
        // the EVENT_NAME_* constants.
        reloadMenu.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");

        MapScriptable shareMenu = new MapScriptable();
        String menuShareName = context.getString(R.string.im_chat_webvie_activity_menu_share);
        shareMenu.put("key_menu_id", MENU_ID_SHARE);
        shareMenu.put("key_menu_name", menuShareName);
        shareMenu.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_share);
        shareMenu.put("key_menu_click_event_name", EVENT_NAME_SHARE);
        //此段落告诉H5分享回调完成后，H5如何接收值
        shareMenu.put("key_menu_activity_callback_event_name", "webShareCallBackEvent");
        shareMenu.put("key_menu_parameter_type", WebViewConst.MenuType.FULL);

        MapScriptable copyMenu = new MapScriptable();
        String menuCopyName = context.getString(R.string.im_chat_webvie_activity_menu_copy_url);
        String menuOpenWithName = context.getString(R.string.im_chat_webvie_activity_menu_open_with_browser);
        copyMenu.put("key_menu_id", MENU_ID_COPY);
        copyMenu.put("key_menu_name", menuCopyName);
        copyMenu.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_copy_url);

        copyMenu.put("key_menu_click_event_name", EVENT_NAME_COPY);

        MapScriptable openWithMenu = new MapScriptable();
        openWithMenu.put("key_menu_id", MENU_ID_OPEN_WITH);
        openWithMenu.put("key_menu_name", menuOpenWithName);
        openWithMenu.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_open_with_browser);
        openWithMenu.put("key_menu_click_event_name", EVENT_NAME_OPEN_WITH);

        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", reloadMenu);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", shareMenu);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", copyMenu);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", openWithMenu);
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_CURRENT_TITLE = "key_current_title";
    public static final String KEY_CURRENT_URL = "key_current_url";
    public static final String KEY_IMG_URL = "key_image_url";
    public static final String KEY_URL = "url";
}
