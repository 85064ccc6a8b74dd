/*
 * Tests the time line presenter against a loopback service. Photos from two albums come back
 * grouped by day, newest first, in pages that extend the previous result, and selected photos are
 * downloaded into the gallery or deleted. Each presenter call answers through TimeLineView, whose
 * fields start as null and are reset before any step that waits on them again. The presenter is
 * destroyed and the loopback stopped after each test.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.os.Environment;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The time line of a user: all photos of the albums, newest first, page by page; several deleted
 * or downloaded at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumTimeLinePresenterImplTest {
    private AlbumLoopback mLoopback;
    private TimeLineView mView;
    private CloudalbumTimeLinePresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mView = new TimeLineView(AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER));
        mPresenter = new CloudalbumTimeLinePresenterImpl(mView, null);
    }

    @After
    public void tearDown() {
        mPresenter.onDestroy();
        mLoopback.stop();
    }

    @Test
    public void photosArePagedDeletedAndDownloaded() throws Exception {
        String owner = "u:" + mLoopback.uid;
        String trip = mLoopback.create(owner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        String home = mLoopback.create(owner, "albums", "{\"title\":\"Home\"}").get("id").asText();
        // Three photos across two albums and two days: beach and then garden on the earlier day,
        // and hill on the following day. Each image is a file served by the loopback.
        photo(owner, trip, "beach.jpg", "2026-07-01T10:00:00.000+0800");
        photo(owner, home, "garden.jpg", "2026-07-01T18:00:00.000+0800");
        photo(owner, trip, "hill.jpg", "2026-07-02T09:00:00.000+0800");

        // Page size 2 and a first load with no previous result: 3 photos in total, 2 of them in
        // this page.
        mPresenter.getTimeLine(null, "", "2", true);
        await(() -> mView.timeLine != null);
        TimeLineItems timeLine = mView.timeLine;
        assertEquals(3, timeLine.getTotal());
        assertEquals(2, timeLine.getCurTotal());
        // The last photo of the last day group becomes the cursor for the next page.
        ArrayList<PhotoExt> lastDay = timeLine.getItems().get(timeLine.getItems().size() - 1).getPhotos();
        mView.timeLine = null;
        // The earlier result is passed back, and the test expects the new result to hold both
        // pages: curTotal 3, in two day groups.
        mPresenter.getTimeLine(timeLine, lastDay.get(lastDay.size() - 1).getPhoto().getPhotoId(), "2", false);
        await(() -> mView.timeLine != null);
        // two days: the 2nd of July (hill), the 1st (garden, beach)
        assertEquals(3, mView.timeLine.getCurTotal());
        assertEquals(2, mView.timeLine.getItems().size());
        assertEquals("hill.jpg", mView.timeLine.getItems().get(0).getPhotos().get(0).getPhoto().getTitle());
        ArrayList<PhotoExt> firstOfJuly = mView.timeLine.getItems().get(1).getPhotos();
        // garden and beach share the earlier day's group.
        assertEquals(2, firstOfJuly.size());

        // Downloads a copy holding only the first photo of that day, and exactly one file is then
        // expected in the gallery folder.
        mPresenter.multiDownloadPhotos(new ArrayList<>(firstOfJuly.subList(0, 1)));
        await(() -> mView.downloaded != null);
        assertTrue(mView.downloaded);
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cloudalbum");
        // The count of exactly 1 relies on the folder holding nothing from before this download.
        assertEquals(1, gallery.list().length);

        // Deletes both photos of the earlier day; a fresh first page of size 20 should then show
        // only hill.
        mPresenter.multiDeletePhotos(firstOfJuly);
        await(() -> mView.deleted != null);
        assertTrue(mView.deleted);
        mView.timeLine = null;
        mPresenter.getTimeLine(null, "", "20", true);
        await(() -> mView.timeLine != null);
        assertEquals(1, mView.timeLine.getTotal());

        // deleting them again: the service no longer has them, the user is told
        mPresenter.multiDeletePhotos(firstOfJuly);
        await(() -> mView.error != null);
        assertFalse(mView.error.isEmpty());
    }

    /**
     * Creates a photo with the given create time and an image file served by the loopback. The
     * file name doubles as the title, the file content and the md5.
     */
    private void photo(String owner, String albumId, String name, String createTime) throws Exception {
        mLoopback.create(owner, "albums/" + albumId + "/photos", "{\"title\":\"" + name + "\",\"create_time\":\""
                + createTime + "\",\"image\":{\"src\":\"" + mLoopback.file(name, name) + "\",\"md5\":\"" + name
                + "\",\"mime\":\"image/jpeg\"}}");
    }

    /**
     * The Boolean fields stay null until their callback runs, so a false result can be told apart
     * from no result.
     */
    private static final class TimeLineView implements CloudalbumTimeLinePresenter.View {
        private final AlbumOwner mOwner;
        TimeLineItems timeLine;
        Boolean deleted;
        Boolean downloaded;
        String error;

        TimeLineView(AlbumOwner owner) {
            mOwner = owner;
        }

        @Override
        public Context getContext() {
            return AppFactory.instance().getApplicationContext();
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOwner;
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
        public void toast(int messageId) {
        }

        @Override
        public void gotTimeLine(TimeLineItems timeLineItems) {
            timeLine = timeLineItems;
        }

        @Override
        public void multiPhotosDeleted(boolean photosDeleted) {
            deleted = photosDeleted;
        }

        @Override
        public void multiPhotosDownloaded(boolean photosDownloaded) {
            downloaded = photosDownloaded;
        }
    }
}
