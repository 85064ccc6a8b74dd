/*
 * Syncs an org album from the album loopback onto the device twice through the loopback's
 * syncAlbum. The first sync must bring both photos and their image files. After one photo is
 * deleted and another added on the service, the second sync must leave exactly the changed set and
 * must have requested the album's "bulks" path for changes. Syncing an album id the service never
 * created must end in STATE_STOP. Sync settings are set up with init in setUp, before any sync
 * runs.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import servers.CloudalbumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sync engine: an org album is brought onto the device in full, then only its changes; an
 * album removed from the service ends its sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumSyncOperatorTest {
    /**
     * Matches the catalog_id the album is created with, so sync and album refer to the same
     * catalog.
     */
    private static final String CATALOG = "c1";
    /**
     * The org owner "9" corresponds to the "o:9" owner path used when records are created on the
     * loopback.
     */
    private final AlbumOwner mOrg = AlbumOwner.build("9", AlbumOwner.OWNER_TYPE_ORG);
    private AlbumLoopback mLoopback;
    private Context mContext;
    /**
     * The owner-relative path of the album's photos. The test sets it before the first postPhoto,
     * which splits it into owner and path.
     */
    private String mPhotos;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mContext = AppFactory.instance().getApplicationContext();
        SyncSettingPreferences.getsInstance().init(mContext);
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void anAlbumIsSyncedInFullThenByItsChanges() throws Exception {
        String albumId = mLoopback.create("o:9", "albums", "{\"title\":\"Sports day\",\"catalog_id\":\"c1\"}").get("id").asText();
        mPhotos = "o:9/albums/" + albumId + "/photos";
        String first = postPhoto("run.jpg", "the run");
        postPhoto("jump.jpg", "the jump");

        // After the first sync, the device holds both photos, found by their titles.
        assertEquals(CloudAlbumSyncInfo.STATE_COMPLETED, sync(albumId));
        List<String> titles = localTitles(albumId);
        assertEquals(2, titles.size());
        assertTrue(titles.contains("run.jpg") && titles.contains("jump.jpg"));
        PhotoExt kept = CloudalbumSyncPhotoImageDao.queryPhotos(mContext, albumId, mOrg, mLoopback.uid, "env", null).get(0);
        // The image file of a stored photo must exist at the local path the sync recorded for it.
        assertTrue(SyncUtil.isImageFileAvailable(kept.getPhoto().getImage().getSyncLocalPath()));

        // changes on the service: one photo removed, one added; the next sync takes just them
        new ClientResource(mLoopback.server.url(CloudalbumServer.BASE_PATH
                + "/owners/" + mPhotos + "/" + first)).delete();
        postPhoto("prize.jpg", "the prize");
        // The second sync must end with "prize" added and "run" removed on the device, with "jump"
        // kept.
        assertEquals(CloudAlbumSyncInfo.STATE_COMPLETED, sync(albumId));
        titles = localTitles(albumId);
        assertEquals(2, titles.size());
        assertTrue(titles.contains("prize.jpg") && titles.contains("jump.jpg"));
        // the second sync asked for the changes only
        boolean incremental = false;
        // Every request the loopback server recorded is scanned; any path ending in
        // "<albumId>/bulks" shows that changes were fetched.
        for (RestServer.Request request : mLoopback.server.requests()) {
            // The |= keeps the flag true once any request has matched.
            incremental |= request.path().endsWith(albumId + "/bulks");
        }
        assertTrue(incremental);
    }

    @Test
    public void anAlbumRemovedFromTheServiceStopsItsSync() throws Exception {
        // No album "404" was created on the service, so the sync must stop rather than complete.
        assertEquals(CloudAlbumSyncInfo.STATE_STOP, sync("404"));
    }

    /**
     * Stores the content as a file on the loopback and creates a photo record whose image src
     * points to it. The md5 is set to the file name so each photo differs. Returns the new photo's
     * id.
     */
    private String postPhoto(String name, String content) throws Exception {
        String src = mLoopback.file(name, content);
        // Splits "o:9/albums/<id>/photos" at the first slash into the owner "o:9" and the path
        // "albums/<id>/photos".
        ObjectNode photo = mLoopback.create(mPhotos.substring(0, mPhotos.indexOf('/')), mPhotos.substring(mPhotos.indexOf('/') + 1),
                "{\"title\":\"" + name + "\",\"image\":{\"src\":\"" + src + "\",\"md5\":\"" + name + "\",\"mime\":\"image/jpeg\"}}");
        return photo.get("id").asText();
    }

    /**
     * Every sync in this test uses catalog "c1", the org owner and environment "env".
     */
    private int sync(String albumId) throws InterruptedException {
        return mLoopback.syncAlbum(albumId, CATALOG, mOrg, "env");
    }

    /**
     * Lists the titles of the photos kept on the device for the album, queried with the org owner,
     * the loopback uid and "env".
     */
    private List<String> localTitles(String albumId) {
        List<String> titles = new ArrayList<>();
        for (PhotoExt photoExt : CloudalbumSyncPhotoImageDao.queryPhotos(mContext, albumId, mOrg, mLoopback.uid, "env", null)) {
            titles.add(photoExt.getPhoto().getTitle());
        }
        return titles;
    }
}
