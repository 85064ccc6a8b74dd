/*
 * Drives the photo interaction presenter against a local loopback service started for each test.
 * Comments are added, listed and deleted, and a praise is posted and then withdrawn, while the
 * admirers presenter reads the same praise back. Each presenter call answers through a View
 * callback that stores its argument in a field of InteractionView, and the test waits on that
 * field before it asserts. A field that a later step waits on again is reset to null first, so the
 * wait sees the new callback and not the old value.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumAllAdmirersListPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.nd.module_cloudalbum.AlbumLoopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Comments and praises of a photo, and everyone who praised it (its admirers).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumPhotoInteractionPresenterImplTest {
    private AlbumLoopback mLoopback;
    private InteractionView mView;
    private CloudalbumPhotoInteractionPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        // The loopback supplies the uid that the view's owner is built from, so it must start
        // before the view and presenter are made.
        mLoopback = AlbumLoopback.start();
        mView = new InteractionView(AlbumOwner.build(mLoopback.uid, AlbumOwner.OWNER_TYPE_USER));
        mPresenter = new CloudalbumPhotoInteractionPresenterImpl(mView, null);
    }

    @After
    public void tearDown() {
        mPresenter.onDestroy();
        mLoopback.stop();
    }

    @Test
    public void commentsAndPraisesOfAPhoto() throws Exception {
        String owner = "u:" + mLoopback.uid;
        // The album and photo are created directly in the loopback under the user's owner key, and
        // only the returned ids are kept. The Photo handed to the presenter carries just the photo
        // id and the album id.
        String albumId = mLoopback.create(owner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        Photo photo = new Photo();
        photo.setPhotoId(mLoopback.create(owner, "albums/" + albumId + "/photos", "{\"title\":\"beach\"}").get("id").asText());
        photo.setAlbumId(albumId);

        mPresenter.addComment(photo, comment("What a view"));
        // addComment reports through commentAdded. The test expects the returned comment to carry
        // a create time set by the service.
        await(() -> mView.added != null);
        assertNotNull(mView.added.getCreateTime());
        // Cleared so that the wait after the second addComment passes only once that second
        // comment is reported.
        mView.added = null;
        mPresenter.addComment(photo, comment("Next year again"));
        await(() -> mView.added != null);
        mPresenter.getCommentList(photo.getPhotoId());
        await(() -> mView.comments != null);
        // Two comments were added, and the list is expected oldest first: index 0 is the first
        // comment, written by the loopback user.
        assertEquals(2, mView.comments.size());
        assertEquals("What a view", mView.comments.get(0).getContent());
        assertEquals(mLoopback.uid, mView.comments.get(0).getUserId());

        // Deletes the first listed comment; commentDeleted sets the deleted flag.
        mPresenter.deleteComment(photo, mView.comments.get(0).getCommentId());
        await(() -> mView.deleted);
        // the same comment again: it is gone, the user is told
        mPresenter.deleteComment(photo, mView.comments.get(0).getCommentId());
        await(() -> mView.error != null);

        // Action 1 posts a praise, and praisePosted must report true.
        mPresenter.postPraise(photo, action(1));
        await(() -> mView.praised != null);
        assertTrue(mView.praised);
        mPresenter.getPraiseList(photo.getPhotoId());
        await(() -> mView.praiseNames != null);
        // The praise list is expected to hold exactly one display name, that of the praising user.
        assertEquals("[Ann]", mView.praiseNames.toString());

        // A one-slot array lets the anonymous view below store the result, because an inner class
        // can only capture effectively final locals.
        final ResultGetPraise[] admirers = new ResultGetPraise[1];
        // A second presenter with its own view that reuses the interaction view's owner, so it
        // reads the praise just posted.
        CloudalbumAllAdmirersListPresenter admirersPresenter = new CloudalbumAllAdmirersListPresenterImpl(
                new CloudalbumAllAdmirersListPresenter.View() {
                    @Override
                    public AlbumOwner getAlbumOwner() {
                        return mView.getAlbumOwner();
                    }

                    @Override
                    public void refreshMoreAdmirers(ResultGetPraise praises) {
                        admirers[0] = praises;
                    }

                    @Override
                    public void toast(String message) {
                    }
                }, null);
        admirersPresenter.getAllAdmirersData(photo.getPhotoId());
        await(() -> admirers[0] != null);
        // One admirer in total, and its uri is the loopback uid of the user who praised.
        assertEquals(1, admirers[0].getTotal());
        assertEquals(mLoopback.uid, admirers[0].getItems().get(0).getUri());
        admirersPresenter.onDestroy();

        // Reset to null so that the wait below needs a fresh praisePosted call; action 0 withdraws
        // the praise and must report false.
        mView.praised = null;
        mPresenter.postPraise(photo, action(0));
        await(() -> mView.praised != null);
        assertFalse(mView.praised);
    }

    private static Comment comment(String content) {
        Comment comment = new Comment();
        comment.setContent(content);
        return comment;
    }

    private static PraiseAction action(int value) {
        PraiseAction action = new PraiseAction();
        action.setAction(value);
        return action;
    }

    /**
     * Test double for the presenter view: each callback stores its argument in a package-visible
     * field that the test waits on, while pending and cleanPending do nothing.
     */
    private static final class InteractionView implements CloudalbumPhotoInteractionPresenter.View {
        private final AlbumOwner mOwner;
        Comment added;
        boolean deleted;
        ArrayList<Comment> comments;
        ArrayList<String> praiseNames;
        /**
         * Boolean rather than boolean, so null means nothing has been reported yet and a reported
         * false can still be asserted.
         */
        Boolean praised;
        /**
         * Set by errorToast, and null until the presenter reports a failure.
         */
        String error;

        InteractionView(AlbumOwner owner) {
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
        public void errorToast(String message) {
            error = message;
        }

        @Override
        public void commentAdded(Comment comment) {
            added = comment;
        }

        @Override
        public void commentDeleted() {
            deleted = true;
        }

        @Override
        public void gotCommentList(ArrayList<Comment> list) {
            comments = list;
        }

        @Override
        public void gotPraiseList(ArrayList<String> names) {
            praiseNames = names;
        }

        @Override
        public void praisePosted(boolean isPraised) {
            praised = isPraised;
        }
    }
}
