package com.nd.sdp.module.bridge.module;

/**
 * A native object that a module offers to page scripts through the web view's script bridge
 * ({@link com.nd.smartcan.frame.js.IJsBridge#injectToJs}).
 */
public interface IModuleJsBridge {
}
