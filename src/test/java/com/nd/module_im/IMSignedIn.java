package com.nd.module_im;

import org.junit.rules.ExternalResource;

import nd.sdp.android.im.sdk.IMManagerTest;
import servers.RestServer;

/** Signed in as amy with IM started over the loopback IM transport (as the IM SDK's own test does), for one test. */
public class IMSignedIn extends ExternalResource {

    private final IMManagerTest mSession = new IMManagerTest();

    @Override
    protected void before() throws Throwable {
        // Signs in and starts IM; after() tears the session down.
        mSession.setUp();
    }

    /** The loopback servers of the session. */
    public RestServer server() {
        return mSession.server();
    }

    @Override
    protected void after() {
        try {
            mSession.tearDown();
        } catch (Exception e) {
            // after() cannot throw a checked exception, so it is wrapped.
            throw new IllegalStateException(e);
        }
    }
}
