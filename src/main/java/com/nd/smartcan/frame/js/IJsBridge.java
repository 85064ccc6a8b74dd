package com.nd.smartcan.frame.js;

/**
 * The script bridge of a web view: offers native objects to the page's scripts by name.
 */
public interface IJsBridge {

    /**
     * Offers the object to the page's scripts under this name (the page reaches it as a global
     * of that name from its next load on).
     */
    void injectToJs(String name, Object instance);
}
