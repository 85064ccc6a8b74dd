/*
 * Stand-in for the Android support library's android.support.v4.graphics.drawable.DrawableCompat
 * (not served on Maven Central): on the framework (API 21+) drawables tint themselves, so wrap
 * returns the drawable itself and setTint / setTintList call Drawable's own.
 */
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class DrawableCompat {

    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
