/*
 * Uploads two real temporary files and one missing path into a user album through
 * CloudalbumMultiUploadPresenterImpl, then waits for multiUploadDone. The test checks the count
 * reported at the start, that only the missing path is given back, and the photos stored on the
 * album service. The stored photos must carry dentry sources, the "jpg" mime and the task id from
 * the view's PhotoTask.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMultiUploadPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Several photos uploaded into an album at once: each file into the content service (with the
 * album service's folder and upload token), then saved as a photo of the album for the task.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumMultiUploadPresenterImplTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private AlbumLoopback mLoopback;
    private UploadView mView;
    private CloudalbumMultiUploadPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mView = new UploadView(AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER));
        mPresenter = new CloudalbumMultiUploadPresenterImpl(mView, null);
    }

    @After
    public void tearDown() {
        mPresenter.onDestroy();
        mLoopback.stop();
    }

    @Test
    public void photosOfATaskAreUploadedAndAMissingFileIsGivenBack() throws Exception {
        // A fresh album for the loopback user receives the uploads.
        String albumId = mLoopback.create("u:" + mLoopback.uid, "albums", "{\"title\":\"Selfies\"}").get("id").asText();
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File file = mFolder.newFile(name);
            Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
            files.add(file.getPath());
        }
        // "gone.jpg" is never created, so its path names no file.
        String missing = new File(mFolder.getRoot(), "gone.jpg").getPath();
        files.add(missing);

        mPresenter.multiUpload(RuntimeEnvironment.getApplication(), albumId, files, false);
        // The upload runs asynchronously; multiUploadDone sets remain once every path has been
        // tried.
        await(() -> mView.remain != null);

        // The start count includes the missing path, so it is 3, not 2.
        assertEquals(3, mView.started);
        // Only the missing path comes back as not uploaded.
        assertEquals(Arrays.asList(missing), mView.remain);
        // The album is read back from the service, which holds exactly the two uploaded photos.
        List<Photo> photos = AlbumHttpService.getAlbumPhotos(albumId, mView.getAlbumOwner(), null);
        assertEquals(2, photos.size());
        for (Photo photo : photos) {
            // Each photo points to a content service dentry, records the mime "jpg", and carries
            // the task id "selfie-3" from getPhotoTask.
            assertTrue(photo.getImage().getSrc().startsWith("dentry://"));
            assertEquals("jpg", photo.getImage().getMime());
            assertEquals("selfie-3", photo.getTask_id());
        }
    }

    /**
     * A test view that records the start count and the remaining paths; the other callbacks are
     * left empty.
     */
    private static class UploadView implements CloudalbumMultiUploadPresenter.View {
        private final AlbumOwner mOwner;
        int started;
        ArrayList<String> remain;

        UploadView(AlbumOwner owner) {
            mOwner = owner;
        }

        @Override
        public void startMultiUploading(int total) {
            started = total;
        }

        @Override
        public void cleanMultiUploading() {
        }

        @Override
        public void multiUploadDone(int totalNum, ArrayList<String> remainFilePaths) {
            remain = remainFilePaths;
        }

        @Override
        public void addAlbumForPilot(Album album, ArrayList<String> picPaths, boolean needFile) {
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOwner;
        }

        @Override
        public PhotoTask getPhotoTask() {
            // A new PhotoTask is returned on each call, always with id "selfie-3", which the
            // uploaded photos must carry.
            return new PhotoTask("selfie-3", "Selfie of the week");
        }
    }
}
