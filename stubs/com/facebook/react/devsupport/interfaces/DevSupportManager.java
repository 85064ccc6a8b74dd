/*
 * Stand-in for React Native's com.facebook.react.devsupport.interfaces.DevSupportManager (later
 * React Native API): the developer support switch and its options dialog, the members the app's
 * wrapper calls.
 */
package com.facebook.react.devsupport.interfaces;

public interface DevSupportManager {

    boolean getDevSupportEnabled();

    void setDevSupportEnabled(boolean isDevSupportEnabled);

    void showDevOptionsDialog();
}
