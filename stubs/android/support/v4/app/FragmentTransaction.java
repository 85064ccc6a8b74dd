/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentTransaction (not
 * served on Maven Central). Collects fragment additions and replacements and hands them to the
 * stand-in FragmentManager on commit (run on the main thread soon after) or commitNow (at once).
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;

    private final FragmentManager mManager;
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private final ArrayList<Integer> mOps = new ArrayList<Integer>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment whose view goes into the container view with this id, under this tag. */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(OP_ADD, containerViewId, fragment, tag);
    }

    /** Adds a fragment without a view (a headless fragment) under this tag. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return addOp(OP_ADD, 0, fragment, tag);
    }

    /** Removes the fragments in the container view with this id, then adds this one there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return addOp(OP_REPLACE, containerViewId, fragment, null);
    }

    private FragmentTransaction addOp(int op, int containerViewId, Fragment fragment, String tag) {
        if (fragment.mTag != null && tag != null && !tag.equals(fragment.mTag)) {
            throw new IllegalStateException("Can't change tag of fragment " + fragment);
        }
        fragment.mContainerId = containerViewId;
        if (tag != null) {
            fragment.mTag = tag;
        }
        mOps.add(op);
        mFragments.add(fragment);
        return this;
    }

    public int commit() {
        checkNotCommitted();
        mManager.enqueue(this);
        return 0;
    }

    public void commitNow() {
        checkNotCommitted();
        run();
    }

    private void checkNotCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void run() {
        for (int i = 0; i < mOps.size(); i++) {
            Fragment f = mFragments.get(i);
            if (mOps.get(i) == OP_REPLACE) {
                mManager.removeFragmentsIn(f.mContainerId, f);
            }
            mManager.addFragment(f);
        }
    }
}
