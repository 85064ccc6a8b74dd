package com.nd.sdp.android.gcl.glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The cache key of an image address leaves out the credentials of the request. */
@RunWith(RobolectricTestRunner.class)
public class FixedEbpUrlTest {

    @Test
    public void cacheKeyLeavesOutTheCredentials() {
        // toStringUrl keeps session for the request; only the cache key drops it.
        FixedEbpUrl url = FixedEbpUrl.from("http://cs.test/v0.1/download?dentryId=d1&session=s-123&size=80");
        assertEquals("http://cs.test/v0.1/download?dentryId=d1&session=s-123&size=80", url.toStringUrl());
        assertEquals("http://cs.test/v0.1/download?dentryId=d1&size=80", url.getCacheKey());
        // Another session, the same image: the same key, hence the same cached copy.
        assertEquals(url, FixedEbpUrl.from("http://cs.test/v0.1/download?dentryId=d1&size=80&session=s-456"));

        // token and expires are dropped too, and with no parameter left the '?' goes as well.
        assertEquals("http://h/a.jpg", FixedEbpUrl.from("http://h/a.jpg?token=t&expires=1").getCacheKey());
        // Surrounding spaces are trimmed, and a scheme-relative address gets http.
        assertEquals("http://h/a.jpg", FixedEbpUrl.from(" //h/a.jpg ").toStringUrl());
        assertEquals("http://h/a.jpg", FixedEbpUrl.from("//h/a.jpg").getCacheKey());
    }

    @Test
    public void anEmptyAddressGivesNothingToLoad() {
        assertNull(FixedEbpUrl.from(null));
        // A blank address counts as empty.
        assertNull(FixedEbpUrl.from("  "));
    }
}
