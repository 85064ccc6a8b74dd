/*
 * Static handlers for four web-view events: registering a JS bridge object, registering a menu
 * entry, copying the current URL to the clipboard and opening it in an external browser. A caller
 * first asks isWebViewWantMonitorEvent whether an event name is handled. It then passes the name
 * and its parameter Map to monitorEvent, which dispatches to the matching handler. Bridges and
 * menus are handed to the JsBridgeManager singleton. getCustomHeaders separately turns a
 * URI-decoded JSON string into request headers, and every event handler returns null.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView页面的Activity辅助类
 */
public final class WebViewActivityHelper {

    private static final String TAG = "WebViewActivityHelper";

    // 屏蔽构造函数
    private WebViewActivityHelper() {
        // Boolean.FALSE unboxes to false, so this body never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 接口能监听什么消息事件
     * @param eventName 事件名
     * @return 是否接受
     */
    public static boolean isWebViewWantMonitorEvent (String eventName) {
        // Exactly the four names that monitorEvent dispatches return true; a name added to one
        // method must be added to the other.
        boolean isWant = false;
        if ("event_register_appfactory_jsbridge".equals(eventName)) {
            isWant = true;
        } else if ("event_register_appfactory_menu".equals(eventName)) {
            isWant = true;
        } else if ("event_copyUrl".equals(eventName)) {
            isWant = true;
        } else if ("event_openWithBrowser".equals(eventName)) {
            isWant = true;
        }

        return isWant;
    }

    /**
     * 事件监听
     * @param eventName 事件名
     * @param table 参数
     */
    public static void monitorEvent (Context context, String eventName, Map table) {
        // An Exception thrown by any handler, such as a ClassCastException from a wrongly typed
        // table value, is logged here and not rethrown.
        try {
            if ("event_register_appfactory_jsbridge".equals(eventName)) {
                registerJsBridge(context, table);
            } else if ("event_register_appfactory_menu".equals(eventName)) {
                registerMenu(context, table);
            } else if ("event_copyUrl".equals(eventName)) {
                copyUrl(context, table);
            } else if ("event_openWithBrowser".equals(eventName)) {
                openWithBrowser(context, table);
            }
        } catch (Exception e) {
            Logger.w(TAG, "monitorEvent Exception " + e.getMessage());
        }
    }

    /**
     * js的注册菜单命令
     *
     * menuName = table["key_menu_name"]
     * menuId = table["key_menu_id"]
     * menuIconName = table["key_menu_icon_res_name"] -- 旧的icon的启动方式
     * menuIcon = table["key_menu_icon"] -- icon的新的启动方式
     * menuDetailId = table["key_menu_extend_message"]
     * menuClickEventName = table["key_menu_click_event_name"]
     * menuActivityCallbackEventName = table["key_menu_activity_callback_event_name"]
     * menuParameType = table["key_menu_parameter_type"]
     */
    public static MapScriptable registerMenu(Context context, Map table) {
        try {
            if (null == table) {
                // A null table is only logged; the reads below then throw NullPointerException,
                // which the catch at the end logs, so no menu is registered.
                Logger.w(TAG, "发现注册的菜单参数是空，无效注册");
            }

            // Prefixing "" turns each value into text, so a missing key gives the text "null" and
            // these strings are never null.
            String menuNameId = "" + table.get("key_menu_name_id");
            String menuId = "" + table.get("key_menu_id");
            String menuName = "" + table.get("key_menu_name");
            String menuClickEventName = "" + table.get("key_menu_click_event_name");
            String menuActivityCallbackEventName = "" + table.get("key_menu_activity_callback_event_name");
            Object menuIcon = table.get("key_menu_icon");
            String menuIconName = "" + table.get("key_menu_icon_res_name");
            String menuDetailId = "" + table.get("key_menu_extend_message");
            // A value of another type throws ClassCastException, which this method does not catch;
            // monitorEvent's catch logs it.
            WebViewConst.MenuType type = (WebViewConst.MenuType) table.get("key_menu_parameter_type");

            if (!TextUtils.isEmpty(menuId) && !TextUtils.isEmpty(menuName)) {
                // A missing menu type defaults to BASIC.
                if (null == type) {
                    type = WebViewConst.MenuType.BASIC;
                }
                MenuBean menuBean = new MenuBean();
                menuBean.setExtendMsg(menuDetailId);
                menuBean.setMenuId(menuId);
                menuBean.setMenuName(menuName);
                menuBean.setOnClickEventName(menuClickEventName);
                menuBean.setOnCallbackName(menuActivityCallbackEventName);
                menuBean.setType(type);
                menuBean.setMenuNameResourceId(menuNameId);

                // The icon is set only when a Drawable was passed; the icon resource name is
                // stored in either case.
                if (null != menuIcon && (menuIcon instanceof Drawable)) {
                    menuBean.setMenuIcon((Drawable) menuIcon);
                } else {
                    Logger.i(TAG, "注册的菜单 menuIcon 不是Drawable类型 id是" + menuId + "menuName=" + menuName);
                }

                menuBean.setMenuIconResName(menuIconName);
                // Registration goes to the JsBridgeManager singleton.
                JsBridgeManager.getInstance().regiestMenu(menuBean);
            } else {
                Logger.w(TAG, "无效的webview菜单，id和名字两者都不能为空");
            }
        } catch (NullPointerException e) {
            Logger.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 拷贝地址
     */
    public static MapScriptable copyUrl(Context context, Map table) {
        // The clipboard service is fetched from the application context, so both the context and
        // its application context must exist.
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return null;
        }

        try {
            if (null == table) {
                Logger.w(TAG, "发现拷贝的参数是空，无效注册");
            } else {
                // A key_current_url value that is not a String throws ClassCastException, which
                // the catch below logs.
                String currentURL = (String) table.get("key_current_url");
                ClipboardManager c = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(currentURL);

                String toastStr = context.getString(R.string.appfactory_webview_copy_to_clipboard);
                Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 打开浏览器
     */
    public static MapScriptable openWithBrowser(Context context, Map table) {
        try {
            if (null == table) {
                // A null table is only logged; the read below then throws NullPointerException,
                // caught and logged at the end.
                Logger.w(TAG, "发现拷贝的参数是空，无效注册");
            }
            String currentURL = (String) table.get("key_current_url");
            if (TextUtils.isEmpty(currentURL)) {
                Logger.w(TAG, "发现链接是空，无法打开");
            } else {
                Pattern p = Pattern.compile(
                        "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                        Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(currentURL);
                if (!matcher.find()) {
                    String toastStr = context.getString(R.string.appfactory_webview_is_not_url);
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                } else {
                    Intent content_url = new Intent();
                    content_url.setAction(Intent.ACTION_VIEW);
                    Uri content = Uri.parse(currentURL);
                    content_url.setData(content);
                    // If no app handles the ACTION_VIEW Intent, the resulting exception is caught
                    // and logged.
                    context.startActivity(content_url);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 注册js bridge
     */
    public static MapScriptable registerJsBridge(Context context, Map table) {
        try {
            // A null table throws NullPointerException here and is caught below. A non-String
            // key_js_name throws ClassCastException, which only a caller such as monitorEvent
            // catches.
            Object jsObject = table.get("key_js_object");
            String jsName = (String) table.get("key_js_name");
            boolean isNull = null == jsObject ? true : false;
            Logger.i(TAG, "name is " + jsName + " 对象不为空" + isNull);
            if (!isNull) {
                IJsModule jsModule = null;
                // An object that already implements IJsModule is registered as it is; anything
                // else is wrapped in an AdapterJsModule under key_js_name.
                if (jsObject instanceof IJsModule) {
                    jsModule = (IJsModule) jsObject;
                } else {
                    jsModule = new AdapterJsModule(jsName, jsObject);
                }

                JsBridgeManager.getInstance().registerJsBirdge(jsModule);
            }
        } catch (NullPointerException e) {
            Logger.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 将json字符串解析成一个http头上要发送的Map
     * 
     * @param headObString http头参数的json字符串
     * @return 解析结果，若字符串为空则返回null
     */
    public static Map<String, String> getCustomHeaders(final String headObString) {
        Map<String, String> customerHeads = null;
        // Null or empty input returns null; any other input returns a map, left empty when parsing
        // fails. The text goes through ProtocolUtils.UriDecode and is then read by Jackson as a
        // JSON object, so text decoding to {"X-A":"1"} yields the single header X-A with value 1.
        if (!TextUtils.isEmpty(headObString)) {
            customerHeads = new HashMap<String, String>();
            String headJOB = ProtocolUtils.UriDecode(headObString);
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setTimeZone(TimeZone.getDefault());
                Map<String, String> map = mapper.readValue(headJOB, Map.class);
                customerHeads.putAll(map);
            } catch (Exception e) {
                Logger.e(TAG, "getCustomHeaders json parse error " + e.getMessage());
            }
        }
        return customerHeads;
    }

}
