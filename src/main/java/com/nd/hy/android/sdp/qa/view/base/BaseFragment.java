package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.lesson.core.utils.CourseLoginValidateUtil;
import com.nd.hy.android.sdp.qa.QaAppHelper;
import com.nd.hy.android.sdp.qa.service.DataLayer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The base of the QA fragments: fills the fields marked with @Restore from the arguments, shows
 * the layout the fragment names, calls {@link #afterCreate(Bundle)} once its activity is there,
 * hands @ReceiveEvents methods their events and ends the requests bound to it when its view goes.
 */
public abstract class BaseFragment extends Fragment {

    private final ViewLifecycle mViewLifecycle = new ViewLifecycle();

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, before any view exists, so the fields are set for onCreateView and
        // afterCreate.
        RestoreUtil.loadState(getArguments(), this);
        // Registered for the fragment's whole life, not the view's, so events can come while no
        // view exists; receivers must allow for that.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mViewLifecycle.viewGone();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }

    /** The QA service of the component. */
    protected DataLayer getDataLayer() {
        // Every fragment shares the one data layer that QaAppHelper holds.
        return QaAppHelper.INSTANCE.getDataLayer();
    }

    /** The requests of the observable end when the fragment's view goes. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Adds no threads; load or the caller must set them.
        return mViewLifecycle.bind(observable);
    }

    /**
     * Runs the request off the main thread, bound to the view, and hands its answer to onLoaded on
     * the main thread; a failure's message is shown in the message view.
     */
    protected <T> void load(Observable<T> request, Action1<T> onLoaded, final TextView message) {
        // Binding comes first, so the request is ended when the view goes, wherever it runs.
        bindLifecycle(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Called before the message is shown, so a subclass can hide its content
                        // first.
                        onLoadFailed();
                        // The message view must belong to the fragment's view, since failures
                        // arrive only while that view lives.
                        message.setText(throwable.getMessage());
                        message.setVisibility(View.VISIBLE);
                    }
                });
    }

    /** A request of {@link #load} failed. */
    protected void onLoadFailed() {
    }

    /** Asks the user to sign in first. */
    protected void showLoginDialog() {
        CourseLoginValidateUtil.showLoginDialog(getFragmentManager());
    }
}
