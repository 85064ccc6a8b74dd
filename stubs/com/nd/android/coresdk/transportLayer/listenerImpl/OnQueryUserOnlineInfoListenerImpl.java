package com.nd.android.coresdk.transportLayer.listenerImpl;

/**
 * Stand-in for the IM core's listener of users' online information, a class the tree names (in
 * Provider_OnQueryUserOnlineInfoListener) without showing what it does: nothing in the tree asks
 * the IM server for another user's online information, or reads it. It listens to nothing: no
 * listener interface is loaded for the list, and the class only lets the list load.
 */
public final class OnQueryUserOnlineInfoListenerImpl {

    private OnQueryUserOnlineInfoListenerImpl() {
    }
}
