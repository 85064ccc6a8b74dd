/*
 * Tests ImageUrlFactory's address builders. downUrl makes a content-service download address from
 * a dentry id and an optional size, on the base bound in GlobalHttpConfig. When a download base is
 * bound too, it is used instead. appendUpon adds an ext parameter to an existing http or https
 * address. tearDown unbinds both keys after every test, since GlobalHttpConfig is global and a
 * bound base would change the outcome of downUrlNeedsTheContentServiceAddress.
 */
package com.nd.sdp.android.common.urlfactory.image;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** CS image addresses: download addresses of dentries, parameters added to addresses. */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlFactoryTest {

    @After
    public void tearDown() {
        // The test relies on binding null to leave the key unset, as the missing-address test
        // expects.
        GlobalHttpConfig.bindArgument(ImageUrlFactory.DOWNLOAD_BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(ImageUrlFactory.CONTENT_BASE_URL_KEY, null);
    }

    @Test
    public void downUrlIsBuiltOnTheBoundContentServiceAddress() {
        GlobalHttpConfig.bindArgument(ImageUrlFactory.CONTENT_BASE_URL_KEY, "http://cs.test/v0.1");
        // The slash in the dentry id is percent-encoded as %2F.
        assertEquals("http://cs.test/v0.1/download?dentryId=a%2Fb&size=80",
                ImageUrlFactory.downUrl().dentryId("a/b").size(80).url());
        // No size: the image itself.
        assertEquals("http://cs.test/v0.1/download?dentryId=abc", ImageUrlFactory.downUrl().dentryId("abc").url());

        // The download address, when bound, comes first.
        GlobalHttpConfig.bindArgument(ImageUrlFactory.DOWNLOAD_BASE_URL_KEY, "http://down.test/v0.1/");
        // The bound base's trailing slash does not produce a double slash before download.
        assertEquals("http://down.test/v0.1/download?dentryId=abc&size=120",
                ImageUrlFactory.downUrl().dentryId("abc").size(120).url());

        try {
            // A size alone, with no dentry id, is refused with IllegalArgumentException.
            ImageUrlFactory.downUrl().size(80).url();
            fail("no dentry id");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void downUrlNeedsTheContentServiceAddress() {
        try {
            // With neither base bound, url() throws IllegalStateException, a different exception
            // from a missing dentry id.
            ImageUrlFactory.downUrl().dentryId("abc").url();
            fail("no address bound");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void appendUponSetsTheExtParameter() {
        String ext = Utils.ext();
        assertEquals("webp", ext); // SDK 35 decodes WebP
        assertEquals("http://h/download?dentryId=1&size=80&ext=webp",
                ImageUrlFactory.appendUpon("http://h/download?dentryId=1&size=80").ext().url());
        assertEquals("https://h/a.png?ext=webp", ImageUrlFactory.appendUpon("https://h/a.png").ext().url());
        // An ext already there is replaced, once; a fragment stays at the end.
        assertEquals("http://h/x?ext=webp&a=1#top",
                ImageUrlFactory.appendUpon("http://h/x?ext=png&a=1&ext=gif#top").ext().url());

        // Null, empty, a bare path and an ftp address are each refused by appendUpon itself,
        // before url() is reached.
        for (String bad : new String[]{null, "", "/sdcard/a.png", "ftp://h/a.png"}) {
            try {
                ImageUrlFactory.appendUpon(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void sizeFromWidthIsTheSmallestSizeThatCoversIt() {
        // In the asserted cases the result is the first listed size at or above the width: 1 gives
        // 80, 81 is just over 80 so it gives 120, 240 matches exactly, and 2000 is capped at 480.
        assertEquals(80, Utils.getSizeFromWidth(1).getSize());
        assertEquals(120, Utils.getSizeFromWidth(81).getSize());
        assertEquals(240, Utils.getSizeFromWidth(240).getSize());
        assertEquals(480, Utils.getSizeFromWidth(2000).getSize());
    }
}
