/*
 * Stand-in for the Android design library's android.support.design.widget.AppBarLayout (not
 * served on Maven Central): a vertical LinearLayout that tells its listeners how far it is
 * collapsed; it does not scroll away here, so it reports offset 0 (fully shown) to a listener
 * when it is added.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<OnOffsetChangedListener>();

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            // The listener is called with 0 as soon as it is added; the library's AppBarLayout
            // calls listeners only when the offset changes.
            listener.onOffsetChanged(this, 0);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        mListeners.remove(listener);
    }
}
