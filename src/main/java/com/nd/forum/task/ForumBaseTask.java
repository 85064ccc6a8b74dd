/*
 * Runs one load of forum sections for a TaskCallback and reports the outcome back to it. Before
 * loading it calls onLoadStarted. loadSections checks the network (except for cache loads) and
 * delegates the actual fetch to the callback's fetchSections. deliverResult then calls either
 * onSectionsLoaded or onLoadFailed, followed by onLoadFinished. The loadSucceeded and loadError
 * fields carry the outcome from the loading step to the delivery step. Context and listener are
 * cleared after delivery, so each task instance delivers at most once.
 */
package com.nd.forum.task;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.common.util.NetworkToast;
import com.nd.smartcan.frame.exception.DaoException;

/**
 *  社区广场区域版块Task，包含所有Task的公共行为
 */
public class ForumBaseTask extends NdTinyHttpAsyncTask<Object, Void, ForumSectionList> {
    private LoadMode loadMode;

    private TaskCallback listener;
    /**
     * Set only after fetchSections returns without throwing; the delivery step uses it to pick
     * success or failure.
     */
    private boolean loadSucceeded = false;
    private DaoException loadError;
	private Context context;

    /**
     * 构造函数
     * @param loadMode 加载类型{@link ForumBaseTask.LoadMode}
     */
    public ForumBaseTask(Context context, TaskCallback listener, LoadMode loadMode) {
        this.listener = listener;
        this.loadMode = loadMode;
		this.context = context;
    }

    /**
     * 分离Task和外部的Listener
     */
    public void detachListener() {
        this.listener = null;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onLoadStarted(loadMode);
        }
        super.onPreExecute();
    }

    @Override
    protected ForumSectionList loadSections(Object... params) {

        // A task detached before loading skips the fetch. Delivery then does nothing, because the
        // listener is null there too.
        if (listener == null) {
            return null;
        }

        loadSucceeded = false;
        ForumSectionList fastPostForumList = null;

        try {
            // Cache loads may run offline. Any other mode fails early with code -2 and the
            // localized network-error text, which reaches the caller through onLoadFailed.
            if (loadMode != LoadMode.LOAD_CACHE && !NetworkToast.isNetworkAvailable(this.context)) {
                throw new DaoException(-2, this.context.getString(R.string.forum_network_error));
            }
            fastPostForumList = listener.fetchSections(loadMode);
            loadSucceeded = true;
        } catch (DaoException e) {
            e.printStackTrace();
            // Only DaoException is caught; the saved exception is what onLoadFailed receives.
            loadError = e;
        }
        return fastPostForumList;
    }

    @Override
    protected void deliverResult(ForumSectionList forumSectionList) {
        // If detachListener ran meanwhile, no callback fires and super.deliverResult is not
        // called.
        if (listener != null) {
            if (loadSucceeded) {
                listener.onSectionsLoaded(forumSectionList, loadMode);
            } else {
                listener.onLoadFailed(loadError, loadMode);
            }
            listener.onLoadFinished(loadSucceeded, loadMode);
            // Dropping both references stops the finished task from holding the caller's Context
            // or callback.
            context = null;
            listener = null;
            super.deliverResult(forumSectionList);
        }
    }

    /**
     * 加载类型
     */
    public enum LoadMode {
        LOAD_MORE, LOAD_REFRESH, LOAD_INIT, LOAD_CACHE
    }

    public interface TaskCallback {
        /**
         * 加载开始
         * @param loadMode loadMode
         */
        void onLoadStarted(LoadMode loadMode);

        /**
         * 加载结束
         *
         * @param loadSucceeded loadSucceeded
         * @param loadMode loadMode
         */
        void onLoadFinished(boolean loadSucceeded, LoadMode loadMode);

        /**
         * 加载版块成功
         * @param forumSectionList forumSectionList
         * @param loadMode loadMode
         */
        void onSectionsLoaded(ForumSectionList forumSectionList,
                              LoadMode loadMode);

        /**
         * 加载版块失败
         * @param e e
         * @param loadMode loadMode
         */
        void onLoadFailed(DaoException e, LoadMode loadMode);

        /**
         * 获取版块列表
         * @param loadMode loadMode
         */
        ForumSectionList fetchSections(LoadMode loadMode) throws DaoException;
    }
}
