package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * What every quiz player shares: its view inflated from a layout, the answering context and the
 * player's settings.
 */
public abstract class BaseQuizPlayerAdapter implements QuizPlayerAdapter {

    private final Context mContext;
    private final ProblemContext mProblemContext;
    private final ExpCoreConfig mExpCoreConfig;
    private View mView;

    protected BaseQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        mContext = context;
        mProblemContext = problemContext;
        mExpCoreConfig = expCoreConfig;
    }

    protected void setContentView(@LayoutRes int layoutId) {
        // With no parent, the root's layout_* attributes from the XML are not applied.
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    protected View getView() {
        return mView;
    }

    protected View findView(int id) {
        // Null before setContentView and after onDestroy.
        return mView == null ? null : mView.findViewById(id);
    }

    protected Context getContext() {
        return mContext;
    }

    protected ProblemContext getProblemContext() {
        return mProblemContext;
    }

    protected ExpCoreConfig getExpCoreConfig() {
        return mExpCoreConfig;
    }

    /** Nothing to do here; a player that plays sound stops it when hidden. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onDestroy() {
        // Drops the view so that getView and findView give null from now on.
        mView = null;
    }
}
