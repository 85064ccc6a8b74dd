package com.nd.ele.android.view.base.lazy;

import android.support.v4.app.Fragment;

import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.functions.Action1;

/**
 * A fragment page of a module that starts lazily: each time the page comes in front it waits for
 * the module's ready observable ({@link LazyInitManager}), then tells the page it is ready, if
 * the fragment is still added.
 */
public class LazyFragmentPageDelegate extends RxPageDelegate {

    private final Fragment mFragment;
    private final String mModuleKey;

    public LazyFragmentPageDelegate(Fragment fragment, ReadyPage page, String moduleKey) {
        super(page);
        mFragment = fragment;
        mModuleKey = moduleKey;
    }

    @Override
    public void onResume() {
        // A new subscription on each resume, kept by the delegate through add().
        add(LazyInitManager.getReadyObservable(mModuleKey).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ready) {
                // The ready value can arrive after the fragment is removed; the page is not told
                // then. A false value still counts as ready.
                if (mFragment.isAdded()) {
                    mPage.onReadyResume();
                }
            }
        }, new Action1<Throwable>() {
            // An error is dropped, so the page is then not told it is ready.
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }
}
