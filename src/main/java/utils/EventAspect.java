package utils;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * The statistics points of the social pages: events with their parameters, the sessions and the
 * pages the user sees. This app has no statistics service, so they go to the log.
 */
public final class EventAspect {

    private static final String TAG = "EventAspect";

    private EventAspect() {
    }

    /** An event happened, with its parameters (may be null). */
    public static void statisticsEvent(Context context, String eventId, Map params) {
        // Null or empty parameters leave the line as just "event <id>".
        Logger.i(TAG, "event " + eventId + (params == null || params.isEmpty() ? "" : " " + params));
    }

    /** The user started a session (a page of the module came to the front). */
    public static void beginSession(Context context) {
        // The session is named by the context's class.
        Logger.i(TAG, "begin session " + name(context));
    }

    /** The session ended (the page left the front). */
    public static void endSession(Context context) {
        Logger.i(TAG, "end session " + name(context));
    }

    /** The page is shown. */
    public static void startPage(Context context, String pageName) {
        // Only the page name is logged; the context is not used.
        Logger.i(TAG, "start page " + pageName);
    }

    /** The page is no longer shown. */
    public static void endPage(Context context, String pageName) {
        Logger.i(TAG, "end page " + pageName);
    }

    private static String name(Context context) {
        // A null context gives an empty name instead of failing.
        return context == null ? "" : context.getClass().getName();
    }
}
