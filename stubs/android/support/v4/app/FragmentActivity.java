/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentActivity (not served
 * on Maven Central). A framework Activity that owns a stand-in FragmentManager and drives its
 * fragments through the activity lifecycle (created in onCreate, views made and started in
 * onStart, resumed after onResume, then paused, stopped and destroyed with the activity). It also
 * passes the options menu, configuration changes, and permission and activity results on to its
 * fragments.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<Fragment> mPermissionRequests = new SparseArray<Fragment>();
    private int mNextRequestIndex = 1;
    private final SparseArray<Fragment> mResultRequests = new SparseArray<Fragment>();
    private int mNextResultIndex = 1;
    private boolean mCreated;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.restoreAllState(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mCreated) {
            mCreated = true;
            mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        }
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending request slots are not saved here. A result that arrives after the activity
        // is recreated finds no fragment and is dropped, whereas the support library saves them.
        mFragments.saveAllState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        return featureId == Window.FEATURE_OPTIONS_PANEL && mFragments.dispatchOptionsItemSelected(item);
    }

    /**
     * Asks the framework for permissions on behalf of a fragment. The fragment's slot goes into
     * the upper 16 bits of the request code, so onRequestPermissionsResult can find it again.
     */
    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextRequestIndex;
        // Past 0x7fff the slot wraps to 1 even if a request in that slot is still waiting, and the
        // new request replaces it. The support library skips slots still in use.
        mNextRequestIndex = mNextRequestIndex >= 0x7fff ? 1 : mNextRequestIndex + 1;
        mPermissionRequests.put(index, fragment);
        requestPermissions(permissions, (index << 16) + requestCode);
    }

    /**
     * Starts an activity on behalf of a fragment. As for permissions, the fragment's slot goes
     * into the upper 16 bits of the request code (-1 means no result is wanted).
     */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, options);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextResultIndex;
        mNextResultIndex = mNextResultIndex >= 0x7fff ? 1 : mNextResultIndex + 1;
        mResultRequests.put(index, fragment);
        startActivityForResult(intent, (index << 16) + requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0) {
            Fragment fragment = mResultRequests.get(index);
            mResultRequests.remove(index);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragments.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0) {
            Fragment fragment = mPermissionRequests.get(index);
            mPermissionRequests.remove(index);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
