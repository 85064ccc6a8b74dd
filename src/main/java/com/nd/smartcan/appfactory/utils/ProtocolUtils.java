package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers for page addresses: route aliases, URL coding and resource names.
 */
public final class ProtocolUtils {

    private static final String TAG = "ProtocolUtils";
    private static final String UTF_8 = "UTF-8";

    private ProtocolUtils() {
    }

    public static boolean isEmpty(String value) {
        // Null and whitespace-only text both count as empty.
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
    }

    public static String UriEncode(String value) {
        try {
            // URLEncoder encodes a space as "+", not "%20".
            return value == null ? null : URLEncoder.encode(value, UTF_8);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime supports, so this fallback to the raw text is
            // not expected to run.
            return value;
        }
    }

    public static String UriDecode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.w(TAG, "UriDecode: " + e.getMessage());
            return value;
        }
    }

    /**
     * The page an address opens: the alias target when the address (without its query) is a
     * route of the map, with the address's query kept; else the address itself.
     */
    public static PageUri goPageRoute(String url, Map<String, RouteBean> routeMap) {
        if (isEmpty(url)) {
            return null;
        }
        PageUri pageUri = new PageUri(url);
        RouteBean route = routeMap == null ? null : routeMap.get(pageUri.getPageUrlWithoutParam());
        if (route == null) {
            return pageUri;
        }
        String query = url.length() > pageUri.getPageUrlWithoutParam().length()
                ? url.substring(pageUri.getPageUrlWithoutParam().length() + 1) : "";
        String target = route.getTo();
        if (!query.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        return new PageUri(target);
    }

    /** The drawable of this app named like a configured image file ("tab_image.png"). */
    public static int getDrawableId(Context context, String name) {
        if (context == null || isEmpty(name)) {
            return 0;
        }
        // Only the last extension is cut: "tab_image.png" gives "tab_image" and "a.b.png" gives
        // "a.b". A name starting with a dot is kept whole. getIdentifier returns 0 when no
        // drawable has the name.
        int dot = name.lastIndexOf('.');
        String resName = dot > 0 ? name.substring(0, dot) : name;
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /** The system language changed: the factory takes the new language. */
    public static void configurationLocalChange(Configuration newConfig) {
        // Any configuration change reaches the factory, not only a change of locale.
        if (newConfig != null) {
            AppFactory.instance().onLanguageChanged();
        }
    }
}
