package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.sdp.qa.QaAppHelper;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the QA dialogs: fills the fields marked with @Restore from the arguments, shows the
 * layout the dialog names, calls {@link #afterCreate(Bundle)} once its activity is there, and runs
 * the requests bound to it off the main thread until its view goes.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private final ViewLifecycle mViewLifecycle = new ViewLifecycle();

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // Signalled before the view is torn down, so no bound request answers into a gone view.
        mViewLifecycle.viewGone();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the arguments are read, not the saved state; on each recreate the fields are filled
        // again from them.
        RestoreUtil.loadState(getArguments(), this);
        afterCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        return (T) getView().findViewById(id);
    }

    protected DataLayer getDataLayer() {
        return QaAppHelper.INSTANCE.getDataLayer();
    }

    /** The request runs on an io thread, answers on the main thread and ends when the view goes. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Unlike BaseFragment.bindLifecycle, this also sets the threads; takeUntil comes last, so
        // it ends the delivery to the main thread.
        return mViewLifecycle.bind(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    protected void showMessage(String message) {
        ToastUtil.toast(getContext(), message);
    }
}
