/*
 * Drives CloudalbumListPresenterImpl against the album loopback through a recording ListView. Each
 * presenter call works asynchronously and reports back through a view callback. The test uses
 * await on the field that callback sets before asserting. The sequence lists two albums plus a
 * pilot album, creates an album, renames it, deletes it, and deletes it again to get the service's
 * error. Pilot tables are set up before the presenter is created, and the presenter is destroyed
 * before the loopback stops.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.PilotAlbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The album list of a user: albums are listed with the pilot albums offered, created, renamed and
 * deleted on the album service.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumListPresenterImplTest {
    private AlbumLoopback mLoopback;
    /**
     * A test view that records what each callback received so the test can wait on it and check
     * it.
     */
    private ListView mView;
    private CloudalbumListPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        // The presenter's list load also loads pilot albums, which needs the operator's local
        // tables.
        PilotAlbumOperator.getInstance().initTables(AppFactory.instance().getApplicationContext());
        mView = new ListView(AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER));
        // The view supplies the owner the presenter works for.
        mPresenter = new CloudalbumListPresenterImpl(mView, null);
    }

    @After
    public void tearDown() {
        // The presenter is destroyed before its service goes away.
        mPresenter.onDestroy();
        mLoopback.stop();
    }

    @Test
    public void albumsAreListedCreatedRenamedAndDeleted() throws Exception {
        String owner = "u:" + mLoopback.uid;
        // Trip has the older create_time and Home the newer one, which sets the expected order
        // below.
        mLoopback.create(owner, "albums", "{\"title\":\"Trip\",\"category\":0,\"create_time\":\"2026-01-02\"}");
        mLoopback.create(owner, "albums", "{\"title\":\"Home\",\"category\":1,\"create_time\":\"2026-03-04\"}");
        mLoopback.create(owner, "pilot_albums", "{\"pilot_album\":{\"pilot_album_id\":\"p1\",\"title\":\"Graduation\"},"
                + "\"status\":0,\"banners\":[]}");

        // The load is asynchronous; await polls until setAlbumList has delivered a list.
        mPresenter.getCloudalbumList(true);
        await(() -> mView.albums != null);
        // newest first, then the pilot album offered
        assertEquals("Home", mView.albums.get(0).getTitle());
        assertEquals("Trip", mView.albums.get(1).getTitle());
        assertEquals("Graduation", mView.albums.get(2).getTitle());
        assertEquals(1, mView.pilotAlbums.size());

        // Success is reported through both addAlbum, with the created album, and the add-success
        // toast.
        mPresenter.addAlbum("Sports day");
        await(() -> mView.added != null);
        assertEquals("Sports day", mView.added.getTitle());
        assertEquals(R.string.cloudalbum_add_album_success, mView.lastToast);

        mPresenter.editAlbum(mView.added, "Sports day 2026", null);
        // updateAlbum does nothing in this view, so the rename is awaited through its success
        // toast.
        await(() -> mView.lastToast == R.string.cloudalbum_rename_album_success);
        mPresenter.getCloudalbumList(false);
        // Four entries are expected after the reload: Trip, Home, the renamed album and the pilot
        // album.
        await(() -> mView.albums.size() == 4);
        assertTrue(titles(mView.albums).contains("Sports day 2026"));

        mPresenter.deleteAlbum(mView.added.getAlbumId());
        await(() -> mView.deleted);
        // an album that is gone already: the service's message is shown
        mPresenter.deleteAlbum(mView.added.getAlbumId());
        await(() -> mView.error != null);
        mPresenter.getCloudalbumList(false);
        // After the deletion, the reload is back to three entries.
        await(() -> mView.albums.size() == 3);
    }

    private static List<String> titles(List<Album> albums) {
        List<String> titles = new ArrayList<>();
        for (Album album : albums) {
            titles.add(album.getTitle());
        }
        return titles;
    }

    /**
     * Callbacks only store what they receive; the callbacks the test does not check are left
     * empty.
     */
    private static final class ListView implements CloudalbumListPresenter.View {
        private final AlbumOwner mOwner;
        List<Album> albums;
        List<PilotAlbumExt> pilotAlbums;
        Album added;
        boolean deleted;
        int lastToast;
        String error;

        ListView(AlbumOwner owner) {
            mOwner = owner;
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOwner;
        }

        @Override
        public void pending() {
        }

        @Override
        public void cleanPending() {
        }

        @Override
        public void toast(int stringRes) {
            lastToast = stringRes;
        }

        @Override
        public void errorToast(String message) {
            error = message;
        }

        @Override
        public void addAlbum(Album album) {
            added = album;
        }

        @Override
        public void setAddAlbumErrTip(String message) {
            error = message;
        }

        @Override
        public void setDeleteAlbum() {
            deleted = true;
        }

        @Override
        public void updateAlbum(Album album) {
        }

        @Override
        public void setEditAlbumErrTip(String message) {
            error = message;
        }

        @Override
        public void setAlbumList(List<Album> list) {
            albums = list;
        }

        @Override
        public void setPilotAlbumExtList(List<PilotAlbumExt> list) {
            pilotAlbums = list;
        }

        @Override
        public void setCategorySpecialAlbumList(List<Album> list) {
        }
    }
}
