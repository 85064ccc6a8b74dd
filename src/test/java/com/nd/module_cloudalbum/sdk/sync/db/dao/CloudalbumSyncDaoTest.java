/*
 * Writes org album data straight through the sync DAOs and reads it back. The first test covers
 * albums, where a repeated id updates in place, an empty id is refused and the biz type separates
 * rows. The second test covers album sync marks with their version, and photos of an album. Each
 * test writes its own rows before reading them back.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The org album sync data kept on the device: albums per owner, catalog and biz type, their sync
 * marks and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumSyncDaoTest {

    /**
     * Org owner "88", used for every insert and query in both tests.
     */
    private final AlbumOwner mOrg = AlbumOwner.build("88", AlbumOwner.OWNER_TYPE_ORG);

    @Test
    public void albumsAreKeptPerCatalogAndBizTypeAndUpdatedInPlace() {
        Context context = RuntimeEnvironment.getApplication();
        // "a1" and "a2" go in with a null biz type. "a1" is written again with a new title, and
        // "a3" is written under the "exam" biz type.
        assertTrue(CloudalbumSyncAlbumDao.insertOrUpdateAlbum(context, album("a1", "Sports day"), mOrg, "7", "env", null));
        assertTrue(CloudalbumSyncAlbumDao.insertOrUpdateAlbum(context, album("a2", "Graduation"), mOrg, "7", "env", null));
        assertTrue(CloudalbumSyncAlbumDao.insertOrUpdateAlbum(context, album("a1", "Sports day 2026"), mOrg, "7", "env", null));
        assertTrue(CloudalbumSyncAlbumDao.insertOrUpdateAlbum(context, album("a3", "Other biz"), mOrg, "7", "env", "exam"));
        // an album without an id is refused
        assertFalse(CloudalbumSyncAlbumDao.insertOrUpdateAlbum(context, album("", "No id"), mOrg, "7", "env", null));

        // Catalog "c1" with a null biz type yields two albums: "a1" once, despite its two writes,
        // and "a2". "a3" belongs to another biz type and is not counted.
        List<Album> albums = CloudalbumSyncAlbumDao.queryAlbums(context, Arrays.<String>asList(), "c1", mOrg, "7", "env", null);
        assertEquals(2, albums.size());
        // The second write of "a1" replaced its title rather than adding a row.
        Album first = CloudalbumSyncAlbumDao.queryAlbum(context, "a1", "c1", false, mOrg, "7", "env", null);
        assertEquals("Sports day 2026", first.getTitle());
        // "a3" is not found under the null biz type but is found under "exam", so the biz type
        // partitions the stored albums.
        assertNull(CloudalbumSyncAlbumDao.queryAlbum(context, "a3", "c1", false, mOrg, "7", "env", null));
        assertEquals("Other biz", CloudalbumSyncAlbumDao.queryAlbum(context, "a3", "c1", false, mOrg, "7", "env", "exam").getTitle());
    }

    @Test
    public void syncMarksAndPhotosOfAnAlbum() {
        Context context = RuntimeEnvironment.getApplication();
        // Records a mark for album "a1" in catalog "c1" with state NORMAL and version "v5", which
        // queryAlbumSyncVer returns below.
        assertTrue(CloudalbumSyncMarkDao.insertOrUpdateSyncMark(context, "a1",
                com.nd.module_cloudalbum.sdk.sync.model.SyncType.ALBUM, "c1",
                com.nd.module_cloudalbum.sdk.sync.model.SyncType.CATALOG, SyncState.NORMAL, "v5", mOrg, "7", "env", null));
        assertTrue(CloudalbumSyncMarkDao.hasAlbumSyncMark(context, "a1", "c1", mOrg, "7", "env", null));
        assertEquals("v5", CloudalbumSyncMarkDao.queryAlbumSyncVer(context, "a1", "c1", mOrg, "7", "env", null));
        // Album "a2" never got a mark, so none is reported for it.
        assertFalse(CloudalbumSyncMarkDao.hasAlbumSyncMark(context, "a2", "c1", mOrg, "7", "env", null));

        assertTrue(CloudalbumSyncPhotoImageDao.insertOrUpdatePhoto(context, photo("p1", "a1"), "v5", mOrg, "88", "env", null));
        assertTrue(CloudalbumSyncPhotoImageDao.insertOrUpdatePhoto(context, photo("p2", "a1"), "v5", mOrg, "88", "env", null));
        // A photo with an empty id is refused, so the album keeps two photos.
        assertFalse(CloudalbumSyncPhotoImageDao.insertOrUpdatePhoto(context, photo("", "a1"), "v5", mOrg, "88", "env", null));
        List<PhotoExt> photos = CloudalbumSyncPhotoImageDao.queryPhotos(context, "a1", mOrg, "88", "env", null);
        assertEquals(2, photos.size());
        // p1 comes back first, and its src is the one the helper built from its id.
        assertEquals("/dentries/p1.jpg", photos.get(0).getPhoto().getImage().getSrc());
    }

    /**
     * Every album built here is placed in catalog "c1", the catalog queried above.
     */
    private static Album album(String id, String title) {
        Album album = new Album();
        album.setAlbumId(id);
        album.setTitle(title);
        album.setCatalogId("c1");
        return album;
    }

    /**
     * Derives the image fields from the id, so "p1" gets src "/dentries/p1.jpg" and md5 "md5-p1".
     */
    private static Photo photo(String id, String albumId) {
        Photo photo = new Photo();
        photo.setPhotoId(id);
        photo.setAlbumId(albumId);
        Image image = new Image();
        image.setSrc("/dentries/" + id + ".jpg");
        image.setMd5("md5-" + id);
        photo.setImage(image);
        return photo;
    }
}
