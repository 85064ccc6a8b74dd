/*
 * Stand-in for the Android support library's android.support.v7.widget.SearchView (not served on
 * Maven Central): the framework SearchView (its OnQueryTextListener and other listener types are
 * inherited), made with the framework's search view style.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** defStyleAttr is an attribute of this app's theme; 0 falls back to the framework style. */
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
