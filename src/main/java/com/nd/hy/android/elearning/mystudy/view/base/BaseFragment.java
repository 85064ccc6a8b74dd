package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The base of the fragments of my study: shows the layout the fragment names, calls
 * {@link #afterCreate(Bundle)} once its activity is there and {@link #onReadyResume()} on each
 * resume, and ends the requests bound to it ({@link #bindLifecycle(Observable)}) when its view
 * goes.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * A PublishSubject does not replay its signal. Only requests bound before the view goes are
     * ended by it; one bound afterwards keeps running.
     */
    private final PublishSubject<Void> mDestroyView = PublishSubject.create();
    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists and the view is inflated, so getActivity() and
        // findViewCall both work in afterCreate.
        afterCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onReadyResume();
    }

    /** Called on each resume, once the fragment was created. */
    protected void onReadyResume() {
    }

    @Override
    public void onDestroyView() {
        // Signals before the super call, so bound requests stop while the view still exists.
        mDestroyView.onNext(null);
        super.onDestroyView();
    }

    protected View findViewCall(int id) {
        // Null before onCreateView.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** The requests of the observable end when the fragment's view goes. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.takeUntil(mDestroyView);
    }

    /** The app has no skins: the view keeps the look of its layout. */
    protected void doSkinLoader(View view) {
    }
}
