package com.nd.schoollife.ui.common.base.callback;

/**
 * A view that runs forum calls ({@link com.nd.schoollife.ui.post.task.PostSendTask}) itself and
 * gets their results.
 */
public interface TaskCallback extends ActivityCallback {
}
