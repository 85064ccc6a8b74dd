package com.nd.schoollife.ui.post.task;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * One forum call of a page, off the main thread; the page goes on with its answer, or a toast
 * tells the service's refusal.
 */
public class ForumCallTask extends NdTinyHttpAsyncTask<Void, Void, Object> {

    /** The call. */
    public interface Call {
        Object run() throws DaoException;
    }

    /** What the page does with the answer. */
    public interface Done {
        void onDone(Object answer);
    }

    private final Context mContext;
    private final Call mCall;
    private final Done mDone;

    public ForumCallTask(Context context, Call call, Done done) {
        mContext = context;
        mCall = call;
        mDone = done;
    }

    @Override
    protected Object loadSections(Void... params) {
        try {
            // The background step can only return a value, so a DaoException is returned and
            // sorted out in deliverResult. Other exceptions are not caught.
            return mCall.run();
        } catch (DaoException e) {
            return e;
        }
    }

    @Override
    protected void deliverResult(Object result) {
        // An answer that is itself a DaoException is taken as a failure, so a Call must not return
        // one.
        if (result instanceof DaoException) {
            CommonAlertUtil.showError(mContext, CommonAlertUtil.toErrorBean((DaoException) result),
                    mContext.getString(R.string.forum_network_error));
            // On failure onDone is never called.
            return;
        }
        mDone.onDone(result);
    }
}
