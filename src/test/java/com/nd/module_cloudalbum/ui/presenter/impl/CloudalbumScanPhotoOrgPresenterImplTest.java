/*
 * Tests the org album photo viewer presenter and the org photo play presenter against a loopback
 * service, with an org owner whose id is 9. Each test creates an album and photos in the loopback
 * and then syncs the album with syncAlbum, which must report completion before any presenter runs.
 * The first test reads the praise and comment counts for each photo, then saves a synced photo
 * into the public pictures folder using the sync data. The second test checks where each photo's
 * image comes from, depending on whether the photo existed at sync time, and checks that an image
 * nobody serves ends in an error. The views are inner classes so they can hand out the test's
 * context and owner.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.CloudAlbumSyncInfo;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoOrgPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgPhotoPlayPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoPlayPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The photo viewer of an org album: the photos' praise and comment counts, a synced photo saved
 * into the gallery from the sync data; playing photos with images from the sync data or downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumScanPhotoOrgPresenterImplTest {
    /**
     * The org id 9 here matches the loopback owner key and the catalog id used in the album JSON
     * below.
     */
    private final AlbumOwner mOrg = AlbumOwner.build("9", AlbumOwner.OWNER_TYPE_ORG);
    private AlbumLoopback mLoopback;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        // The app factory's application context, which ViewerView and PlayView return and which
        // the sync dao query needs.
        mContext = AppFactory.instance().getApplicationContext();
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void countsAndSavingASyncedPhoto() throws Exception {
        String albumId = mLoopback.create("o:9", "albums", "{\"title\":\"Sports day\",\"category\":5,\"catalog_id\":\"9\"}")
                .get("id").asText();
        // Only the first photo gets an image, whose src is a file served by the loopback. The
        // first photo also gets one praise and two comments, and the second photo gets none.
        String first = mLoopback.create("o:9", "albums/" + albumId + "/photos", "{\"title\":\"run\",\"image\":{\"src\":\""
                + mLoopback.file("run.jpg", "run") + "\",\"md5\":\"run\",\"mime\":\"image/jpeg\"}}").get("id").asText();
        String second = mLoopback.create("o:9", "albums/" + albumId + "/photos", "{\"title\":\"jump\"}").get("id").asText();
        mLoopback.create("o:9", "photos/" + first + "/praises", "{\"uri\":\"101\"}");
        mLoopback.create("o:9", "photos/" + first + "/comments", "{\"content\":\"Fast!\"}");
        mLoopback.create("o:9", "photos/" + first + "/comments", "{\"content\":\"Well done\"}");
        // Syncing must complete first, because downloadPhotoByCache below works on the photo as
        // read from the sync data.
        assertEquals(CloudAlbumSyncInfo.STATE_COMPLETED, mLoopback.syncAlbum(albumId, "9", mOrg));

        ViewerView view = new ViewerView();
        CloudalbumScanPhotoOrgPresenter presenter = new CloudalbumScanPhotoOrgPresenterImpl(view, null);
        // The counts come back in the order of the ids given: index 0 is the first photo, with 1
        // praise and 2 comments, and index 1 is the second photo, with 0 comments.
        presenter.getPhotoInteraction(Arrays.asList(first, second), mOrg);
        await(() -> view.interactions != null);
        assertEquals(1, view.interactions.get(0).getPraise());
        assertEquals(2, view.interactions.get(0).getComment());
        assertEquals(0, view.interactions.get(1).getComment());

        // Reads the photo from the local sync database by album, photo, owner, user and app id, as
        // stored by syncAlbum above.
        Photo synced = CloudalbumSyncPhotoImageDao.queryPhoto(mContext, albumId, first, mOrg, mLoopback.uid,
                CloudalbumAppUtil.getAppId(), null);
        presenter.downloadPhotoByCache(synced);
        await(() -> view.saved);
        // downPhotoSuccess only sets a flag, so the save is checked by finding at least one file
        // in the cloudalbum directory of the public pictures folder.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cloudalbum");
        assertTrue(gallery.list().length > 0);
        presenter.onDestroy();
    }

    /**
     * Records only the interaction list and whether the save succeeded; the loading calls and
     * toasts do nothing.
     */
    private final class ViewerView implements CloudalbumScanPhotoOrgPresenter.View {
        List<PhotoInteraction> interactions;
        boolean saved;

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOrg;
        }

        @Override
        public void loadingPhotoInteraction(int stringRes) {
        }

        @Override
        public void dismissLoadingPhotoInteraction() {
        }

        @Override
        public void gotPhotoInteractionSuccess(List<PhotoInteraction> list) {
            interactions = list;
        }

        @Override
        public void gotPhotoInteractionFailure() {
        }

        @Override
        public void downPhotoSuccess() {
            saved = true;
        }

        @Override
        public void toast(String message) {
        }

        @Override
        public void toast(int stringRes) {
        }
    }

    @Test
    public void imagesComeFromTheSyncDataOrAreDownloaded() throws Exception {
        String albumId = mLoopback.create("o:9", "albums", "{\"title\":\"Sports day\",\"category\":5,\"catalog_id\":\"9\"}")
                .get("id").asText();
        // run is created before the sync and jump after it, so only run's image is present in the
        // sync data.
        PhotoExt run = photo(albumId, "run", mLoopback.file("run.jpg", "run"));
        assertEquals(CloudAlbumSyncInfo.STATE_COMPLETED, mLoopback.syncAlbum(albumId, "9", mOrg));
        PhotoExt jump = photo(albumId, "jump", mLoopback.file("jump.jpg", "jump"));

        PlayView view = new PlayView();
        CloudalbumOrgPhotoPlayPresenter presenter = new CloudalbumOrgPhotoPlayPresenterImpl(view, null);
        // The images come back in the order of the photos: run's from the org's sync directory,
        // and jump's downloaded into the album's business directory.
        presenter.downloadPhoto(Arrays.asList(run, jump), "9");
        await(() -> view.images != null);
        assertEquals(2, view.images.size());
        assertTrue(view.images.get(0).getSyncLocalPath().contains("cloudalbum/sync/o_9"));
        assertTrue(view.images.get(1).getSyncLocalPath().contains("cloudalbum/business/" + albumId));

        // an image no one can give
        presenter.downloadPhoto(Arrays.asList(photo(albumId, "lost", "http://127.0.0.1:1/lost.jpg")), "9");
        await(() -> view.error != null);
        assertEquals("The photos could not be downloaded", view.error);
        presenter.onDestroy();
    }

    /**
     * Creates a photo with an image in the loopback and reads the returned JSON into a Photo with
     * Jackson, wrapped in the PhotoExt the play presenter takes. The name serves as the title and
     * as the md5.
     */
    private PhotoExt photo(String albumId, String name, String src) throws Exception {
        String json = mLoopback.create("o:9", "albums/" + albumId + "/photos", "{\"title\":\"" + name
                + "\",\"image\":{\"src\":\"" + src + "\",\"md5\":\"" + name + "\",\"mime\":\"image/jpeg\"}}").toString();
        PhotoExt photoExt = new PhotoExt();
        photoExt.setPhoto(new ObjectMapper().readValue(json, Photo.class));
        return photoExt;
    }

    /**
     * Keeps the downloaded images and the last error message; pending and cleanPending do nothing.
     */
    private final class PlayView implements CloudalbumOrgPhotoPlayPresenter.View {
        ArrayList<Image> images;
        String error;

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public void pending(int stringRes) {
        }

        @Override
        public void cleanPending() {
        }

        @Override
        public void errorToast(String message) {
            error = message;
        }

        @Override
        public void photoDownloaded(ArrayList<Image> list) {
            images = list;
        }
    }
}
