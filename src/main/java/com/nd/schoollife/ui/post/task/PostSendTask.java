package com.nd.schoollife.ui.post.task;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.schoollife.ui.common.base.callback.ActivityCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A forum call made from a post's page, run off the main thread; the page's callback gets the
 * result (or the SquareErrorBean of a refused call). Task 13 replies to a reply: the arguments
 * are the reply's id, the text, the reply's author, the comment replied to ("" for the reply
 * itself), then the section's category, id and the post's author (and the section's
 * certificate mark, scope type and id when known); it gives the new CmtIrtComment. Task 6 praises
 * an object (the arguments: its id, its author, the section's category, certificate mark, id,
 * scope type and id, then the object's type, e.g. "THREAD"), task 7 takes the praise back (its
 * id, author and type); both give the CmtIrtInterAction.
 */
public class PostSendTask extends NdTinyHttpAsyncTask<String, Void, Object> {

    /**
     * 6, 7 or 13; the class comment lists each one's arguments.
     */
    private final int taskCode;
    private final CallStyle callStyle;
    private final ActivityCallback callback;

    public PostSendTask(Context context, int taskCode, CallStyle callStyle, ActivityCallback callback) {
        this.taskCode = taskCode;
        this.callStyle = callStyle;
        this.callback = callback;
    }

    public void executeTask(String[] params) {
        execute(params);
    }

    @Override
    protected Object loadSections(String... params) {
        try {
            // Task 6 reads params[0], [1] and [7], so it needs at least eight entries. params[1]
            // must be a number, because a NumberFormatException is not turned into an error bean.
            if (taskCode == 6) {
                CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
                praise.setIrtType("PRAISE");
                praise.setBizType("FORUM");
                praise.setObjectType(params[7]);
                praise.setObjectId(params[0]);
                praise.setObjectUid(Long.parseLong(params[1]));
                return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);
            }
            if (taskCode == 7) {
                // For task 7, params[2] is the object's type and params[0] its id.
                return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("FORUM", params[2], params[0]);
            }
            // Any other code throws here, and only DaoException is caught below.
            if (taskCode != 13) {
                throw new IllegalArgumentException("No post task " + taskCode);
            }
            CmtIrtPostComment comment = new CmtIrtPostComment();
            comment.setBizType("FORUM");
            comment.setObjectId(params[0]);
            // The author of the reply answered; it must be numeric, like the praised object's
            // author.
            comment.setObjectUid(Long.parseLong(params[2]));
            // "" when answering the reply itself.
            comment.setParentObjectId(params[3]);
            comment.setContent(params[1]);
            // Only params[0] to [3] go into the comment; the section's entries are not sent by
            // this call.
            return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        } catch (DaoException e) {
            return CommonAlertUtil.toErrorBean(e);
        }
    }

    @Override
    protected void deliverResult(Object result) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.processOnPostExecute(taskCode, callStyle, result);
        }
    }
}
