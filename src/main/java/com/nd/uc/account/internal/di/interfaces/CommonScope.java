package com.nd.uc.account.internal.di.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger 作用域：在其组件的生命周期内只建一个实例
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CommonScope {
}
