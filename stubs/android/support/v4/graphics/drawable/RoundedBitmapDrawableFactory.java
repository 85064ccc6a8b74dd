/*
 * Stand-in for the Android support library's
 * android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory (not served on Maven
 * Central): makes stand-in RoundedBitmapDrawables.
 */
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class RoundedBitmapDrawableFactory {

    private RoundedBitmapDrawableFactory() {
    }

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        return new RoundedBitmapDrawable(res, bitmap);
    }

    /** Decodes the file at this path; the drawable draws nothing if it cannot be read. */
    public static RoundedBitmapDrawable create(Resources res, String filepath) {
        return new RoundedBitmapDrawable(res, BitmapFactory.decodeFile(filepath));
    }
}
