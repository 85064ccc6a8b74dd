package com.nd.hy.android.lesson.core.views.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * A fragment of the business course: its @Restore fields come from its arguments, its layout is
 * made once, and {@link #onFirstCreate} runs once its views exist.
 */
public abstract class BaseCourseFragment extends Fragment {

    private boolean mCreated;

    protected abstract int getLayoutId();

    protected void onFirstCreateView(ViewGroup container) {
    }

    protected abstract void onFirstCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // @Restore fields are refilled from the arguments on every create, including after a
        // restore.
        RestoreUtil.loadState(getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCreated is set only in onActivityCreated, so a view rebuilt before that calls this hook
        // again.
        if (!mCreated) {
            onFirstCreateView(container);
        }
        // The layout is inflated on every call. Only the two hooks run once.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mCreated) {
            // Set before the call, so onFirstCreate runs once per instance even if it throws.
            mCreated = true;
            onFirstCreate(savedInstanceState);
        }
    }

    /** The view of this fragment's layout with that id. */
    protected View findViewCall(int id) {
        // Call only while the view exists. getView() is null before onCreateView returns and after
        // the view is destroyed.
        return getView().findViewById(id);
    }
}
