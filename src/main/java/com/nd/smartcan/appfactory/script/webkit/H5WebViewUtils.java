/*
 * Turns a PageUri into a PageWrapper that opens a web page container. getPage accepts only the
 * http, https, online and local protocols and picks one of three container classes. It then builds
 * an Intent for that class and calls setStartIntentExtra, which copies the page URL and the
 * recognised query parameters into extras. parseJsonArrayStrToArray turns list-valued parameters
 * into string lists for those extras. The methods are static and share no state, so each can be
 * called on its own.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * H5WebView工具类
 */
public final class H5WebViewUtils {

    private static final String TAG = "WebViewUtils";

    public H5WebViewUtils() {
        // Boolean.FALSE unboxes to false, so this body never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //设置跳转页面的数据
    public static boolean setStartIntentExtra(Context context, PageUri pageUri, Intent i) {
        // Returns false only for a null PageUri or Intent; in every other case the result is true,
        // because setSuccess is never changed below.
        if ((null == pageUri) || (null == i)) {
            return false;
        }

        boolean setSuccess = true;
        Map<String, String> params = pageUri.getParamHaveURLDecoder();
        String originalUrl = pageUri.getPageUrl();

        // The full page URL and the not_repeat_activity flag are written unconditionally; every
        // other extra depends on which parameter keys are present.
        i.putExtra("wantLoadURL", originalUrl);
        i.putExtra("not_repeat_activity", true);

        // With a null parameter map, only the two extras above are set.
        if (null != params) {
            if (params.containsKey("webview_title")) {
                i.putExtra("webview_title", params.get("webview_title"));
            }
            if (params.containsKey("_android_task_flag")) {
                i.putExtra("_android_task_flag", params.get("_android_task_flag"));
            }
            // Each _maf_ key is checked after its plain twin, and putExtra replaces the earlier
            // value. So with webview_title=A and _maf_webview_title=B, the extra webview_title
            // ends as B; menu_ids and left_button behave the same way.
            if (params.containsKey("_maf_webview_title")) {
                i.putExtra("webview_title", params.get("_maf_webview_title"));
            }
            if (params.containsKey("_maf_navigationbar_opaque_dividing_index")) {
                i.putExtra("_maf_navigationbar_opaque_dividing_index",
                        params.get("_maf_navigationbar_opaque_dividing_index"));
            }
            if (params.containsKey("_maf_navigationbar_is_scroll_gradient")) {
                // Boolean.valueOf yields true only for the text "true" in any letter case; "1",
                // "yes", an empty value or null all give false, and the extra is still written.
                boolean isScrollGradient = Boolean.valueOf(params.get("_maf_navigationbar_is_scroll_gradient"));
                i.putExtra("_maf_navigationbar_is_scroll_gradient", isScrollGradient);
            }
            if (params.containsKey("menu_ids")) {
                // A value that fails to parse still stores a list here, possibly empty, rather
                // than skipping the extra.
                i.putStringArrayListExtra("menu_ids", parseJsonArrayStrToArray(params.get("menu_ids")));
            }
            if (params.containsKey("_maf_menu_ids")) {
                i.putStringArrayListExtra("menu_ids", parseJsonArrayStrToArray(params.get("_maf_menu_ids")));
            }
            if (params.containsKey("_maf_navigationbar_textcolor")) {
                i.putExtra("_maf_navigationbar_textcolor", params.get("_maf_navigationbar_textcolor"));
            }
            if (params.containsKey("_maf_navigationbar_backgroundcolor")) {
                i.putExtra("_maf_navigationbar_backgroundcolor", params.get("_maf_navigationbar_backgroundcolor"));
            }
            if (params.containsKey("_maf_statusbar_textcolor")) {
                i.putExtra("_maf_statusbar_textcolor", params.get("_maf_statusbar_textcolor"));
            }
            if (params.containsKey("left_button")) {
                i.putExtra("left_button", params.get("left_button"));
            }
            if (params.containsKey("_maf_left_button")) {
                i.putExtra("left_button", params.get("_maf_left_button"));
            }
            if (params.containsKey("_maf_down_start_event_name")) {
                i.putExtra("_maf_down_start_event_name", params.get("_maf_down_start_event_name"));
            }
            if (params.containsKey("_maf_btn_ids")) {
                i.putStringArrayListExtra("_maf_btn_ids", parseJsonArrayStrToArray(params.get("_maf_btn_ids")));
            }
            if (params.containsKey("_maf_show_progress_bar")) {
                boolean isShowProgress = Boolean.valueOf(params.get("_maf_show_progress_bar"));
                i.putExtra("_maf_show_progress_bar", isShowProgress);
            }
            if (params.containsKey("_maf_show_navigationbar")) {
                boolean isShowNavBar = Boolean.valueOf(params.get("_maf_show_navigationbar"));
                i.putExtra("_maf_show_navigationbar", isShowNavBar);
            }
            if (params.containsKey("_maf_android_temp_cache_open")) {
                boolean isTempCacheOpen = Boolean.valueOf(params.get("_maf_android_temp_cache_open"));
                i.putExtra("_maf_android_temp_cache_open", isTempCacheOpen);
            }
            if (params.containsKey("_maf_in_other_container")) {
                boolean isShowInOtherContainer = Boolean.valueOf(params.get("_maf_in_other_container"));
                i.putExtra("_maf_in_other_container", isShowInOtherContainer);
            }
            if (params.containsKey("_maf_bg_transparent")) {
                boolean isShowBgTransparent = Boolean.valueOf(params.get("_maf_bg_transparent"));
                i.putExtra("_maf_bg_transparent", isShowBgTransparent);
            }
            if (params.containsKey("_maf_android_http_headers")) {
                String header = params.get("_maf_android_http_headers");
                i.putExtra("_maf_android_http_headers", header);
            }
            if (params.containsKey("_maf_cookie_policy")) {
                String isAlways = params.get("_maf_cookie_policy");
                i.putExtra("_maf_cookie_policy", isAlways);
            }
        }

        return setSuccess;
    }

    /**
     * 解析json数组的字符串，转换成Array List
     *
     * @param jsonArrayStr json数组的字符串
     * @return 函数返回的array list，json解析错误或者解析结果为空，返回一个empty array List
     */
    public static ArrayList<String> parseJsonArrayStrToArray(String jsonArrayStr) {
        // The result is never null: null or empty input returns this empty list untouched.
        ArrayList<String> retList = new ArrayList<String>();
        String resultStr = jsonArrayStr;
        if (!TextUtils.isEmpty(resultStr)) {
            // Missing brackets are added so a bare list parses too, e.g. "x","y" becomes ["x","y"]
            // and yields [x, y]. The test trims, but the bracket is added to the untrimmed text;
            // surrounding spaces are harmless to the JSON parser.
            if (!resultStr.trim().startsWith("[")) {
                resultStr = "[" + resultStr;
            }
            if (!resultStr.trim().endsWith("]")) {
                resultStr = resultStr + "]";
            }
            try {
                JSONArray jsonArr = new JSONArray(resultStr);
                if (null != jsonArr) {
                    for (int idx = 0; idx < jsonArr.length(); ++idx) {
                        // getString converts each element to text, so a number element 3 comes
                        // back as "3".
                        retList.add(jsonArr.getString(idx));
                    }
                }
            } catch (JSONException e) {
                // On a parse error the list keeps any elements added before the exception and is
                // still returned.
                Logger.w(TAG, e.getMessage());
            }
        }

        return retList;
    }

    /**
     * 获取网页容器
     */
    public static PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        // A null PageUri yields null, so callers must check the result before use.
        if (null == pageUri) {
            Logger.i(TAG, "goPage, pageUri= " + null);
            return page;
        }

        String protocol = pageUri.getProtocol();
        // Any other protocol also yields null, since page stays unset.
        if ("http".equals(protocol) || "https".equals(protocol)
                || "online".equals(protocol)
                || "local".equals(protocol)) {
            // is_use_fragment_webview is read from the main component's properties and counts as
            // false when that component is not found.
            ComponentBase component = AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
            boolean isUseFragmentWebView = false;
            if (component != null) {
                isUseFragmentWebView = component.getPropertyBool("is_use_fragment_webview", false);
            }
            Map<String, String> params = pageUri.getParam();
            Intent intent = null;
            // Precedence: page_type_key=fragment in the raw parameters selects H5Fragment first,
            // then the component flag selects H5containerActivity, and otherwise WebViewActivity
            // is used.
            if (params != null && "fragment".equals(params.get("page_type_key"))) {
                // 如果参数中存在，说明当前页面正在fragment扩展页面中展示webview
                Log.i(TAG, "getPage: 当前正在fragment拓展页面中展示webview");
                page = new PageWrapper(H5Fragment.class.getName());
                intent = new Intent(context, H5Fragment.class);
            } else if (isUseFragmentWebView) {
                // 当前界面是否使用fragment结构的webview,用于展现webview
                Log.i(TAG, "getPage: 当前正在使用fragment结构的webview");
                page = new PageWrapper(H5containerActivity.class.getName());
                intent = new Intent(context, H5containerActivity.class);
            } else {
                Log.i(TAG, "getPage: 当前正在使用Activity结构的webview");
                page = new PageWrapper(WebViewActivity.class.getName());
                intent = new Intent(context, WebViewActivity.class);
            }
            // The Intent targets the same class the wrapper names, and the wrapper receives it
            // only after its extras are filled.
            boolean isOk = H5WebViewUtils.setStartIntentExtra(context, pageUri, intent);
            if (!isOk) {
                page = null;
            } else {
                page.setIntent(intent);
            }
        }

        return page;
    }

}
