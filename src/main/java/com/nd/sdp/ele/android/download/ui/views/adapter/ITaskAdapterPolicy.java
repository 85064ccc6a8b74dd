package com.nd.sdp.ele.android.download.ui.views.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.io.Serializable;

/**
 * What the app decides for its download screen: which tasks it lists (those whose extra data is
 * the task filter) and what a tap on a task does. It is kept in the screen's state, so the screen
 * hands it the context and fragment manager again after each restore.
 */
public interface ITaskAdapterPolicy extends Serializable {

    /**
     * Called again after each restore, since the context and fragment manager are not kept with
     * the serialized policy.
     */
    void setContext(Context context);

    void setFragmentManager(FragmentManager fragmentManager);

    /**
     * Compared with each task's extra data to pick the tasks listed.
     */
    String getTaskFilter();

    void onItemClick(DownloadTask task);
}
