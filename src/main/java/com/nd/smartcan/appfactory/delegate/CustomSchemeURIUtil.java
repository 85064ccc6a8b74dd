/*
 * Checks whether an activity was opened by a deep link aimed at this app and extracts the app
 * factory page it leads to. getSchemeUri checks, in order: the VIEW action, a scheme built from
 * the package name by getScheme, the host, the fixed path and the _maf_next_page query. It then
 * resolves that query through AppFactory's route map and page validation.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * CustomSchemeURI 工具类
 */
public final class CustomSchemeURIUtil {

    private static final String TAG = "CustomSchemeURIUtil";

    /**
     * getSchemeUri returns this when there is no link to act on, and returns null when a VIEW link
     * fails a check.
     */
    private static final String DEFAULT_VALID_PATH = "";
    private static final String UTF_8 = "utf-8";

    private static final String MAF_NEXT_PATH = "_maf_next_page";
    public static final String PATH = "/localpath";

    public CustomSchemeURIUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 验证合法的CustomSchemeURI
     * format:<scheme>://<authority><path>?<query>
     * host为应用包名
     * 协议符遵循android包名的连续定义字符，例如com.nd -> comnd
     * path固定为 /localpath
     * query参数key为_maf_next_page，值为导航至应用工厂内部的Url
     *
     * @param activity
     * @return
     */
    public static String getSchemeUri(Activity activity) {
        if (null == activity) {
            Logger.w(TAG, "isValidSchemeUri param activity is null!");
            return DEFAULT_VALID_PATH;
        }
        Intent intent = activity.getIntent();
        if (null == intent) {
            return DEFAULT_VALID_PATH;
        }
        String action = intent.getAction();
        // A launch with any other action, such as a normal launcher start, counts as having no
        // link rather than an invalid one.
        if (!Intent.ACTION_VIEW.equals(action)) {
            return DEFAULT_VALID_PATH;
        }
        Uri uri = intent.getData();
        if (null == uri) {
            Logger.w(TAG, "action view,but uri is null!");
            return null;
        }

        // 1.校验包名
        String packageName = activity.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is empty!");
            return null;
        }
        // 协议+域名
        String scheme = uri.getScheme();
        Logger.d(TAG, "scheme:" + scheme);
        if (!TextUtils.equals(scheme, getScheme(packageName))) {
            Logger.w(TAG, "scheme is not match!");
            return null;
        }
        String host = uri.getHost();
        Logger.d(TAG, "host:" + host);
        if (!TextUtils.equals(host, packageName)) {
            Logger.w(TAG, "host is not package name!");
            return null;
        }

        // 2.校验路由
        String path = uri.getPath();
        if (!TextUtils.equals(path, PATH)) {
            Logger.w(TAG, "path is not match!");
            return null;
        }

        // 3.校验导航url
        String nextPath = uri.getQueryParameter(MAF_NEXT_PATH);
        if (null == nextPath || TextUtils.isEmpty(nextPath.trim())) {
            return DEFAULT_VALID_PATH;
        }

        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        PageUri pageUri = ProtocolUtils.goPageRoute(nextPath, routeMap);
        // Only routes that resolve to the cmp, react or plugin protocol are allowed. Any other
        // protocol, or a route that does not resolve, gives null.
        if (pageUri == null
                || !(TextUtils.equals(pageUri.getProtocol(), "cmp")
                || TextUtils.equals(pageUri.getProtocol(), "react")
                || TextUtils.equals(pageUri.getProtocol(), "plugin"))) {
            Logger.w(TAG, "_maf_next_page shoule be cmp,react,plugin!");
            return null;
        }
        if (!AppFactory.instance().getIApfPage().isValidPageUrl(pageUri)) {
            Logger.w(TAG, "_maf_next_page can not be found!");
            return null;
        }
        // Returns the resolved page URL rather than the raw query value.
        return pageUri.getPageUrl();
    }

    /**
     * 原样返回url，不添加参数
     *
     * @param url
     * @param mafNextPage
     * @return
     */
    public static String addNextPage(String url, String mafNextPage) {
        return url;
    }

    /**
     * 始终返回空字符串
     *
     * @param url
     * @return
     */
    public static String getNextPage(String url) {
        return "";
    }

    /*
     * 协议符由包名中的字母和数字依次拼接而成
     */
    public static String getScheme(String packageName) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is empty!");
            return sb.toString();
        }
        // Keeps ASCII letters and digits in order, with their case, and drops everything else:
        // com.nd_x-1 becomes comndx1.
        for (int i = 0; i < packageName.length(); i++) {
            char temp = packageName.charAt(i);
            if ((temp >= '0' && temp <= '9') || (temp >= 'a' && temp <= 'z')
                    || (temp >= 'A' && temp <= 'Z')) {
                sb.append(temp);
            }
        }
        return sb.toString();
    }

}
