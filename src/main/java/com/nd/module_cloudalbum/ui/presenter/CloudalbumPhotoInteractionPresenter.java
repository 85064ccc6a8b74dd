package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;

import java.util.ArrayList;

/**
 * Comments and praises of a photo.
 */
public interface CloudalbumPhotoInteractionPresenter {

    void addComment(Photo photo, Comment newComment);

    /**
     * On success the screen gets commentDeleted, which carries no id.
     */
    void deleteComment(Photo photo, String commentId);

    /**
     * Loads the comments of the photo with the given id.
     */
    void getCommentList(String photoId);

    /**
     * Loads who praised the photo with the given id (their names).
     */
    void getPraiseList(String photoId);

    /**
     * action says whether to praise or take the praise back; praisePosted gives the resulting
     * state.
     */
    void postPraise(Photo photo, PraiseAction action);

    void onDestroy();

    /**
     * The screen that shows a photo's comments and praises.
     */
    interface View {
        AlbumOwner getAlbumOwner();

        void pending();

        void cleanPending();

        void errorToast(String message);

        void commentAdded(Comment comment);

        void commentDeleted();

        void gotCommentList(ArrayList<Comment> comments);

        /**
         * Only the names of those who praised are passed, not the users.
         */
        void gotPraiseList(ArrayList<String> names);

        void praisePosted(boolean praised);
    }
}
