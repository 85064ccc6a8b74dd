/*
 * Dialog base sharing CoreViews with BaseCoreFragment. onCreateView fills the @Restore fields from
 * the arguments and inflates the named layout. onActivityCreated registers the event receivers and
 * then calls afterCreate, and onDestroyView unregisters them, so subclasses get events only while
 * their view lives.
 */
package com.nd.ele.android.exp.core.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;

/**
 * The base of the exam player's dialogs: as {@link BaseCoreFragment}, in a dialog.
 */
public abstract class BaseCoreDialogFragment extends DialogFragment {

    /**
     * Null until onCreateView runs, and findView then returns null instead of throwing.
     */
    private View mRootView;

    protected abstract int getLayoutId();

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = CoreViews.inflate(this, inflater, container, getLayoutId());
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration must come before afterCreate so events posted from it reach this dialog; it
        // is paired with the unregister in onDestroyView.
        EventBus.registerAnnotatedReceiver(this);
        afterCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroyView();
    }

    protected <T extends View> T findView(int id) {
        return CoreViews.find(mRootView, id);
    }

    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }

    protected void showMessage(String message) {
        CoreViews.toast(this, message);
    }
}
