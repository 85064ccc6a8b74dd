package nd.sdp.android.im.contact.tool;

import android.content.Context;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * The contact database of the current user (groups, members, roles), one file per user.
 */
public final class ContactDbUtil {

    private static DbUtils sDbUtils;

    private ContactDbUtil() {
    }

    /** The open contact database of the current user; opened again when the user changed. */
    public static synchronized DbUtils createDbUtil(Context context) {
        // One file per user, e.g. uri "1000" gives "im_contact_1000".
        String name = "im_contact_" + IMSDKGlobalVariable.getCurrentUri();
        if (sDbUtils == null || !name.equals(sDbUtils.getDbName())) {
            // The application context, because the instance lives in a static field. Synchronized,
            // so threads never open two instances.
            sDbUtils = DbUtils.create(context.getApplicationContext(), name);
            sDbUtils.configAllowTransaction(true);
        }
        return sDbUtils;
    }
}
