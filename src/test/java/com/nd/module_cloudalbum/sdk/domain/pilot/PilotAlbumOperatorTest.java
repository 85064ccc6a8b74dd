/*
 * Seeds the album loopback with two pilot albums for the test user, each with two open banners,
 * then loads them through PilotAlbumOperator. The first test covers the device-side state: closing
 * a banner and marking an album as seen both survive a fresh load from the service. The second
 * test points the album base URL at a dead port and expects the network failure to reach the
 * caller as a ResourceException. Local tables must be set up with initTables after the loopback
 * starts and before any load.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Pilot albums: fetched from the album service, merged with what the device keeps, and their
 * state kept locally.
 */
@RunWith(RobolectricTestRunner.class)
public class PilotAlbumOperatorTest {
    private AlbumLoopback mLoopback;
    /**
     * A user owner built from the loopback's uid, passed to every operator call so that local
     * state and service records line up.
     */
    private AlbumOwner mOwner;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mOwner = AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER);
        for (String title : new String[]{"Class trip", "Sports day"}) {
            // Each title seeds one pilot album record with status 0 and two banners. The ids come
            // from title.hashCode(), which String defines the same way on every run, so the two
            // albums and their banners get distinct, repeatable ids.
            mLoopback.create("u:" + mLoopback.uid, "pilot_albums", "{\"pilot_album\":{\"pilot_album_id\":\"" + title.hashCode() + "\",\"title\":\"" + title + "\"},"
                    + "\"last_update_at\":\"2026-12-01T08:00:00.000+0800\",\"status\":0,\"banners\":["
                    + "{\"pilot_banner_id\":\"b1" + title.hashCode() + "\",\"pilot_album_id\":\"" + title.hashCode()
                    + "\",\"image\":{\"src\":\"http://cs/b1.jpg\"},\"status\":0},"
                    + "{\"pilot_banner_id\":\"b2" + title.hashCode() + "\",\"pilot_album_id\":\"" + title.hashCode()
                    + "\",\"image\":{\"src\":\"http://cs/b2.jpg\"},\"status\":0}]}");
        }
        // The operator's local tables are needed before loadPilotAlbums can keep albums and
        // banners on the device.
        PilotAlbumOperator.getInstance().initTables(AppFactory.instance().getApplicationContext());
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void pilotAlbumsAreFetchedKeptAndTheirStateSurvivesARefresh() throws Exception {
        ArrayList<PilotAlbumExt> pilotAlbums = PilotAlbumOperator.loadPilotAlbums(null, true, true, mOwner, null);
        // One entry is expected for each seeded record, and the album at index 0 starts with the
        // service's status 0.
        assertEquals(2, pilotAlbums.size());
        PilotAlbumExt first = pilotAlbums.get(0);
        assertEquals(0, first.getStatus());

        // its banners are kept on the device; a closed one is no longer offered
        String pilotAlbumId = first.getPilotAlbum().getPilotAlbumId();
        ArrayList<PilotBanner> banners = PilotAlbumOperator.getInstance().getAvailablePilotBanners(pilotAlbumId, mOwner, null);
        assertEquals(2, banners.size());
        // Closing the first banner is expected to succeed, after which getAvailablePilotBanners
        // returns one banner instead of two.
        assertTrue(PilotAlbumOperator.getInstance().closeBanner(mOwner, banners.get(0), 1, null));
        assertEquals(1, PilotAlbumOperator.getInstance().getAvailablePilotBanners(pilotAlbumId, mOwner, null).size());

        // seen once: the album is no longer shown as new, also after the service is asked again
        assertTrue(PilotAlbumOperator.getInstance().makePilotAlbumUnpopular(mOwner, first, null));
        // The reload asks the service again, which still reports status 0 for both albums, so the
        // status of 2 checked below can only come from the state kept on the device.
        ArrayList<PilotAlbumExt> again = PilotAlbumOperator.loadPilotAlbums(null, true, true, mOwner, null);
        assertEquals(2, again.size());
        for (PilotAlbumExt pilotAlbum : again) {
            String id = pilotAlbum.getPilotAlbum().getPilotAlbumId();
            // The expected status is picked per album: 2 for the album that was marked as seen and
            // 0 for the other, which was left untouched.
            assertEquals(id.equals(first.getPilotAlbum().getPilotAlbumId()) ? 2 : 0, pilotAlbum.getStatus());
        }
    }

    @Test
    public void aServiceErrorReachesTheCaller() {
        // a host where no service listens
        GlobalHttpConfig.bindArgument(CloudalbumConfig.BASE_URL_KEY, "http://127.0.0.1:1/cloudalbum");
        try {
            PilotAlbumOperator.loadPilotAlbums(null, true, false, mOwner, null);
            fail("expected the service error");
        } catch (ResourceException e) {
            assertEquals(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode(), e.getStatus().getCode());
        } catch (Exception e) {
            fail("unexpected " + e);
        }
    }
}
