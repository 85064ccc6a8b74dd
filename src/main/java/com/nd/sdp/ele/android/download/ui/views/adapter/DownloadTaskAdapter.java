/*
 * mData is the caller's list, read directly, and mSelectIds holds the ids of checked tasks in
 * check order. Each bind takes the task's in-memory status from MemDownloadStatusProvider when
 * there is one, else builds one from the task's stored fields, then writes the title, status text
 * and progress into the row. Check boxes change mSelectIds and tell the selection listener.
 * setSelectMode, selectAll and unSelectAll change the set in bulk and redraw every row without
 * calling the listener.
 */
package com.nd.sdp.ele.android.download.ui.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the download screen: each task's title, state and progress (its latest known state
 * from MemDownloadStatusProvider, else the stored one); in select mode each row has a check box,
 * and the selection is reported to the screen.
 */
public class DownloadTaskAdapter extends RecyclerView.Adapter<DownloadTaskAdapter.TaskViewHolder> {

    /** Hears a task being selected or unselected. */
    public interface OnTaskSelectionChangedListener {
        void onTaskSelectionChanged(long taskId, boolean isSelect);
    }

    /**
     * Not copied: changes the caller makes show after a notify call, and getData hands back the
     * same list.
     */
    private final List<DownloadTask> mData;
    private final ITaskAdapterPolicy mPolicy;
    private final OnTaskSelectionChangedListener mSelectionListener;
    /**
     * Task ids; a second add of the same id is ignored, and iteration follows the order they were
     * checked.
     */
    private final Set<Long> mSelectIds = new LinkedHashSet<>();
    private boolean mSelectMode;
    private RecyclerView mRecyclerView;

    public DownloadTaskAdapter(List<DownloadTask> data, ITaskAdapterPolicy policy,
                               OnTaskSelectionChangedListener selectionListener) {
        mData = data;
        mPolicy = policy;
        mSelectionListener = selectionListener;
    }

    public List<DownloadTask> getData() {
        return mData;
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    /**
     * Entering or leaving select mode always drops the current selection.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        mSelectIds.clear();
        notifyDataSetChanged();
    }

    public Set<Long> getSelectIds() {
        return mSelectIds;
    }

    public boolean isSelectAll() {
        // Compares counts only: e.g. 3 selected of 3 rows is all, and an empty list is never all
        // selected.
        return !mData.isEmpty() && mSelectIds.size() == mData.size();
    }

    public void selectAll() {
        for (DownloadTask task : mData) {
            // No listener call per task, so the owner of the adapter must update its own state
            // after selecting all.
            mSelectIds.add(task.getTaskId());
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        mSelectIds.clear();
        notifyDataSetChanged();
    }

    /** Shows the task's latest state in its row. */
    public void updateDownloadViewHolder(long taskId) {
        // Every row with that id is redrawn, so a task listed twice updates in both rows.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getTaskId() == taskId) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_dl_item_download_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        DownloadTask task = mData.get(position);
        long taskId = task.getTaskId();
        MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(taskId);
        if (status == null) {
            // No in-memory state yet for this task: the stored status, progress, size and error
            // are shown instead.
            status = new MemDownloadStatus(taskId, task.getStatus(), task.getProgress(), task.getFileSize(), task.getError());
        }
        holder.mTvTitle.setText(task.getTitle());
        holder.mTvStatus.setText(statusText(holder.itemView.getContext(), status));
        holder.mPbProgress.setProgress(status.getProgress());
        holder.mCbSelect.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        // Clears the recycled holder's listener first; otherwise setChecked would fire the
        // listener left from the task bound before and change that task's selection.
        holder.mCbSelect.setOnCheckedChangeListener(null);
        holder.mCbSelect.setChecked(mSelectIds.contains(taskId));
        // taskId is captured at this bind, so the listener acts on the task now in this row.
        holder.mCbSelect.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                mSelectIds.add(taskId);
            } else {
                mSelectIds.remove(taskId);
            }
            mSelectionListener.onTaskSelectionChanged(taskId, checked);
        });
    }

    private static String statusText(Context context, MemDownloadStatus status) {
        // A null status shows as undefined, since switching on a null enum would throw.
        DownloadStatus state = status.getStatus() == null ? DownloadStatus.STATUS_UNDEFINED : status.getStatus();
        switch (state) {
            case STATUS_WAITING:
                return context.getString(R.string.ele_dl_status_waiting);
            case STATUS_DOWNLOADING:
                // Progress and error fill the format arguments of their string resources.
                return context.getString(R.string.ele_dl_status_downloading, status.getProgress());
            case STATUS_PAUSE:
                return context.getString(R.string.ele_dl_status_pause, status.getProgress());
            case STATUS_ERROR:
                return context.getString(R.string.ele_dl_status_error, status.getError());
            case STATUS_COMPLETED:
                return context.getString(R.string.ele_dl_status_completed,
                        Formatter.formatFileSize(context, status.getFileSize()));
            default:
                return context.getString(R.string.ele_dl_status_undefined);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks each row's views up once per inflated row, then reuses them on every bind.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvTitle;
        final TextView mTvStatus;
        final ProgressBar mPbProgress;
        final CheckBox mCbSelect;

        TaskViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_task_title);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_task_status);
            mPbProgress = (ProgressBar) itemView.findViewById(R.id.pb_task_progress);
            mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_task_select);
        }
    }
}
