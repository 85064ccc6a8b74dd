/*
 * Declares the two screens the component can fill, both served from ActModule's providers.
 */
package com.nd.sdf.activityui.di;

import com.nd.sdf.activityui.activity.ActDetailActivity;
import com.nd.sdf.activityui.fragment.ActListFragment;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Injects the activity screens.
 */
@Singleton
@Component(modules = ActModule.class)
public interface ActCmp {

    void inject(ActListFragment fragment);

    void inject(ActDetailActivity activity);
}
