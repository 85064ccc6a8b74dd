/*
 * Stand-in for React Native's com.facebook.react.common.LifecycleState (the later React Native API
 * the app's wrapper is written for; the served 0.20.1 has it in com.facebook.react): the host
 * lifecycle states of a React instance.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
