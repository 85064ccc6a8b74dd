/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentTransaction (not
 * served on Maven Central). Collects fragment operations (add, replace, remove, hide, show,
 * detach, attach) and hands them to the stand-in FragmentManager on commit (run on the main thread
 * soon after) or commitNow (at once). A transaction added to the back stack is undone by the
 * manager's popBackStackImmediate.
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private final FragmentManager mManager;
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private final ArrayList<Integer> mOps = new ArrayList<Integer>();
    private boolean mCommitted;
    private boolean mAddToBackStack;
    /** The fragments each replace removed, so that popping the transaction puts them back. */
    private final ArrayList<Fragment> mReplaced = new ArrayList<Fragment>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment whose view goes into the container view with this id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return addOp(OP_ADD, containerViewId, fragment, null);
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
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return addOp(OP_REPLACE, containerViewId, fragment, tag);
    }

    /** Removes the fragment and destroys it. */
    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment);
    }

    /** Hides the fragment's view (it stays added and running). */
    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, fragment);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, fragment);
    }

    /** Destroys the fragment's view; the manager keeps the fragment until it is attached again. */
    public FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment);
    }

    private FragmentTransaction op(int op, Fragment fragment) {
        mOps.add(op);
        mFragments.add(fragment);
        return this;
    }

    private FragmentTransaction addOp(int op, int containerViewId, Fragment fragment, String tag) {
        if (fragment.mTag != null && tag != null && !tag.equals(fragment.mTag)) {
            throw new IllegalStateException("Can't change tag of fragment " + fragment);
        }
        fragment.mContainerId = containerViewId;
        if (tag != null) {
            fragment.mTag = tag;
        }
        return op(op, fragment);
    }

    /** Keeps the transaction on the back stack once it has run (the name is not used here). */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        checkNotCommitted();
        mManager.enqueue(this);
        return 0;
    }

    /** As commit; this stand-in keeps no state that could be lost. */
    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNow() {
        checkNotCommitted();
        run();
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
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
            switch (mOps.get(i)) {
                case OP_REPLACE:
                    mReplaced.addAll(mManager.removeFragmentsIn(f.mContainerId, f));
                    // as the support library: a fragment already there stays (no second add)
                    if (!f.mAdded) {
                        mManager.addFragment(f);
                    }
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                case OP_HIDE:
                    mManager.hideFragment(f, true);
                    break;
                case OP_SHOW:
                    mManager.hideFragment(f, false);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(f, true);
                    break;
                case OP_ATTACH:
                    mManager.detachFragment(f, false);
                    break;
                default:
                    mManager.addFragment(f);
                    break;
            }
        }
        if (mAddToBackStack) {
            mManager.addToBackStack(this);
        }
    }

    /** Undoes the operations in reverse order. */
    void undo() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Fragment f = mFragments.get(i);
            switch (mOps.get(i)) {
                case OP_REPLACE:
                    mManager.removeFragment(f);
                    for (Fragment replaced : mReplaced) {
                        mManager.addFragment(replaced);
                    }
                    break;
                case OP_REMOVE:
                    mManager.addFragment(f);
                    break;
                case OP_HIDE:
                    mManager.hideFragment(f, false);
                    break;
                case OP_SHOW:
                    mManager.hideFragment(f, true);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(f, false);
                    break;
                case OP_ATTACH:
                    mManager.detachFragment(f, true);
                    break;
                default:
                    mManager.removeFragment(f);
                    break;
            }
        }
    }
}
