package com.nd.ele.android.exp.pk.vp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * The base of the PK pages' fragments: fills the {@code @Restore} fields from the arguments, shows
 * the layout the fragment names and calls {@link #afterCreate(Bundle)} once its activity is there.
 */
public abstract class PkBaseFragment extends Fragment {

    private View mRootView;

    protected abstract int getLayoutId();

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are restored from the arguments before inflating, so getLayoutId may depend on
        // them.
        RestoreUtil.loadState(getArguments(), this);
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity's onCreate, once the root view exists.
        afterCreate(savedInstanceState);
    }

    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }

    /**
     * Null before onCreateView has run.
     */
    protected View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
