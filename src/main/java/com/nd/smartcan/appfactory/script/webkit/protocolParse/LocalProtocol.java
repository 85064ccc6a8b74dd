package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Resolves a local light app address, "local://&lt;component id&gt;/&lt;path&gt;[?query][#fragment]",
 * to the file of the app:
 * <ul>
 * <li>installed apps: "&lt;files dir&gt;/light_app/&lt;component id&gt;/&lt;version&gt;/&lt;path&gt;", the
 * newest version folder (folder names are install timestamps) or, without version folders, the
 * component folder itself;</li>
 * <li>apps shipped in the apk: "assets/light_app/&lt;component id&gt;/&lt;path&gt;".</li>
 * </ul>
 * The query and fragment are kept. {@link #getUri()} is null when the app has no such file.
 */
public class LocalProtocol {

    private static final String TAG = "LocalProtocol";
    public static final String SCHEME = "local";
    /** Folder of the light apps, under the files dir and in the assets. */
    public static final String LIGHT_APP_DIR = "light_app";
    private static final String ASSET_URL = "file:///android_asset/";
    private static final String DEFAULT_PAGE = "/index.html";

    private String mComponentId;
    private String mUri;

    public LocalProtocol(Context context, URI uri) {
        this(context, uri == null ? null : uri.toString());
    }

    LocalProtocol(Context context, String url) {
        mUri = resolve(context, url);
    }

    /** The component id of the address, or null. */
    public String getComponentId() {
        return mComponentId;
    }

    /** The address of the file ("file://..."), or null when it cannot be resolved. */
    public String getUri() {
        return mUri;
    }

    private String resolve(Context context, String url) {
        if (context == null || url == null || !url.startsWith(SCHEME + "://")) {
            return null;
        }
        String rest = url.substring(SCHEME.length() + 3);
        int end = indexOfAny(rest, "/?#");
        mComponentId = end < 0 ? rest : rest.substring(0, end);
        if (TextUtils.isEmpty(mComponentId)) {
            return null;
        }
        String remain = end < 0 ? "" : rest.substring(end);
        int pathEnd = indexOfAny(remain, "?#");
        String path = pathEnd < 0 ? remain : remain.substring(0, pathEnd);
        String suffix = pathEnd < 0 ? "" : remain.substring(pathEnd);
        // An empty path or a lone "/" opens "/index.html".
        if (path.length() <= 1) {
            path = DEFAULT_PAGE;
        }
        // Files are looked up by the decoded path, while the asset address at the end keeps the
        // encoded one because it is a URL.
        String decodedPath = Uri.decode(path);

        // Installed files win over the copy shipped in the assets.
        File appDir = getAppDir(context, mComponentId);
        if (appDir != null) {
            File file = new File(appDir, decodedPath);
            // A decoded path whose "../" steps lead out of the app folder is not served from it.
            if (file.isFile() && isInside(appDir, file)) {
                return "file://" + file.getAbsolutePath() + suffix;
            }
        }
        String asset = LIGHT_APP_DIR + "/" + mComponentId + decodedPath;
        if (assetExists(context, asset)) {
            return ASSET_URL + LIGHT_APP_DIR + "/" + mComponentId + path + suffix;
        }
        Logger.w(TAG, "no local file for " + url);
        return null;
    }

    /**
     * The folder of the installed files of a light app: its newest version folder, or the
     * component folder when it has no version folders; null when the app is not installed.
     */
    public static File getAppDir(Context context, String componentId) {
        if (context == null || TextUtils.isEmpty(componentId)) {
            return null;
        }
        File componentDir = new File(new File(context.getFilesDir(), LIGHT_APP_DIR), componentId);
        if (!componentDir.isDirectory()) {
            return null;
        }
        File newest = null;
        // Starting at -1 lets a folder named "0" count as a version.
        long newestVersion = -1;
        File[] children = componentDir.listFiles();
        if (children != null) {
            for (File child : children) {
                // isDigitsOnly is true for the empty string, hence the length test.
                if (child.isDirectory() && TextUtils.isDigitsOnly(child.getName()) && child.getName().length() > 0) {
                    try {
                        long version = Long.parseLong(child.getName());
                        // Compared as numbers: "1700" beats "900", which it would not as text.
                        if (version > newestVersion) {
                            newestVersion = version;
                            newest = child;
                        }
                    } catch (NumberFormatException e) {
                        // An all-digit name too long for a long, e.g. 20 digits, ends up here and
                        // is skipped.
                        Logger.w(TAG, "not a version folder: " + child);
                    }
                }
            }
        }
        // Without version folders the files lie in the component folder itself.
        return newest != null ? newest : componentDir;
    }

    /** True when the file lies inside the folder, once parent-folder steps are resolved. */
    public static boolean isInside(File dir, File file) {
        try {
            // The separator keeps "/x/app2" from counting as inside "/x/app"; the folder itself is
            // not inside.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean assetExists(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    static int indexOfAny(String text, String chars) {
        for (int i = 0; i < text.length(); i++) {
            if (chars.indexOf(text.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
