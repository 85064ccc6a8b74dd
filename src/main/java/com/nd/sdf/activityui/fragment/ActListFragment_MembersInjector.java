/*
 * Fills an ActListFragment's two presenter fields from the providers it was built with. create
 * keeps the two providers, and each injectMembers call asks each provider for a value and stores
 * it in the fragment's fields, so the fragment must be injected before it uses either presenter.
 */
package com.nd.sdf.activityui.fragment;

import com.nd.sdf.activityui.presenter.MainActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ActListFragment's injected presenters.
 */
public final class ActListFragment_MembersInjector implements MembersInjector<ActListFragment> {
    private final Provider<MainActivityPresenter> mMainActivityPresenterProvider;
    private final Provider<ActListFragmentPresenter> mViewPresenterProvider;

    private ActListFragment_MembersInjector(Provider<MainActivityPresenter> mainActivityPresenterProvider,
                                            Provider<ActListFragmentPresenter> viewPresenterProvider) {
        mMainActivityPresenterProvider = mainActivityPresenterProvider;
        mViewPresenterProvider = viewPresenterProvider;
    }

    public static MembersInjector<ActListFragment> create(Provider<MainActivityPresenter> mainActivityPresenterProvider,
                                                          Provider<ActListFragmentPresenter> viewPresenterProvider) {
        return new ActListFragment_MembersInjector(mainActivityPresenterProvider, viewPresenterProvider);
    }

    @Override
    public void injectMembers(ActListFragment instance) {
        // A null fragment is refused at once, before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mMainActivityPresenter = mMainActivityPresenterProvider.get();
        instance.mViewPresenter = mViewPresenterProvider.get();
    }
}
