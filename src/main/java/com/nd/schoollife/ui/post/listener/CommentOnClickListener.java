package com.nd.schoollife.ui.post.listener;

import android.view.View;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;

/**
 * Opens the comment box to answer a reply to a comment, "@name" first: the view is tagged with
 * the reply's CommentInfoBean (forum_first_tag) and its author's name (forum_sec_tag).
 */
public class CommentOnClickListener extends ReplyClickListener {

    public CommentOnClickListener(InputContentViewManager.COMMENT_TYPE type, InputContentViewManager inputContentManager,
                                  ForumSectionInfo section) {
        super(type, inputContentManager, section);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.forum_first_tag);
        // Without a comment box, or without a reply in the tag, the tap does nothing.
        if (mInputContentManager == null || !(tag instanceof CommentInfoBean)) {
            return;
        }
        CmtIrtComment reply = ((CommentInfoBean) tag).getComment();
        // A missing name tag gives an empty name; any other tag is taken by its toString.
        Object name = view.getTag(R.id.forum_sec_tag);
        // Unlike ReplyClickListener, this passes the reply's author and name to address, and the
        // reply's id as the comment answered.
        mInputContentManager.showComment(mType, reply.getUid(), name == null ? "" : name.toString(),
                reply.getObjectId(), String.valueOf(reply.getId()), reply.getObjectUid(), mSection);
    }
}
