package com.nd.sdp.android.serviceloader;

/** A service of the tests, declared by {@link Provider_IGreeter}. */
public interface IGreeter {
    /**
     * Each implementation returns a fixed word, so the order of loading can be checked.
     */
    String greet();
}
