package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.ele.exercise.config.Constants;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the course exercises' pages: the view of {@link #getLayoutId()}, then
 * {@link #afterCreate}; each time the page comes in front, once the exercise module is ready
 * (its hosts set), {@link #onReadyResume()}. Requests run off the main thread with their results
 * on it.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    /**
     * Made when the fragment is constructed, so it exists before onResume and onDestroy forward to
     * it.
     */
    private final RxPageDelegate mPageDelegate = new LazyFragmentPageDelegate(this, new RxPageDelegate.ReadyPage() {
        @Override
        public void onReadyResume() {
            BaseFragment.this.onReadyResume();
        }
    }, Constants.ELE_EXERCISE);

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity is created, so afterCreate can use getActivity and its intent.
        afterCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After super.onResume, so the fragment is already resumed when the delegate calls
        // onReadyResume.
        mPageDelegate.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPageDelegate.onDestroy();
    }

    /** The page is in front and the exercise module ready. */
    protected void onReadyResume() {
    }

    protected View findViewById(int id) {
        // Null before onCreateView; views can be looked up from afterCreate on.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    protected void showMessage(String message) {
        // A detached fragment has no activity, and the message is dropped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getString needs the fragment attached; this overload has no check of its own before it.
     */
    protected void showMessage(int resId) {
        showMessage(getString(resId));
    }

    protected <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Subscribes on the io pool and delivers on the main thread, so subscribers may
                // touch views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
