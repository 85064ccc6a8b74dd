package com.nd.smartcan.frame.js;

/**
 * A class offered to page scripts as a type: the script creates its own instances of it (unlike an
 * {@link IJsModule}, of which the page reaches one shared object). Its public methods taking
 * ({@link INativeContext}, {@link org.json.JSONObject}) are callable from the page.
 */
public interface IJsInstance {
}
