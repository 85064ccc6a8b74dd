/*
 * Stand-in for the Android support library's android.support.v4.app.ActivityOptionsCompat (not
 * served on Maven Central): the framework's ActivityOptions behind it.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompat {

    private final ActivityOptions mOptions;

    private ActivityOptionsCompat(ActivityOptions options) {
        mOptions = options;
    }

    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, View sharedElement,
                                                                     String sharedElementName) {
        // There is no API-level check here; the library skips this below API 21 and then gives a
        // null bundle.
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement,
                sharedElementName));
    }

    public Bundle toBundle() {
        return mOptions.toBundle();
    }
}
