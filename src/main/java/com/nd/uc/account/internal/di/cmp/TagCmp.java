/*
 * Declares the TagManagerScope component that combines TagModule bindings with those exported by
 * ApiRepositoryCmp to fill a TagManager's injectable fields.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.TagManager;
import com.nd.uc.account.internal.di.interfaces.TagManagerScope;
import com.nd.uc.account.internal.di.module.TagModule;

import dagger.Component;

@Component(modules = TagModule.class,
        dependencies = ApiRepositoryCmp.class)
@TagManagerScope
public interface TagCmp {

    void inject(TagManager tagManager);

}
