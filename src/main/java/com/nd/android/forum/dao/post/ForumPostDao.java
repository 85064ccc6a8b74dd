/*
 * Sends and reads posts under the posts resource. A single post is a GET by id, a new post is a
 * POST of its param, and a batch is a POST of the ids to posts/list.
 */
package com.nd.android.forum.dao.post;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.thread.bean.ForumTheadIds;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/** The forum service's posts: sending one, one post, and posts by their ids. */
public class ForumPostDao extends RestDao<ForumPostInfo> {

    @Override
    protected String getResourceUri() {
        // All three calls below build their paths on this base.
        return "${ForumUrl}posts";
    }

    public ForumPostInfo createPost(ForumPostParam post) throws DaoException {
        // The param object is the JSON body, and the reply is parsed as the created post.
        return post(getResourceUri(), post, null, ForumPostInfo.class);
    }

    public ForumPostInfo getPostDetail(String postId) throws DaoException {
        // For example, postId "p9" gives ${ForumUrl}posts/p9.
        return get(getResourceUri() + "/" + postId, null, ForumPostInfo.class);
    }

    /** Null or empty ids answer an empty list without a request. */
    public ForumPostList getPostDetailList(List<String> postIds) throws DaoException {
        // Returns early so that no request goes out, and the caller still gets a list object
        // rather than null.
        if (postIds == null || postIds.isEmpty()) {
            ForumPostList empty = new ForumPostList();
            // The items list is non-null, so callers can iterate it without a check.
            empty.setItems(new ArrayList<ForumPostInfo>());
            return empty;
        }
        // Wrapping the ids makes the body {"ids":[...]}, the same shape the reply-by-ids request
        // uses.
        ForumTheadIds ids = new ForumTheadIds();
        ids.setObjectIds(postIds);
        // The ids travel in a POST body to posts/list, not in the query string.
        return post(getResourceUri() + "/list", ids, null, ForumPostList.class);
    }
}
