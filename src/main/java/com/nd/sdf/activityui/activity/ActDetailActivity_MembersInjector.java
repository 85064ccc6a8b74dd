/*
 * Keeps one presenter provider, made through create. On each injection it asks the provider for a
 * presenter and sets it into the page's package-visible field.
 */
package com.nd.sdf.activityui.activity;

import com.nd.sdf.activityui.presenter.ActivityFavoritePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ActDetailActivity's injected presenter.
 */
public final class ActDetailActivity_MembersInjector implements MembersInjector<ActDetailActivity> {
    private final Provider<ActivityFavoritePresenter> mFavoritePresenterProvider;

    private ActDetailActivity_MembersInjector(Provider<ActivityFavoritePresenter> favoritePresenterProvider) {
        mFavoritePresenterProvider = favoritePresenterProvider;
    }

    public static MembersInjector<ActDetailActivity> create(Provider<ActivityFavoritePresenter> favoritePresenterProvider) {
        return new ActDetailActivity_MembersInjector(favoritePresenterProvider);
    }

    @Override
    public void injectMembers(ActDetailActivity instance) {
        if (instance == null) {
            // A null page fails here at once, before any provider call.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get runs once per injection; DaggerActCmp's provider builds a new presenter each time.
        instance.mFavoritePresenter = mFavoritePresenterProvider.get();
    }
}
