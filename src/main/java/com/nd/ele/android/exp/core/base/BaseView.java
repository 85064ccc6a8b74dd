package com.nd.ele.android.exp.core.base;

/**
 * A view of the exam player's pages, driven by its presenter T.
 */
public interface BaseView<T extends BasePresenter> {
}
