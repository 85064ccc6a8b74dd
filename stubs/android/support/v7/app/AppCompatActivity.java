/*
 * Stand-in for the Android support library's android.support.v7.app.AppCompatActivity (not served
 * on Maven Central): a stand-in FragmentActivity whose support action bar is the framework action
 * bar. setSupportActionBar hands the Toolbar to Activity.setActionBar, so the theme must have no
 * window action bar, as with AppCompat's NoActionBar themes. The up button calls
 * onSupportNavigateUp.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class AppCompatActivity extends FragmentActivity {

    private android.app.ActionBar mFrameworkBar;
    private ActionBar mSupportBar;

    /** The activity's action bar, or null when it has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (bar != mFrameworkBar) {
            mFrameworkBar = bar;
            mSupportBar = new ActionBar(bar);
        }
        return mSupportBar;
    }

    /** Makes the toolbar this activity's action bar (null removes it). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Called when the user picks up in the action bar; goes to the parent activity if declared. */
    public boolean onSupportNavigateUp() {
        // Goes through the framework's onNavigateUp, unlike AppCompat, which builds the parent
        // intent through NavUtils.
        return onNavigateUp();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        android.app.ActionBar bar = getActionBar();
        if (item.getItemId() == android.R.id.home && bar != null
                && (bar.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            return onSupportNavigateUp();
        }
        return false;
    }
}
