/*
 * Tests the upload photo presenter against a loopback service. addAlbum creates the album the
 * upload goes into, and uploadPhoto sends a file from a temporary folder and closes the view with
 * the created photo. A path with no file behind it must end in an error toast. The album has to be
 * reported through the view's addAlbum before its id can be used for the upload. Results are
 * checked through UploadView and also by reading the album's photos back with AlbumHttpService.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.bean.session.SessionAndScalePath;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;

/**
 * A new album made for the upload, a photo uploaded into it, and a file that is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumUploadPhotoPresenterImplTest {
    /**
     * JUnit rule that gives each test a fresh folder, removed afterwards, to hold the files being
     * uploaded.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private AlbumLoopback mLoopback;
    private UploadView mView;
    private CloudalbumUploadPhotoPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mView = new UploadView(AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER));
        mPresenter = new CloudalbumUploadPhotoPresenterImpl(mView, null);
    }

    @After
    public void tearDown() {
        mPresenter.onDestroy();
        mLoopback.stop();
    }

    @Test
    public void aPhotoIsUploadedIntoANewAlbum() throws Exception {
        mPresenter.addAlbum("Trip");
        // addAlbum answers through the view's addAlbum callback, which stores the created album.
        await(() -> mView.album != null);
        File file = mFolder.newFile("beach.png");
        // The file holds plain text, and the test expects the upload to succeed anyway and to
        // store mime png for this .png name.
        Files.write(file.toPath(), "the beach".getBytes(StandardCharsets.UTF_8));

        mPresenter.uploadPhoto(mView.album.getAlbumId(), file.getPath(), "Beach", "Sunny", false);
        await(() -> mView.closedWith != null);

        assertEquals("Beach", mView.closedWith.getTitle());
        // Reads the album's photos straight from the service to confirm that exactly one photo was
        // stored.
        List<Photo> photos = AlbumHttpService.getAlbumPhotos(mView.album.getAlbumId(), mView.getAlbumOwner(), null);
        assertEquals(1, photos.size());
        assertEquals("png", photos.get(0).getImage().getMime());

        // A path in the temporary folder that was never created, so the upload must report the
        // upload failure string id through errorToast(int).
        mPresenter.uploadPhoto(mView.album.getAlbumId(), new File(mFolder.getRoot(), "gone.png").getPath(), "Gone", "", false);
        // error is an int that starts at 0, so any nonzero resource id means the failure has been
        // reported.
        await(() -> mView.error != 0);
        assertEquals(R.string.cloudalbum_upload_photo_failure, mView.error);
    }

    /**
     * Keeps the created album, the photo that closeView receives and the last errorToast id.
     * getPhotoTask returns null and the other callbacks do nothing.
     */
    private static class UploadView implements CloudalbumUploadPhotoPresenter.View {
        private final AlbumOwner mOwner;
        Album album;
        Photo closedWith;
        int error;

        UploadView(AlbumOwner owner) {
            mOwner = owner;
        }

        @Override
        public void pending(int messageId) {
        }

        @Override
        public void cleanPending() {
        }

        @Override
        public void toast(String message) {
        }

        @Override
        public void errorToast(int messageId) {
            error = messageId;
        }

        @Override
        public void errorToast(String message) {
        }

        @Override
        public void setAddAlbumErrTip(String message) {
        }

        @Override
        public void addAlbum(Album album) {
            this.album = album;
        }

        @Override
        public void addAlbumForPilot(Album album) {
        }

        @Override
        public void receiveAlbumListForUpload(List<Album> albums) {
        }

        @Override
        public void gotSession(SessionAndScalePath sessionAndPath) {
        }

        @Override
        public void firstUpload() {
        }

        @Override
        public void closeView(Photo photo) {
            closedWith = photo;
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOwner;
        }

        @Override
        public PhotoTask getPhotoTask() {
            return null;
        }
    }
}
