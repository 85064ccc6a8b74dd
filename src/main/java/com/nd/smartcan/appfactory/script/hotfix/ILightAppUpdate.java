package com.nd.smartcan.appfactory.script.hotfix;

/**
 * A page showing a light (H5) app, which can be reloaded when a new version of the app's files
 * has been installed.
 */
public interface ILightAppUpdate {

    /** The address the page's protocol address resolves to now. */
    String getWantLoadLightUrl();

    /** The address the page shows. */
    String getCurrentLightUrl();

    /** Loads this address in the page. */
    void reload(String url);
}
