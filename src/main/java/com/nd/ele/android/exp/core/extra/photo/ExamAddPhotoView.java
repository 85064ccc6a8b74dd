package com.nd.ele.android.exp.core.extra.photo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

/**
 * Under a subjective question: the photos attached to the user's answer, one address a line.
 */
public class ExamAddPhotoView {

    private TextView mTvAttachments;

    /** The view, or null when the answer has no photos. */
    public View onCreateView(Context context, ProblemContext problemContext, int position) {
        List<UserAnswerAttachment> attachments = ExpAnswerObtainManager
                .getUserAnswerAttachmentList(problemContext.getUserAnswer(position));
        // A null or empty list gives no view, so callers must handle null.
        if (attachments == null || attachments.isEmpty()) {
            return null;
        }
        StringBuilder lines = new StringBuilder();
        for (UserAnswerAttachment attachment : attachments) {
            // A newline goes only between addresses: three photos give two line breaks and none at
            // the end.
            lines.append(lines.length() == 0 ? "" : "\n").append(attachment.getUrl());
        }
        mTvAttachments = new TextView(context);
        mTvAttachments.setText(lines);
        return mTvAttachments;
    }

    public void destory() {
        // Only the reference is dropped. onCreateView builds a new view when called again.
        mTvAttachments = null;
    }
}
