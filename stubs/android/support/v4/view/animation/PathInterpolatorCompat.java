/*
 * Stand-in for the Android support library's android.support.v4.view.animation.PathInterpolatorCompat
 * (not served on Maven Central): the framework PathInterpolator, which the progress drawables of the
 * material progress bar build their motion from.
 */
package android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class PathInterpolatorCompat {

    private PathInterpolatorCompat() {
    }

    /**
     * Needs API 21 here, unlike the support library.
     */
    public static Interpolator create(Path path) {
        return new PathInterpolator(path);
    }
}
