package com.nd.schoollife.ui.post.bean;

/**
 * What a delete button of a reply row or a comment row stands for: the reply's (or comment's) id
 * and the row's place in its list.
 */
public class CommentOrReplyIndexBean {

    private final String id;
    private final int index;

    public CommentOrReplyIndexBean(String id, int index) {
        this.id = id;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    /** A reply to a comment, by its numeric id. */
    public CommentOrReplyIndexBean(long id, int index) {
        this(String.valueOf(id), index);
    }

    public int getIndex() {
        return index;
    }
}
