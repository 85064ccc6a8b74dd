package com.nd.smartcan.appfactory.component;

/**
 * A {@link WebviewObserver} that can keep the page's default back button in the title bar.
 */
public interface IWebviewBackObserver {

    /** True when the page at this address keeps the default back button. */
    boolean isUserDefaultBack(String url);
}
