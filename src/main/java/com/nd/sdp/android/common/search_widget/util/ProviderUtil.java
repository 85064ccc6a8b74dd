/*
 * Finds the ISearchProvider implementations registered with the service loader, and picks one of
 * them by its search source code.
 */
package com.nd.sdp.android.common.search_widget.util;

import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The search providers the modules of this build register (service loader of ISearchProvider).
 */
public final class ProviderUtil {

    private ProviderUtil() {
    }

    @SuppressWarnings("rawtypes")
    public static List<ISearchProvider> getProviders() {
        List<ISearchProvider> providers = new ArrayList<>();
        for (ISearchProvider provider : AnnotationServiceLoader.load(ISearchProvider.class)) {
            providers.add(provider);
        }
        return providers;
    }

    /**
     * Scans the providers in load order and returns the first whose source code equals sourceCode
     * (two nulls count as equal), or null when none matches; each call runs the loader again.
     */
    @SuppressWarnings("rawtypes")
    public static ISearchProvider getProvider(String sourceCode) {
        for (ISearchProvider provider : getProviders()) {
            if (TextUtils.equals(sourceCode, provider.getSearchSourceCode())) {
                return provider;
            }
        }
        return null;
    }

    public static boolean isProviderRegistered(String sourceCode) {
        return getProvider(sourceCode) != null;
    }
}
