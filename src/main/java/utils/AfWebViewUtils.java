package utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.Map;

import utils.urlParam.UrlMacroparameterUtils;

/**
 * Opens web addresses in the factory's web page, and offers JS modules to its pages.
 */
public final class AfWebViewUtils {

    private static final String TAG = "AfWebViewUtils";
    /** Page parameter of the factory's web page: the title it shows (removed before loading). */
    private static final String PARAM_TITLE = "_maf_webview_title";

    private AfWebViewUtils() {
    }

    /** Opens the address in the factory's web page. */
    public static void startAfWebView(Context context, String url) {
        startAfWebView(context, url, null, null, false, null);
    }

    /**
     * Opens the address in the factory's web page.
     *
     * @param title        the title the page shows; empty for the page's own title
     * @param pageParams   more parameters of the factory's web page ("_maf_..." options), or null
     * @param replaceMacro whether the address's macros (uid, tokens, nickname...) are filled in
     * @param paramValue   the values of the macros (the uid and the nickname)
     */
    public static void startAfWebView(Context context, String url, String title, Map<String, String> pageParams,
                                      boolean replaceMacro, UrlMacroparameterUtils.UrlParamValue paramValue) {
        // Nothing opens for a missing context or an empty address; only a warning is logged.
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.w(TAG, "startAfWebView: no context or address");
            return;
        }
        if (replaceMacro) {
            // Macros are filled before any parameter is added, so the added values are never
            // treated as macros.
            url = UrlMacroparameterUtils.replaceUrlParam(url, paramValue);
        }
        StringBuilder address = new StringBuilder(url);
        if (!TextUtils.isEmpty(title)) {
            // The title goes first, then the page parameters in the map's iteration order.
            appendParam(address, PARAM_TITLE, title);
        }
        if (pageParams != null) {
            for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                appendParam(address, entry.getKey(), entry.getValue());
            }
        }
        AppFactory.instance().goPage(context, address.toString());
    }

    private static void appendParam(StringBuilder address, String key, String value) {
        // Empty keys and null values are skipped; an empty value is still added, as "key=".
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // Parameters go before any #fragment. E.g. "a.html#x" with k=v becomes "a.html?k=v#x", and
        // "a.html?p=1#x" becomes "a.html?p=1&k=v#x".
        int hash = address.indexOf("#");
        String fragment = hash >= 0 ? address.substring(hash) : "";
        if (hash >= 0) {
            address.setLength(hash);
        }
        // Only the value is URI-encoded; the key is appended as given.
        address.append(address.indexOf("?") >= 0 ? '&' : '?')
                .append(key).append('=').append(ProtocolUtils.UriEncode(value))
                .append(fragment);
    }

    /** Offers the JS module to the factory's web pages under this name. */
    public static void injectToJS(Context context, String name, IJsModule module) {
        JsBridgeManager.getInstance().registerJsBirdge(name, module);
    }
}
