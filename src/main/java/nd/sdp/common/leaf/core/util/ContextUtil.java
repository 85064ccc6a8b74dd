package nd.sdp.common.leaf.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context helpers.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * The activity the context is or wraps, or null when there is none.
     */
    public static Activity getActivity(Context context) {
        // Unwraps until an activity is found. Null, or a context that wraps nothing further, ends
        // the loop.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached for null, or for a chain of wrappers with no activity in it.
        return null;
    }
}
