package com.nd.ele.android.note.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.note.service.DataLayer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A note page: its view comes from {@link #getLayoutId()} and is set up in
 * {@link #afterCreate(Bundle)} once it is made; requests run on the io thread and answer on the
 * main thread ({@link #transformSchedulers()}).
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager adds the view to the container itself. Attaching it here too would
        // fail, so attachToRoot stays false.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs once the view exists and the activity's onCreate is done, so findView and
        // getActivity both work in afterCreate.
        afterCreate(savedInstanceState);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected View findView(int id) {
        // getView() is null before onCreateView returns and after onDestroyView, so call this only
        // in between.
        return getView().findViewById(id);
    }

    protected DataLayer getDataLayer() {
        return DataLayer.getInstance();
    }

    protected Observable.Transformer transformSchedulers() {
        return new Observable.Transformer<Object, Object>() {
            @Override
            public Observable<Object> call(Observable<Object> observable) {
                // Work runs on the io pool and answers come on the main thread, so subscribers may
                // touch views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
