/*
 * Provides TagApi; the method carries no scope annotation, so each request gets a new instance.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.internal.net.request.tag.TagApi;

import dagger.Provides;

/**
 * 标签接口
 */
@dagger.Module
public class TagModule {

    @Provides
    TagApi getTagApi() {
        return new TagApi();
    }
}
