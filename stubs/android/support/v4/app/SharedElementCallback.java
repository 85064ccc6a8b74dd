/*
 * Stand-in for the Android support library's android.support.v4.app.SharedElementCallback (not
 * served on Maven Central): ActivityCompat hands it to the framework's SharedElementCallback.
 */
package android.support.v4.app;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class SharedElementCallback {

    /**
     * This is the only hook here. The support class also has onSharedElementStart,
     * onSharedElementEnd and other hooks.
     */
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
    }
}
