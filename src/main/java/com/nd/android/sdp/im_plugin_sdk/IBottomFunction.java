package com.nd.android.sdp.im_plugin_sdk;

/**
 * A function a plugin offers in the bottom bar of a chat (the chat presenter lists them).
 */
public interface IBottomFunction {
}
