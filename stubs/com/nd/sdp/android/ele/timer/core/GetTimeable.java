/*
 * Stand-in for the maker's timer library (com.nd.sdp.android.ele.timer.core, not in this tree):
 * asks a service for the server's time (ms); called off the main thread.
 */
package com.nd.sdp.android.ele.timer.core;

public interface GetTimeable {

    long queryTime();
}
