package nd.sdp.android.im.core.utils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Sends the IM SDK's log to the app's logger.
 */
public class CustomeLoggerImpl implements LogUtils.CustomLogger {

    @Override
    public void e(String tag, String message, Throwable e) {
        // Only the throwable's toString is appended, so its stack trace is not logged; a null
        // throwable adds nothing.
        Logger.e(tag, message + (e == null ? "" : ": " + e));
    }
}
