/*
 * Thin layer over AlbumHttpService for photo comments: it adds a comment in the signed-in user's
 * name, deletes one by photo and comment id, and lists a photo's comments. Service failures
 * surface as ResourceException, not through return values.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * Comments on photos, by the signed-in user.
 */
public final class CommentService {
    private CommentService() {
    }

    public static Comment addComment(String photoId, Comment comment, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // Both ids are set here and overwrite whatever the caller put in the comment, so the
        // photoId argument and the current IM user always win.
        comment.setPhotoId(photoId);
        comment.setUserId(ImUtil.getCurrentUidStr());
        return AlbumHttpService.addComment(photoId, comment, owner, bizContextId);
    }

    /**
     * @return true when the service removed the comment
     */
    public static boolean deleteComment(String photoId, String commentId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        AlbumHttpService.deleteComment(photoId, commentId, owner, bizContextId);
        // Reaching this line means the call did not throw, so true is constant; a failed delete
        // shows up only as the ResourceException.
        return true;
    }

    public static ArrayList<Comment> getCommentList(String photoId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // Copies the service's list into a new ArrayList, so callers may change the result without
        // touching the service's list.
        return new ArrayList<>(AlbumHttpService.getComments(photoId, owner, bizContextId));
    }
}
