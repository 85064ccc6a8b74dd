package utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Tells the user why a social service request failed: the service's own message when it sent
 * one, else the general failure text.
 */
public final class SocialErrorMsgHelper {

    private SocialErrorMsgHelper() {
    }

    public static String getDaoErrorMsg(Context context, DaoException e) {
        // A null exception gives the general failure text.
        ExtraErrorInfo errorInfo = e == null ? null : e.getExtraErrorInfo();
        // An empty message from the service also falls back to the general text.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getMessage())) {
            return errorInfo.getMessage();
        }
        // The context must not be null here; toastDaoErrorMsg checks it first.
        return context.getString(R.string.social_error_request_failed);
    }

    public static void toastDaoErrorMsg(Context context, DaoException e) {
        // Without a context nothing is shown.
        if (context == null) {
            return;
        }
        Toast.makeText(context, getDaoErrorMsg(context, e), Toast.LENGTH_SHORT).show();
    }
}
