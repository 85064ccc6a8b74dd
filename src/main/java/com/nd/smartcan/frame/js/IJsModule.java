package com.nd.smartcan.frame.js;

/**
 * A native module offered to page scripts. Its public methods taking
 * ({@link INativeContext}, {@link org.json.JSONObject}) are callable from the page.
 */
public interface IJsModule {

    /**
     * @return the name the page reaches the module by; several names may be given separated by
     * commas
     */
    String getEntryName();
}
