/*
 * Stand-in for the Android support library's android.support.v7.widget.Toolbar (not served on
 * Maven Central): the framework's android.widget.Toolbar under the support name, so layouts and
 * AppCompatActivity.setSupportActionBar can use it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the support Toolbar, a ViewGroup, this is an android.widget.Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
