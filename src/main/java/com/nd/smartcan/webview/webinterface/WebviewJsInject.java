package com.nd.smartcan.webview.webinterface;

/**
 * Scripts the container runs in a page for native actions.
 */
public final class WebviewJsInject {

    /** Script leaving the page's HTML5 full screen. */
    public static final int TYPE_EXIT_FULL_SCREEN = 2;

    /**
     * Tries the standard API first, then the WebKit-prefixed ones. The first two act only while an
     * element is in full screen.
     */
    private static final String EXIT_FULL_SCREEN_JS = "javascript:(function(){"
            + "var d=document;"
            + "if(d.exitFullscreen&&d.fullscreenElement){d.exitFullscreen();}"
            + "else if(d.webkitExitFullscreen&&d.webkitFullscreenElement){d.webkitExitFullscreen();}"
            + "else if(d.webkitCancelFullScreen){d.webkitCancelFullScreen();}"
            + "})();";

    /**
     * Only static members; not meant to be created.
     */
    private WebviewJsInject() {
    }

    /**
     * @param url  the page the script is for
     * @param type the action, e.g. {@link #TYPE_EXIT_FULL_SCREEN}
     * @return the script, or null when there is none for this page and action
     */
    public static String getJsCode(String url, int type) {
        // A null url gives no script, whatever the type.
        if (url == null) {
            return null;
        }
        if (type == TYPE_EXIT_FULL_SCREEN) {
            return EXIT_FULL_SCREEN_JS;
        }
        return null;
    }
}
