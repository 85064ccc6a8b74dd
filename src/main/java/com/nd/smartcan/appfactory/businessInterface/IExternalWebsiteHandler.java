package com.nd.smartcan.appfactory.businessInterface;

/**
 * Checks addresses of outside web sites before a web page loads them ("external website
 * warning"): addresses known as malicious are redirected to a warning page.
 */
public interface IExternalWebsiteHandler {

    /** True when the address must be checked (it is an outside site). */
    boolean isNeedConvert(String url);

    /** The type the cache knows for the address: "blacklist", "normal", or null when unknown. */
    String getUrlTypeByCache(String url);

    /**
     * Checks the address (may use the network; called off the UI thread).
     *
     * @param url     the address to check
     * @param urlType the cached type of the address, "blacklist" or "not_exists"
     * @return the address to load instead (a "local://" warning page), or null to keep loading
     */
    String filter(String url, String urlType);

    /** The address the user chose to visit anyway, by the uuid handed out with the warning. */
    String getUrlByUUID(String uuid);

    /** Releases what the handler holds for the closed page. */
    void destroy();
}
