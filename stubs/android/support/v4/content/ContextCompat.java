/*
 * Stand-in for the Android support library's android.support.v4.content.ContextCompat (not served
 * on Maven Central): reads colors and drawables through the framework Context (API 23+).
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
