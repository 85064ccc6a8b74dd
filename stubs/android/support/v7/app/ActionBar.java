/*
 * Stand-in for the Android support library's android.support.v7.app.ActionBar (not served on
 * Maven Central): forwards to the framework android.app.ActionBar of the activity (the window's
 * action bar or the Toolbar given to AppCompatActivity.setSupportActionBar).
 */
package android.support.v7.app;

/**
 * Concrete here; the support library's ActionBar is abstract.
 */
public class ActionBar {

    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }
}
