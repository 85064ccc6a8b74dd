package com.nd.smartcan.appfactory.script.webkit.utils;

/**
 * Constants and switches of the factory's web container.
 */
public final class WebViewConst {

    /**
     * Whether the web container uses the X5 core; switched off for devices (or Android versions)
     * where X5 cannot run, then the system WebView is used.
     */
    public static boolean isUseX5 = true;

    /**
     * Path segment of addresses whose resources may be answered from the files of a local light
     * app instead of the network ("&lt;host&gt;/dynamic/...").
     */
    public static final String INTERCEPT_KEY_DYNAMIC = "dynamic";

    /**
     * How much page information a menu click event gets.
     */
    public enum MenuType {
        /** Only the basic page information. */
        BASIC,
        /** All the page information (title, address, page content info). */
        FULL
    }

    /**
     * Only static members; never instantiated. isUseX5 is a mutable static that
     * WebContainerFactory reads at each container creation.
     */
    private WebViewConst() {
    }
}
