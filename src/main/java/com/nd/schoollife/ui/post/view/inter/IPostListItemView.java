package com.nd.schoollife.ui.post.view.inter;

import android.view.View;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

/**
 * A post's row in a post list, which shows a reply just sent under the post (view: the row,
 * tagged with its post).
 */
public interface IPostListItemView {

    /**
     * reply is the reply just sent; view is the whole row, which carries the post in its tag.
     */
    void updateCommentInfoInPostListItem(View view, ThreadInfoBean reply);
}
