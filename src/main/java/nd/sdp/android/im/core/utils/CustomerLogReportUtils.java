package nd.sdp.android.im.core.utils;

/**
 * Reports exceptions the IM screens meet but go on after, to the IM log.
 */
public final class CustomerLogReportUtils {

    private static final String TAG = "CustomerLogReport";

    private CustomerLogReportUtils() {
    }

    public static void reportException(Throwable throwable) {
        // The throwable goes to the IM log as an error, with this class's tag as the message text.
        LogUtils.e(TAG, throwable);
    }
}
