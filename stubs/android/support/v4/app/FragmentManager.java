/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentManager (not served
 * on Maven Central). A small manager owned by one FragmentActivity, or by a fragment for its child
 * fragments: it keeps the added fragments, runs committed transactions (add, replace, remove,
 * hide, show, detach, attach; posted to the main thread, or run at the host's next lifecycle
 * step), moves each fragment to the host's lifecycle state and adds fragment views to their
 * container views (found in the activity, or in the parent fragment's view). It also saves the
 * added fragments with the activity and restores them.
 */
package android.support.v4.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * This is a concrete class, unlike the library's abstract FragmentManager. It keeps only added
 * fragments and runs transactions, lifecycle and saved state on that list, with fewer checks and
 * less saved state than the library.
 */
public class FragmentManager {

    static final String SAVED_FRAGMENTS = "android:support:fragments";

    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<FragmentTransaction>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<FragmentTransaction>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;

    FragmentManager(FragmentActivity host) {
        mActivity = host;
        mParent = null;
    }

    /** The manager of a fragment's child fragments. */
    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
    }

    private FragmentActivity host() {
        return mActivity != null ? mActivity : mParent.mHost;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs the committed transactions now. Returns true if there were any. */
    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    /** The last added fragment placed in the container with this id (or with this fragment id). */
    public Fragment findFragmentById(int id) {
        // Only added fragments and their container ids are searched here; the library also
        // searches active fragments and matches each fragment's own id.
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Queuing never checks for state loss here, whereas the library throws when a transaction is
     * committed after the state was saved without allowing state loss.
     */
    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

    /**
     * A nested call just returns false here; the library throws when transactions are already
     * executing or when the call is made off the main thread.
     */
    boolean execPendingActions() {
        if (mExecuting || mPending.isEmpty()) {
            return false;
        }
        mExecuting = true;
        try {
            mHandler.removeCallbacks(mExecCommit);
            while (!mPending.isEmpty()) {
                FragmentTransaction t = mPending.remove(0);
                t.run();
            }
        } finally {
            mExecuting = false;
        }
        return true;
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mAdded = true;
        f.mRemoving = false;
        f.mParentFragment = mParent;
        mAdded.add(f);
        moveToState(f, targetState(f));
    }

    /** Removes a fragment and destroys it. */
    void removeFragment(Fragment f) {
        // The fragment is always destroyed here, while the library takes a removed fragment that
        // is on the back stack only down to the created state.
        if (mAdded.remove(f)) {
            f.mRemoving = true;
            f.mAdded = false;
            moveToState(f, Fragment.INITIALIZING);
            f.mRemoving = false;
            f.mDetached = false;
            f.mHidden = false;
        }
    }

    /** Removes (and destroys) the fragments placed in this container, except keep; returns them. */
    ArrayList<Fragment> removeFragmentsIn(int containerId, Fragment keep) {
        ArrayList<Fragment> removed = new ArrayList<Fragment>();
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (f != keep && f.mContainerId == containerId) {
                removeFragment(f);
                removed.add(f);
            }
        }
        return removed;
    }

    void addToBackStack(FragmentTransaction transaction) {
        mBackStack.add(transaction);
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    /** Runs the committed transactions, then undoes the last one on the back stack. False if there is none. */
    public boolean popBackStackImmediate() {
        execPendingActions();
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).undo();
        return true;
    }

    void hideFragment(Fragment f, boolean hidden) {
        if (f.mHidden != hidden) {
            f.mHidden = hidden;
            if (f.mView != null) {
                f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
            f.onHiddenChanged(hidden);
        }
    }

    /** Detaching destroys the view but keeps the fragment in the manager; attaching makes it again. */
    void detachFragment(Fragment f, boolean detached) {
        // A detached fragment stays in the added list here, whereas the library takes it off that
        // list until it is attached again.
        if (f.mDetached != detached) {
            f.mDetached = detached;
            if (mAdded.contains(f)) {
                moveToState(f, targetState(f));
            } else if (!detached) {
                addFragment(f);
            }
        }
    }

    private int targetState(Fragment f) {
        return f.mDetached ? Math.min(mCurState, Fragment.CREATED) : mCurState;
    }

    /** Moves every added fragment to the host's new state. */
    void dispatchState(int state) {
        mCurState = state;
        if (state > Fragment.INITIALIZING && host() != null) {
            execPendingActions();
        }
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(mAdded);
        for (Fragment f : fragments) {
            moveToState(f, targetState(f));
        }
        if (state == Fragment.INITIALIZING) {
            mAdded.clear();
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
        }
    }

    /**
     * Lifecycle methods are called without checking that overrides call through to super, which
     * the library enforces by throwing.
     */
    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = host();
                    f.mFragmentManager = this;
                    f.onAttach(f.mHost);
                    f.onCreate(f.mSavedFragmentState);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.onActivityCreated(f.mSavedFragmentState);
                    f.mSavedFragmentState = null;
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    break;
            }
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > newState) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mContainer != null && f.mView != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mContainer = null;
                    f.mView = null;
                    f.mState = Fragment.CREATED;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mFragmentManager = null;
                    f.mChildFragmentManager = null;
                    f.mState = Fragment.INITIALIZING;
                    break;
            }
        }
    }

    private View findContainer(int id) {
        if (mParent != null) {
            return mParent.mView != null ? mParent.mView.findViewById(id) : null;
        }
        return mActivity.findViewById(id);
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View v = findContainer(f.mContainerId);
            if (!(v instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            container = (ViewGroup) v;
        }
        View view = f.onCreateView(f.performGetLayoutInflater(f.mSavedFragmentState), container,
                f.mSavedFragmentState);
        f.mContainer = container;
        f.mView = view;
        if (view != null) {
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated(view, f.mSavedFragmentState);
        }
    }

    /**
     * No menu-visibility flag is checked here, unlike the library, which also skips fragments
     * whose menu is set invisible.
     */
    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (f.mHasMenu && !f.mHidden && f.mState >= Fragment.CREATED) {
                show = true;
                f.onCreateOptionsMenu(menu, inflater);
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (f.mHasMenu && !f.mHidden && f.mState >= Fragment.CREATED && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            f.onConfigurationChanged(newConfig);
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
            }
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }

    /** Saves class, place, arguments and own state of each added fragment into the activity state. */
    void saveAllState(Bundle outState) {
        // Back stack and view hierarchy state are not saved here, though the library saves both
        // with the fragments.
        execPendingActions();
        ArrayList<Bundle> saved = new ArrayList<Bundle>();
        for (Fragment f : mAdded) {
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putInt("id", f.mContainerId);
            b.putString("tag", f.mTag);
            b.putBundle("arguments", f.getArguments());
            Bundle state = new Bundle();
            f.onSaveInstanceState(state);
            b.putBundle("state", state);
            saved.add(b);
        }
        outState.putParcelableArrayList(SAVED_FRAGMENTS, saved);
    }

    /** Recreates the fragments saved by saveAllState; they follow the activity from onCreate on. */
    void restoreAllState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        ArrayList<Bundle> saved = savedInstanceState.getParcelableArrayList(SAVED_FRAGMENTS);
        if (saved == null) {
            return;
        }
        for (Bundle b : saved) {
            Fragment f;
            try {
                f = (Fragment) Class.forName(b.getString("class"), true, host().getClassLoader()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Unable to instantiate fragment " + b.getString("class"), e);
            }
            f.setArguments(b.getBundle("arguments"));
            f.mContainerId = b.getInt("id");
            f.mTag = b.getString("tag");
            f.mSavedFragmentState = b.getBundle("state");
            f.mAdded = true;
            mAdded.add(f);
        }
    }
}
