package com.nd.smartcan.appfactory.script.webkit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.H5WebViewUtils;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.LocalProtocol;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.ProtocolParser;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.WebViewUtil;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Helpers of the factory's web pages.
 */
public final class WebViewUtils {

    private static final String TAG = "WebViewUtils";
    private static final String CONSOLE_TAG = "WebConsole";
    /** The component whose properties configure the web container. */
    private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.demo.main_component";
    /** Property of the main component: device models (comma separated) on which X5 cannot start. */
    private static final String KEY_X5_CRASH_MODELS = "x5_init_crash_models";
    /** Folder (under the files dir) of the data the H5 pages keep. */
    private static final String H5_DATA_DIR = "h5_data";

    private WebViewUtils() {
    }

    /** Puts the page address and its parameters into the intent that starts a web page. */
    public static boolean setStartIntentExtra(Context context, PageUri pageUri, Intent intent) {
        return H5WebViewUtils.setStartIntentExtra(context, pageUri, intent);
    }

    /**
     * True when the X5 core cannot start on this device model (configured in the main component's
     * "x5_init_crash_models"), or when it already failed to load.
     */
    public static boolean isCrushWhenInitX5(String model) {
        // A core that already failed to load wins before any model check.
        if (WebViewUtil.isCrushWhenLoadingX5()) {
            return true;
        }
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        ComponentBase component = AppFactory.instance().getComponent(MAIN_COMPONENT);
        String models = component == null ? null : component.getProperty(KEY_X5_CRASH_MODELS, null);
        if (TextUtils.isEmpty(models)) {
            return false;
        }
        // Entries are trimmed and compared without case: the list "A1, b2" matches model "B2".
        for (String item : models.split(",")) {
            if (model.trim().equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The folder where the page at this address keeps its data: one per light app (or per host
     * for other web pages), under "&lt;files dir&gt;/h5_data".
     */
    public static String getH5DataDir(String url, Context context) {
        if (context == null) {
            return null;
        }
        String name = null;
        // Installed and asset pages both carry "/light_app/<id>/":
        // ".../files/light_app/com.a.b/1700/index.html" gives "com.a.b", so every version shares
        // one data folder.
        if (url != null && url.startsWith("file")) {
            String marker = "/" + LocalProtocol.LIGHT_APP_DIR + "/";
            int index = url.indexOf(marker);
            if (index >= 0) {
                String rest = url.substring(index + marker.length());
                int slash = rest.indexOf('/');
                name = slash < 0 ? rest : rest.substring(0, slash);
            }
        } else if (url != null) {
            // Other pages use the component id configured for their host, else the host itself.
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                name = configManager.getComIdByHost(url);
            }
            if (TextUtils.isEmpty(name)) {
                name = UrlUtils.getUrlHost(url);
            }
        }
        // Pages with no name, including a null address, share "common".
        if (TextUtils.isEmpty(name)) {
            name = "common";
        }
        File dir = new File(new File(context.getFilesDir(), H5_DATA_DIR), name);
        // A folder that cannot be made is only logged; its path is still returned.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Removes the factory's own parameters ("_maf_...") from the address, so the page gets only
     * its own parameters.
     */
    public static String dealWithMoreInfo(String url) {
        // Addresses without "_maf_" come back unchanged.
        if (TextUtils.isEmpty(url) || !url.contains("_maf_")) {
            return url;
        }
        // "a.html?_maf_x=1&k=2&_maf_y=3#top": this step gives "a.html?_maf_x=1&k=2#top", the loop
        // "a.html?k=2#top".
        String result = url.replaceAll("&_maf_[^&#]*", "");
        String previous;
        do {
            previous = result;
            result = result.replaceAll("\\?_maf_[^&#]*&", "?");
        } while (!previous.equals(result));
        // A "_maf_" parameter that is the only one goes with its "?": "p?_maf_a=1#f" becomes
        // "p#f".
        return result.replaceAll("\\?_maf_[^&#]*", "");
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Registers the default menus of the web pages: copy the address, open it in a browser, refresh. */
    public static void registerDefaultMenu(Context context) {
        JsBridgeManager manager = JsBridgeManager.getInstance();
        manager.regiestMenu(defaultMenu("maf.copyUrl", R.string.appfactory_webview_menu_copy_url, "event_copyUrl"));
        manager.regiestMenu(defaultMenu("maf.openWithBrowser", R.string.appfactory_webview_menu_open_with_browser,
                "event_openWithBrowser"));
        manager.regiestMenu(defaultMenu("maf.refresh", R.string.appfactory_webview_menu_refresh, "event_refresh"));
    }

    private static MenuBean defaultMenu(String menuId, int nameResId, String clickEventName) {
        MenuBean bean = new MenuBean();
        bean.setMenuId(menuId);
        // The menu keeps the resource id as text.
        bean.setMenuNameResourceId(String.valueOf(nameResId));
        bean.setOnClickEventName(clickEventName);
        bean.setType(WebViewConst.MenuType.BASIC);
        return bean;
    }

    /**
     * Decides who opens an address a page navigates to: web addresses stay in the web view;
     * factory addresses ("local://", "online://") are resolved and loaded in the web view; "cmp://"
     * pages are opened by the factory; other schemes (tel:, mailto:, intent:...) go to other apps.
     *
     * @return true when the web view must not load the address itself
     */
    public static boolean shouldOverrideUrlLoading(Context context, IWebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        // Schemes are matched without case, so "HTTP" stays in the web view like "http".
        scheme = scheme.toLowerCase();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        if ("local".equals(scheme) || "online".equals(scheme)) {
            String realUrl = dealWithMoreInfo(new ProtocolParser(context, url).getUrl());
            if (realUrl == null) {
                Logger.w(TAG, "cannot resolve " + url);
            } else if (webView != null) {
                webView.loadUrl(realUrl);
            }
            return true;
        }
        if ("cmp".equals(scheme)) {
            AppFactory.instance().goPage(context, url);
            return true;
        }
        // Without a context other schemes are dropped, still returning true.
        if (context == null) {
            return true;
        }
        try {
            // "intent:" addresses are parsed with Intent.URI_INTENT_SCHEME; the others become a
            // plain view intent.
            Intent intent = "intent".equals(scheme) ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browsable category and the cleared component and selector leave the launch to
            // activities that accept browsable links; the address cannot name its own target.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start one.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            Logger.w(TAG, "bad intent address " + url);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no app opens " + url);
        }
        return true;
    }

    /** The namespace of a component id ("com.nd.social" of "com.nd.social.voting"), or null. */
    public static String getNameSpaceByComId(String componentId) {
        if (componentId == null) {
            return null;
        }
        int dot = componentId.lastIndexOf('.');
        // No dot, or a dot only in front (".abc"), gives null.
        return dot > 0 ? componentId.substring(0, dot) : null;
    }

    /** The name of a component id ("voting" of "com.nd.social.voting"), or null. */
    public static String getNameByComId(String componentId) {
        if (componentId == null) {
            return null;
        }
        int dot = componentId.lastIndexOf('.');
        // A trailing dot ("com.a.") also gives null.
        return dot > 0 && dot < componentId.length() - 1 ? componentId.substring(dot + 1) : null;
    }

    /**
     * The installed file of a light app that answers a request of its pages
     * ("&lt;host&gt;/.../dynamic/&lt;path&gt;" is "&lt;app folder&gt;/dynamic/&lt;path&gt;"); null when the
     * app has no such file.
     */
    public static File getLocalResource(String url, String componentId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(componentId)) {
            return null;
        }
        File appDir = LocalProtocol.getAppDir(AppFactory.instance().getApplicationContext(), componentId);
        // Only the path counts; query and fragment are dropped.
        String path = Uri.parse(url).getPath();
        if (appDir == null || path == null) {
            return null;
        }
        // The first "/" + INTERCEPT_KEY_DYNAMIC and all after it map into the app folder.
        int index = path.indexOf("/" + WebViewConst.INTERCEPT_KEY_DYNAMIC);
        if (index < 0) {
            return null;
        }
        File file = new File(appDir, path.substring(index));
        // A path whose "../" steps leave the app folder gives null.
        return file.isFile() && LocalProtocol.isInside(appDir, file) ? file : null;
    }

    /** Writes a page's console message to the log. */
    public static void showConsoleMessage(CommonConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return;
        }
        String text = consoleMessage.message() + " (" + consoleMessage.sourceId() + ":"
                + consoleMessage.lineNumber() + ")";
        CommonConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        // Any other level is written as info.
        if (level == CommonConsoleMessage.MessageLevel.ERROR) {
            Log.e(CONSOLE_TAG, text);
        } else if (level == CommonConsoleMessage.MessageLevel.WARNING) {
            Log.w(CONSOLE_TAG, text);
        } else if (level == CommonConsoleMessage.MessageLevel.DEBUG) {
            Log.d(CONSOLE_TAG, text);
        } else {
            Log.i(CONSOLE_TAG, text);
        }
    }

    /** The text of the certificate of an SSL error: issued to, issued by, valid from and until. */
    public static String buildSecurityCertificateString(Context context, ISslError error) {
        SslCertificate certificate = error == null ? null : error.getCertificate();
        if (context == null || certificate == null) {
            // Gives an empty string, not null, when there is nothing to show.
            return "";
        }
        // Dates follow the default locale's date style.
        DateFormat format = DateFormat.getDateInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.appfactory_webview_issued_to)).append("\n");
        sb.append(name(certificate.getIssuedTo())).append("\n\n");
        sb.append(context.getString(R.string.appfactory_webview_issued_by)).append("\n");
        sb.append(name(certificate.getIssuedBy())).append("\n\n");
        sb.append(context.getString(R.string.appfactory_webview_valid_from)).append("\n");
        sb.append(date(format, certificate.getValidNotBeforeDate())).append("\n\n");
        sb.append(context.getString(R.string.appfactory_webview_valid_until)).append("\n");
        sb.append(date(format, certificate.getValidNotAfterDate()));
        return sb.toString();
    }

    private static String name(SslCertificate.DName dName) {
        if (dName == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(dName.getCName())) {
            sb.append(dName.getCName()).append("\n");
        }
        if (!TextUtils.isEmpty(dName.getOName())) {
            sb.append(dName.getOName()).append("\n");
        }
        if (!TextUtils.isEmpty(dName.getUName())) {
            sb.append(dName.getUName());
        }
        // trim drops the trailing line break when the unit name is missing.
        return sb.toString().trim();
    }

    private static String date(DateFormat format, Date date) {
        return date == null ? "" : format.format(date);
    }

    /**
     * The icon of a menu: its own drawable, or the drawable resource its icon name gives.
     */
    public static Drawable getMenuItemSkin(IWebViewMenuItem menuItem) {
        if (menuItem == null) {
            return null;
        }
        if (menuItem.getMenuIcon() != null) {
            return menuItem.getMenuIcon();
        }
        if (menuItem instanceof MenuBean) {
            String resName = ((MenuBean) menuItem).getMenuIconResName();
            Context context = AppFactory.instance().getApplicationContext();
            // The text "null" is taken as no icon name.
            if (context != null && !TextUtils.isEmpty(resName) && !"null".equals(resName)) {
                int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                // getIdentifier gives 0 when there is no drawable of that name.
                if (resId != 0) {
                    return context.getResources().getDrawable(resId);
                }
            }
        }
        return null;
    }
}
