package utils;

import android.content.Context;

/**
 * Conversions between density-independent and real pixels.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** The pixels of a length in dp on this screen (rounded). */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values half up: 3dp at density 1.5 is 4.5,
        // giving 5px.
        return (int) (dpValue * density + 0.5f);
    }
}
