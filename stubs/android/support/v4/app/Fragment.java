/*
 * Stand-in for the Android support library's android.support.v4.app.Fragment (not served on
 * Maven Central). A plain fragment driven by the stand-in FragmentManager of its FragmentActivity
 * (or of its parent fragment): the manager calls the lifecycle methods below in the usual order
 * and puts the view returned by onCreateView into the container view. getActivity() returns the
 * hosting FragmentActivity. Fragments can be hidden, detached, hold child fragments, and start
 * activities and ask permissions whose results come back to them.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    boolean mAdded;
    boolean mHidden;
    boolean mDetached;
    boolean mRemoving;
    int mContainerId;
    String mTag;
    ViewGroup mContainer;
    View mView;
    Bundle mSavedFragmentState;
    private Bundle mArguments;
    boolean mHasMenu;
    boolean mUserVisibleHint = true;
    boolean mRetainInstance;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        if (mState > INITIALIZING) {
            throw new IllegalStateException("Fragment already active");
        }
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** The FragmentActivity this fragment is attached to, or null when not attached. */
    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost.getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** The manager this fragment was added to. */
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The manager of the fragments placed inside this fragment; they follow its lifecycle. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
            mChildFragmentManager.dispatchState(mState);
        }
        return mChildFragmentManager;
    }

    /** The fragment holding this one as a child, or null when it is added to an activity. */
    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final int getId() {
        return mContainerId;
    }

    public final String getTag() {
        return mTag;
    }

    /** True while the fragment is added to an attached manager. */
    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    /** True when added, not hidden, and its view is attached to a window and visible. */
    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    /** Called when the fragment is hidden or shown by a transaction. */
    public void onHiddenChanged(boolean hidden) {
    }

    /** A hint (kept here, as pager adapters set it) that the fragment is visible to the user. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is only stored here; the support library also defers starting a fragment while
        // the hint is false.
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void setRetainInstance(boolean retain) {
        mRetainInstance = retain;
    }

    public View getView() {
        return mView;
    }

    /** Declares that this fragment fills in the options menu (onCreateOptionsMenu is called). */
    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (isAdded()) {
                mHost.invalidateOptionsMenu();
            }
        }
    }

    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, Bundle options) {
        checkAttached();
        mHost.startActivity(intent, options);
    }

    /** Starts an activity whose result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        checkAttached();
        mHost.startActivityFromFragment(this, intent, requestCode, options);
    }

    private void checkAttached() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
    }

    /** The inflater that the manager hands to onCreateView. */
    LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        return mHost.getLayoutInflater();
    }

    /** Called when the fragment is first attached to its activity; calls onAttach(Activity). */
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    /** Older form of onAttach(Context). */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Asks the framework for permissions; the answer comes to onRequestPermissionsResult. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        checkAttached();
        mHost.requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
