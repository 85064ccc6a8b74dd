/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentManager (not served
 * on Maven Central). A small manager owned by one FragmentActivity: it keeps the added fragments,
 * runs committed transactions (add, replace; posted to the main thread, or run at the activity's
 * next lifecycle step), moves each fragment to the activity's lifecycle state and adds fragment
 * views to their container views. It also saves the added fragments with the activity and restores them.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    static final String SAVED_FRAGMENTS = "android:support:fragments";

    private final FragmentActivity mHost;
    private final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<FragmentTransaction>();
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
        mHost = host;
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

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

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
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    /** Removes (and destroys) the fragments placed in this container, except keep. */
    void removeFragmentsIn(int containerId, Fragment keep) {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (f != keep && f.mContainerId == containerId) {
                mAdded.remove(f);
                f.mAdded = false;
                moveToState(f, Fragment.INITIALIZING);
            }
        }
    }

    /** Moves every added fragment to the activity's new state. */
    void dispatchState(int state) {
        mCurState = state;
        execPendingActions();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(mAdded);
        for (Fragment f : fragments) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            mAdded.clear();
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
        }
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mFragmentManager = this;
                    f.onAttach(mHost);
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
        }
        while (f.mState > newState) {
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
                    f.mState = Fragment.INITIALIZING;
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View v = mHost.findViewById(f.mContainerId);
            if (!(v instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            container = (ViewGroup) v;
        }
        View view = f.onCreateView(mHost.getLayoutInflater(), container, f.mSavedFragmentState);
        f.mContainer = container;
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated(view, f.mSavedFragmentState);
        }
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (f.mHasMenu && f.mState >= Fragment.CREATED) {
                show = true;
                f.onCreateOptionsMenu(menu, inflater);
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (f.mHasMenu && f.mState >= Fragment.CREATED && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    /** Saves class, place, arguments and own state of each added fragment into the activity state. */
    void saveAllState(Bundle outState) {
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
                f = (Fragment) Class.forName(b.getString("class"), true, mHost.getClassLoader()).newInstance();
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
