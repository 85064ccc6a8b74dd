/*
 * Both providers are singleton-scoped, so one component makes each object once and shares it among
 * all the presenters it builds.
 */
package com.nd.sdf.activityui.di;

import com.nd.ent.error.IError;
import com.nd.sdf.activityui.utils.ActBusiErrorTipsUtil;
import com.nd.sdp.entiprise.activity.sdk.ActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity service and the error hints to the activity screens.
 */
@Module
public class ActModule {

    @Provides
    @Singleton
    IActivityOperator provideActivityOperator() {
        // The concrete service behind the interface that the presenters take.
        return new ActivityOperator();
    }

    @Provides
    @Singleton
    IError provideError() {
        return new ActBusiErrorTipsUtil();
    }
}
