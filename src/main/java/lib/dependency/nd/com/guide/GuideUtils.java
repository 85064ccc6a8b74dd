package lib.dependency.nd.com.guide;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.edu.router.sdk.utils.UrlEncodeUtil;
import com.nd.smartcan.accountclient.UCManager;


/**
 * What the guide remembers (shown, for which app version) and asks (signed in, time).
 */
public final class GuideUtils {

    private static final String KEY_SHOWN_VERSION = "guide_shown_version";

    private GuideUtils() {
    }

    /** @return true once the guide was shown, in any version of the app */
    public static boolean hasShownGuide(Context context) {
        // Only checks that some version was stored, whatever it is.
        return PreferenceUtils.get(context).contains(KEY_SHOWN_VERSION);
    }

    /** Records that the guide was shown in this version of the app. */
    public static void setGuideShown(Context context) {
        // Overwrites the version stored before, so isVersionUpdated turns false until the next
        // version change.
        PreferenceUtils.putString(context, KEY_SHOWN_VERSION, getVersionName(context));
    }

    /** @return true when the guide was shown in another version than this one */
    public static boolean isVersionUpdated(Context context) {
        String shown = PreferenceUtils.getString(context, KEY_SHOWN_VERSION, null);
        // Null (never shown) is not an update, so a first launch does not count as one.
        return shown != null && !shown.equals(getVersionName(context));
    }

    public static boolean isLoggedIn(Context context) {
        // Signed in exactly when the account client has a current user.
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** @return the text URL-encoded as UTF-8; "" for null */
    public static String urlEncode(String text) {
        return UrlEncodeUtil.encode(text);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    private static String getVersionName(Context context) {
        try {
            // String.valueOf turns a null versionName into "null".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
