/*
 * Opens the comment box to answer a comment, which it takes from the clicked view's
 * forum_first_tag. The protected fields are kept for CommentOnClickListener, which overrides
 * onClick to answer replies instead.
 */
package com.nd.schoollife.ui.post.listener;

import android.view.View;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;

/**
 * Opens the comment box to answer a comment (a reply to a post): the view is tagged
 * (forum_first_tag) with the comment's ThreadInfoBean.
 */
public class ReplyClickListener implements View.OnClickListener {

    protected final InputContentViewManager.COMMENT_TYPE mType;
    protected final InputContentViewManager mInputContentManager;
    protected final ForumSectionInfo mSection;

    public ReplyClickListener(InputContentViewManager.COMMENT_TYPE type, InputContentViewManager inputContentManager,
                              ForumSectionInfo section) {
        mType = type;
        mInputContentManager = inputContentManager;
        mSection = section;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.forum_first_tag);
        // With no manager, or with a tag that is not a ThreadInfoBean, the click is ignored.
        if (mInputContentManager == null || !(tag instanceof ThreadInfoBean)) {
            return;
        }
        ThreadInfoBean thread = (ThreadInfoBean) tag;
        // The target is the comment's thread id and its author's uid; where CommentOnClickListener
        // passes the reply's uid, author name and id, this passes 0, "" and "".
        mInputContentManager.showComment(mType, 0, "", thread.getThreadId(), "", thread.getThreadInfo().getUid(), mSection);
    }
}
