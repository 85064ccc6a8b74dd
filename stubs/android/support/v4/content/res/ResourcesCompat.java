/*
 * Stand-in for the Android support library's android.support.v4.content.res.ResourcesCompat (not
 * served on Maven Central): reads drawables through the framework Resources.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme)
            throws Resources.NotFoundException {
        return res.getDrawable(id, theme);
    }
}
