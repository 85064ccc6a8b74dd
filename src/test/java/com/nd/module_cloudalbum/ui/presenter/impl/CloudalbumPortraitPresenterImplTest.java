/*
 * Tests three presenters that read a user's or an album's data from a loopback service started for
 * each test. The portrait presenter shows the portrait created last, with its praise count and
 * admirers, and reports a selfie task status. The main presenter reports that same status, and the
 * statistics presenter pages through an album's photos. Each test seeds the loopback with create
 * calls before it builds presenters, and the views record callback arguments in fields or one-slot
 * arrays that await polls. Each presenter is destroyed at the end of its test, and the loopback is
 * stopped in tearDown.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMainPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPortraitPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumStatisticPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A user's portrait with those who praised it, the ERP selfie task state of the album home, and
 * an album's statistics page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumPortraitPresenterImplTest {
    private AlbumLoopback mLoopback;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void portraitWithItsAdmirersAndTheSelfieTask() throws Exception {
        String owner = "u:" + mLoopback.uid;
        // Two portraits are created and the test expects the one created last to be shown, so the
        // first one checks that the older portrait is passed over.
        mLoopback.create(owner, "portraits", "{\"image\":{\"src\":\"http://cs/old.jpg\"}}");
        String portraitId = mLoopback.create(owner, "portraits", "{\"image\":{\"src\":\"http://cs/me.jpg\"}}").get("id").asText();
        // Two praises on the shown portrait, from users 101 and 102. The view therefore expects a
        // love count of 2 and expects the first admirer to be 101.
        mLoopback.create(owner, "photos/" + portraitId + "/praises", "{\"uri\":\"101\"}");
        mLoopback.create(owner, "photos/" + portraitId + "/praises", "{\"uri\":\"102\"}");
        // A selfie task with status 2 and original set, read back below by both the portrait
        // presenter and the main presenter.
        mLoopback.create(owner, "selfie_tasks", "{\"status\":2,\"original\":true,\"path_list\":[\"/a.jpg\"]}");

        PortraitView view = new PortraitView(AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER));
        CloudalbumPortraitPresenter presenter = new CloudalbumPortraitPresenterImpl(view, null);
        presenter.getPortraits();
        // Only admirers is waited on, so the asserts rely on setPortraitData and setLoveCount
        // having been called by the time showMutualLove is.
        await(() -> view.admirers != null);
        assertEquals("http://cs/me.jpg", view.portrait.getPhoto().getImage().getSrc());
        assertEquals(2, view.loveCount);
        assertEquals(101, view.admirers.get(0).getmUid());
        presenter.getErpSelfiesStatus();
        await(() -> view.status != null);
        assertEquals(2, view.status.getStatus());
        assertTrue(view.status.isOriginal());

        // a user without a portrait: nothing to show, nobody to list
        PortraitView nobody = new PortraitView(AlbumOwner.build("404", AlbumOwner.OWNER_TYPE_USER));
        new CloudalbumPortraitPresenterImpl(nobody, null).getPortraits();
        await(() -> nobody.cleaned);
        assertNull(nobody.portrait);
        assertNull(nobody.admirers);

        final ResultGetTaskStatus[] home = new ResultGetTaskStatus[1];
        // The main presenter's view is given as a lambda, which compiles only because that View
        // interface has a single abstract method; the lambda stores the status in the array slot.
        CloudalbumMainPresenter main = new CloudalbumMainPresenterImpl(status -> home[0] = status, null);
        main.getErpSelfiesStatus();
        await(() -> home[0] != null);
        assertEquals(2, home[0].getStatus());
        main.onDestroy();
        presenter.onDestroy();
    }

    @Test
    public void statisticsListTheAlbumsPhotosPageByPage() throws Exception {
        String owner = "u:" + mLoopback.uid;
        String albumId = mLoopback.create(owner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        // Twelve photos, and the waits below expect pages of ten: the refresh shows 10 and the
        // first load-more shows 12.
        for (int i = 0; i < 12; i++) {
            mLoopback.create(owner, "albums/" + albumId + "/photos", "{\"title\":\"p" + i + "\"}");
        }
        final int[] shown = new int[1];
        // Starts as true so that the last wait passes only once loadMore reports false.
        final boolean[] more = {true};
        CloudalbumStatisticPresenter presenter = new CloudalbumStatisticPresenterImpl(new CloudalbumStatisticPresenter.View() {
            @Override
            public void loading(boolean loading) {
            }

            @Override
            public void loadMore(boolean hasMore) {
                more[0] = hasMore;
            }

            @Override
            public void errorToast(String message) {
            }

            @Override
            public void setPhotoExts(List<PhotoExt> photos) {
                // The waits expect this to receive the whole list shown so far and not just the
                // new page, so the count goes from 10 to 12.
                shown[0] = photos.size();
            }
        }, albumId, AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER), null);
        presenter.refreshInteractionPhotos();
        await(() -> shown[0] == 10);
        presenter.loadMoreInteractionPhotos();
        await(() -> shown[0] == 12);
        // A third load has nothing left to fetch, and the test waits for loadMore(false).
        presenter.loadMoreInteractionPhotos();
        await(() -> !more[0]);
        presenter.onDestroy();
    }

    /**
     * View double that keeps the portrait, love count, admirers and task status it is given, and
     * flags cleanPending so the no-portrait case can be awaited.
     */
    private static final class PortraitView implements CloudalbumPortraitPresenter.View {
        private final AlbumOwner mOwner;
        PhotoExt portrait;
        int loveCount;
        List<UserInfo> admirers;
        ResultGetTaskStatus status;
        boolean cleaned;

        PortraitView(AlbumOwner owner) {
            mOwner = owner;
        }

        @Override
        public AlbumOwner getAlbumOwner() {
            return mOwner;
        }

        @Override
        public void getErpSelfiesSuccess(ResultGetTaskStatus taskStatus) {
            status = taskStatus;
        }

        @Override
        public void setPortraitData(PhotoExt portraitExt) {
            portrait = portraitExt;
        }

        @Override
        public void loadDefaultPortraitOnError() {
        }

        @Override
        public void setLoveCount(int count) {
            loveCount = count;
        }

        @Override
        public void showMutualLove(List<UserInfo> users) {
            admirers = users;
        }

        @Override
        public void toast(String message) {
        }

        @Override
        public void cleanPending() {
            cleaned = true;
        }
    }
}
