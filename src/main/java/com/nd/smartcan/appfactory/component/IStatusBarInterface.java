package com.nd.smartcan.appfactory.component;

/**
 * A page that chooses the colour of the status bar above it.
 */
public interface IStatusBarInterface {

    /**
     * A colour int in the form android.graphics.Color uses.
     */
    int getStatusBarColor();
}
