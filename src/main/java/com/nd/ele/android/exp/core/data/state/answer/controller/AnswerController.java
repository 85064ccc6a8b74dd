package com.nd.ele.android.exp.core.data.state.answer.controller;

import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;

/**
 * Whether answers are being sent. One upload runs at a time; who waits for it is told when it
 * finishes. Once the paper is handed in, no upload starts any more.
 */
public class AnswerController {

    private boolean mSubmitting;
    private boolean mForbidden;
    private SubmitListener mSubmitListener;

    public synchronized boolean isSubmitting() {
        return mSubmitting;
    }

    public synchronized void startSubmit() {
        mSubmitting = true;
    }

    /**
     * The listener is taken and cleared under the lock but called outside it, so onFinish may call
     * back into this controller; each listener is told once.
     */
    public void finishSubmit() {
        SubmitListener listener;
        synchronized (this) {
            mSubmitting = false;
            listener = mSubmitListener;
            mSubmitListener = null;
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Also clears the submitting flag; a listener set earlier stays until finishSubmit or reset.
     */
    public synchronized void forbidSubmit() {
        mSubmitting = false;
        mForbidden = true;
    }

    /**
     * Replaces any listener not yet told; only the last one set hears finishSubmit.
     */
    public synchronized void setSubmitListener(SubmitListener submitListener) {
        mSubmitListener = submitListener;
    }

    /** Sends every answer that waits; null once the paper is handed in. */
    public Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        // The flag is read under the lock, but the upload is built outside it.
        synchronized (this) {
            if (mForbidden) {
                return null;
            }
        }
        return ExpAnswerSubmitManager.submitAnswerInAll(problemContext, expCoreConfig);
    }

    /** A new answering may send again. */
    public synchronized void reset() {
        mSubmitting = false;
        mForbidden = false;
        mSubmitListener = null;
    }

    public interface SubmitListener {
        void onFinish();
    }
}
