/*
 * Declares what the factory calls on a protocol: initialize with its configuration, build or open
 * pages for a PageUri, check whether an address resolves, and release it in onDestroy.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;

import java.util.Map;

/**
 * Opens the pages of one address protocol ("cmp", "http", "local", ...).
 */
public interface IResourceProtocol {

    void initialize(Map<String, Object> configMap);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    boolean isUrlResolvable(PageUri pageUri);

    void onDestroy();
}
