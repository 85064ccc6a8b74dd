package com.nd.smartcan.appfactory.vm;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the factory's initial tasks (component initialisation that runs off the UI thread) and
 * tells a listener once all of them have ended.
 */
public class InitialTaskManager {

    public interface IInitailTaskListener {
        void done(boolean isAllDone);
    }

    /**
     * Each taskStarted needs exactly one taskEnded. The listeners fire when the count gets back to
     * zero.
     */
    private int mRunning;
    /**
     * Sticky: after one failed task, every later report is false.
     */
    private boolean mAllSucceeded = true;
    private final List<IInitailTaskListener> mListeners = new ArrayList<IInitailTaskListener>();

    public synchronized void taskStarted() {
        mRunning++;
    }

    public void taskEnded(boolean success) {
        List<IInitailTaskListener> toCall = null;
        boolean allDone;
        synchronized (this) {
            mRunning--;
            mAllSucceeded &= success;
            allDone = mAllSucceeded;
            if (mRunning == 0) {
                // Listeners are copied and cleared under the lock and called outside it. Each
                // fires once, and a listener may start tasks or add listeners without deadlock.
                toCall = new ArrayList<IInitailTaskListener>(mListeners);
                mListeners.clear();
            }
        }
        if (toCall != null) {
            for (IInitailTaskListener listener : toCall) {
                listener.done(allDone);
            }
        }
    }

    /** Calls the listener once no task is running: at once when none is. */
    public void setListener(IInitailTaskListener listener) {
        boolean now;
        synchronized (this) {
            // With no task running, the listener is called at once and not kept, so it will not
            // fire for tasks started later.
            now = mRunning == 0;
            if (!now) {
                mListeners.add(listener);
            }
        }
        if (now) {
            listener.done(mAllSucceeded);
        }
    }
}
