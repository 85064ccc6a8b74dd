package com.nd.smartcan.webview.webinterface;

/**
 * What a web page offers its scripts and its container beyond loading: full screen, title bar
 * fading, uuid-approved loads and the back key conversation with the page.
 */
public interface IWebviewBusinessInterface {

    /** Hides the bars around the page. */
    void enterFullScreen();

    /** Shows the bars hidden by {@link #enterFullScreen()} again. */
    void exitFullScreen();

    /**
     * Whether the bars are hidden by enterFullScreen() and not yet shown again by
     * exitFullScreen().
     */
    boolean isFullScreen();

    /**
     * Makes the title bar fade in while scrolling, up to the given part of the page.
     */
    void setTitleBarGradientDynamic(float gradientDividingIndex);

    /**
     * Loads the page a uuid stands for (a warned external site the user accepted).
     */
    void loadUrlFromJsSdk(String uuid);

    /**
     * The page's answer to "do you take the back key?".
     */
    void isJsTakeKeyBack(boolean isJsTakeKeyBack);

    /**
     * The page asks for a native back step.
     */
    void trigerNativeKeyBack();
}
