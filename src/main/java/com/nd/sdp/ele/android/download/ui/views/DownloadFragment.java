/*
 * Shows the download task list, selected by a filter taken from a serializable adapter policy,
 * together with a running total of downloaded bytes and an edit mode for selecting and deleting
 * tasks. The policy is restored in onActivityCreated before the adapter, the delete buttons and
 * the size stream are built, so every later callback depends on that step having run. While
 * resumed, the fragment listens for download events: deletions reload the list, and other
 * non-speed events refresh one row through a shared in-memory status cache. The byte total comes
 * from an RxJava stream that is restarted on resume and cancelled on pause.
 */
package com.nd.sdp.ele.android.download.ui.views;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.sdp.ele.android.download.ui.utils.StoreUtil;
import com.nd.sdp.ele.android.download.ui.views.adapter.DownloadTaskAdapter;
import com.nd.sdp.ele.android.download.ui.views.adapter.ITaskAdapterPolicy;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.ele.android.download.ui.views.widget.ConfirmDialogFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadFragment extends Fragment implements OnDownloadEventCallback, IEditDelegate {
    /**
     * Key used both for the creation arguments and for the saved instance state, so either source
     * can restore the policy.
     */
    static final String EK_DOWNLOAD_POLICY = "adapterPolicy";

    protected TextView mTvStorageStatus;
    protected View mOperationContainer;
    protected RecyclerView mRvDownloadTask;
    protected Button mBtnSelectAll;
    protected Button mBtnDelete;
    protected View mEmptyView;

    protected Subscription mDownloadSizeSubscription;
    protected DownloadTaskAdapter mDownloadTaskAdapter;
    private DownloadEventReceiver mDownloadEventReceiver;
    protected List<DownloadTask> data = new ArrayList<>();
    protected WeakReference<OnEditModeChangeListener> mOnEditModeChangeListenerWeakRef;
    protected ITaskAdapterPolicy mTaskAdapterPolicy;


    public DownloadFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The policy is stored as a Serializable in the arguments, because onActivityCreated reads it
     * back from there on first creation.
     */
    public static DownloadFragment newInstance(ITaskAdapterPolicy policy) {
        Bundle args = new Bundle();
        args.putSerializable(EK_DOWNLOAD_POLICY, policy);
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_dl_fragment_download, null, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvDownloadTask = (RecyclerView) view.findViewById(R.id.rv_download_task);
        mEmptyView = view.findViewById(R.id.v_empty);
        mTvStorageStatus = (TextView) view.findViewById(R.id.tv_storage_status);
        mOperationContainer = view.findViewById(R.id.ll_operation_container);
        mBtnSelectAll = (Button) view.findViewById(R.id.btn_select_all);
        mBtnDelete = (Button) view.findViewById(R.id.btn_delete);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state takes priority over the arguments. The context and fragment manager are
        // set on the policy every time before initRecyclerView hands the policy to the adapter.
        if (savedInstanceState != null && savedInstanceState.containsKey(EK_DOWNLOAD_POLICY)) {
            mTaskAdapterPolicy = (ITaskAdapterPolicy) savedInstanceState.getSerializable
                    (EK_DOWNLOAD_POLICY);
        } else {
            mTaskAdapterPolicy = (ITaskAdapterPolicy) getArguments()
                    .getSerializable(EK_DOWNLOAD_POLICY);
        }
        mTaskAdapterPolicy.setContext(getContext());
        mTaskAdapterPolicy.setFragmentManager(getFragmentManager());
        initRecyclerView();
        bindDeleteAction();
        // The size stream started here is replaced in onResume, which unsubscribes this first
        // subscription before starting a new one.
        updateDownloadTotalByte();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EK_DOWNLOAD_POLICY, mTaskAdapterPolicy);
    }

    protected void initRecyclerView() {
        // The same data list is given to the adapter and read by the click listener, so loadData
        // refills it in place rather than replacing it.
        mDownloadTaskAdapter = new DownloadTaskAdapter(data, mTaskAdapterPolicy,
                this::onTaskSelectionChanged);
        mRvDownloadTask.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvDownloadTask.setAdapter(mDownloadTaskAdapter);
        mRvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getContext()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                DownloadTask task = data.get(position);
                // In select mode a tap is ignored here and left to the adapter's selection
                // handling. Otherwise the policy decides what opening a task means.
                if (!mDownloadTaskAdapter.isSelectMode()) {
                    mTaskAdapterPolicy.onItemClick(task);
                }
            }
        });
        loadData();
    }

    /**
     * The button changes to "unselect all" only when this selection completes the whole set. Any
     * deselection switches it back to "select all".
     */
    final void onTaskSelectionChanged(long taskId, boolean isSelect) {
        if (isSelect && mDownloadTaskAdapter.isSelectAll()) {
            mBtnSelectAll.setText(R.string.ele_dl_operation_unselect_all);
        } else {
            mBtnSelectAll.setText(R.string.ele_dl_operation_select_all);
        }
    }

    protected void bindDeleteAction() {
        mBtnSelectAll.setOnClickListener(this::onSelectAllClick);
        mBtnDelete.setOnClickListener(this::onDeleteClick);
    }

    final void onSelectAllClick(View view) {
        // When the selected id count equals the task count, the click clears the selection.
        // Otherwise it selects everything. For example, 3 tasks with 3 selected ids leads to
        // unSelectAll.
        if (mDownloadTaskAdapter.getData().size() == mDownloadTaskAdapter.getSelectIds().size()) {
            mDownloadTaskAdapter.unSelectAll();
            mBtnSelectAll.setText(R.string.ele_dl_operation_select_all);
        } else {
            mDownloadTaskAdapter.selectAll();
            mBtnSelectAll.setText(R.string.ele_dl_operation_unselect_all);
        }
    }

    final void onDeleteClick(View view) {
        Set<Long> selectTasks = mDownloadTaskAdapter.getSelectIds();
        // An empty selection only shows a toast. A non-empty one opens a confirmation, and nothing
        // is deleted until that confirmation is given.
        if (selectTasks.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.ele_dl_delete_task_empty), Toast
                    .LENGTH_SHORT).show();
        } else {
            ConfirmDialogFragment.show(getFragmentManager(), confirmBtn -> {
                // The selected ids are copied into a list when the user confirms, not when the
                // dialog opens. Edit mode is then left, which hides the operation bar.
                Iterator<Long> iterator = selectTasks.iterator();
                List<Long> deleteTasks = new ArrayList<>();
                while (iterator.hasNext()) {
                    deleteTasks.add(iterator.next());
                }
                DownloadManager.getInstance().async().delete(deleteTasks, true).go();
                setEditMode(false);
            });
        }
    }


    private void loadData() {
        // Tasks are fetched asynchronously with the policy's filter. The empty view and the
        // storage line are made mutually exclusive, so the storage text is shown only while the
        // list has items.
        DownloadManager.getInstance().async().getDownloadTasks(mTaskAdapterPolicy.getTaskFilter()
                , tasks -> {
            data.clear();
            data.addAll(tasks);
            mEmptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            mTvStorageStatus.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            mDownloadTaskAdapter.notifyDataSetChanged();
        });
    }

    private void updateDownloadTotalByte() {
        // Any running size subscription is cancelled first, so repeated calls from
        // onActivityCreated and onResume never leave two streams updating the text.
        if (mDownloadSizeSubscription != null && !mDownloadSizeSubscription.isUnsubscribed()) {
            mDownloadSizeSubscription.unsubscribe();
        }
        Observable<Long> downloadSize;
        if (DownloadManager.getInstance().getServiceType() == ServiceType.LOCAL) {
            // The twelfth format argument is extraData. An empty filter matches tasks whose
            // extraData is null, and any other filter is trimmed and has its single quotes doubled
            // before being placed inside the SQL string literal.
            String filterSql = TextUtils.isEmpty(mTaskAdapterPolicy.getTaskFilter()) ? " " +
                    "where T.%12$s is null " : " where T.%12$s = '" + mTaskAdapterPolicy
                    .getTaskFilter().trim().replace("'", "''") + "'";
            // The query joins resources to their task and groups them by localPath, keeping the
            // highest progress for each path, then sums fileSize times progress divided by 100.
            // For example, two rows for the same path with fileSize 2000 and progress 40 and 50
            // count once: 2000*50/100 = 1000 bytes. Emissions are sampled to at most one per
            // second.
            downloadSize = DbflowBrite.Query.from("hy_download", "DownloadResource", DownloadResource.class)
                    .sql(String.format("select sum(%1$s * %2$s) / 100 as TOTAL from ( select R" +
                                    ".%3$s, R.%4$s, " +
                                    "max(R.%5$s) as %6$s from %7$s as R left join %8$s as T on R.%9$s " +
                                    "" + "= " + "" + "T.%10$s " + filterSql + " group by R" +
                                    ".%11$s)",
                            "fileSize",
                            "progress",
                            "localPath",
                            "fileSize",
                            "progress",
                            "progress",
                            "DownloadResource",
                            "DownloadTask",
                            "task",
                            "_id",
                            "localPath",
                            "extraData")).query()
                    .flatMap(query -> query.asRows(cursor -> cursor.getLong(cursor
                            .getColumnIndex("TOTAL"))))
                    .sample(1, TimeUnit.SECONDS);
        } else {
            // In the other branch the total is polled once a second with a direct query on the
            // task table, using the same filter rule without the escaping.
            downloadSize = Observable.interval(1, TimeUnit.SECONDS)
                    .map(aLong -> {
                        Cursor cursor = new Select(
                                DownloadTask_Table.progress.multipliedBy(DownloadTask_Table.fileSize)
                                        .as("TOTAL"))
                                .from(DownloadTask.class)
                                .where(TextUtils.isEmpty(mTaskAdapterPolicy.getTaskFilter()) ?
                                        DownloadTask_Table.extraData.isNull() :
                                        DownloadTask_Table.extraData.eq(mTaskAdapterPolicy
                                                .getTaskFilter()))
                                .query();
                        // Without a cursor the total stays 0.
                        long total = 0L;
                        if (cursor != null) {
                            try {
                                // Every row is summed, and progress times size is divided by
                                // 100 to give bytes, matching the local branch. An empty result
                                // gives 0.
                                while (cursor.moveToNext()) {
                                    total += cursor.getLong(cursor.getColumnIndex("TOTAL"));
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        return total / 100L;
                    });

        }

        // The query work runs on the io scheduler and the text update on the main thread. Errors
        // are only printed, which ends the stream until the next call to updateDownloadTotalByte.
        mDownloadSizeSubscription = downloadSize
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(asStorageStatusAction(), throwable -> throwable.printStackTrace());
    }

    /**
     * Updates are dropped while the fragment is not visible. The text combines the free storage
     * size with the formatted total from the stream.
     */
    private Action1<Long> asStorageStatusAction() {
        return totalSize -> {
            if (isVisible()) {
                mTvStorageStatus.setText(String.format(getString(R.string.ele_dl_download_bottom_hit),
                        StoreUtil.getAvailaleSizeFormat(),
                        Formatter.formatFileSize(getContext(), totalSize)));
            }
        };
    }


    private void registerDownloadEvent() {
        String action = DownloadManager.getInstance().getBroadcastActionFilter();
        // A null broadcast action is treated as the download service being unavailable, so the
        // user is told and the hosting activity is closed.
        if (action == null) {
            Toast.makeText(getContext(), getString(R.string.ele_dl_service_error), Toast
                    .LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            // The receiver is created once and reused on every resume, and unregister is skipped
            // if it was never created.
            if (mDownloadEventReceiver == null) {
                mDownloadEventReceiver = new DownloadEventReceiver(DownloadFragment.this);
            }
            mDownloadEventReceiver.registerDownloadEvent(getContext());
        }
    }


    private void unregisterDownloadEvent() {
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregistration in onPause. Cached per-task statuses are
        // cleared and the rows redrawn before the size stream restarts.
        registerDownloadEvent();
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
        updateDownloadTotalByte();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
        // This assumes onResume created a subscription. The field is nulled so
        // updateDownloadTotalByte has nothing to cancel on the next resume.
        mDownloadSizeSubscription.unsubscribe();
        mDownloadSizeSubscription = null;
    }

    @Override
    public void onDownloadEvent(Bundle event) {
        long taskId = EventDispatcher.getTaskId(event);
        // A deletion drops that task's cached status and reloads the whole list. Speed events are
        // ignored, and every other event refreshes only that task's row.
        if (EventDispatcher.isDeleted(event)) {
            removeDownloadStatus(taskId);
            loadData();
        } else if (!EventDispatcher.isSpeed(event)) {
            updateDownloadStatus(taskId);
        }
    }

    private void updateDownloadStatus(long taskId) {
        // The task is read back asynchronously, and a null result, such as a task that no longer
        // exists, is ignored. Its status, progress, size and error are cached so the adapter can
        // redraw just that row.
        DownloadManager.getInstance().async().getDownloadTask(taskId, task -> {
            if (task != null) {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus
                        (taskId, task.getStatus(), task.getProgress(), task.getFileSize(), task
                                .getError()));
                mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
            }
        });
    }

    private void removeDownloadStatus(long taskId) {
        MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
    }

    @Override
    public boolean isEditMode() {
        return mDownloadTaskAdapter.isSelectMode();
    }

    @Override
    public void setEditMode(boolean editMode) {
        // The listener is held weakly, so a listener that has been collected is skipped without
        // error.
        if (mOnEditModeChangeListenerWeakRef != null && mOnEditModeChangeListenerWeakRef.get() != null) {
            mOnEditModeChangeListenerWeakRef.get().onEditModeChanged(editMode);
        }
        // The storage line is hidden in edit mode and also when there are no tasks, matching the
        // rule in loadData. The operation bar is shown only in edit mode.
        mTvStorageStatus.setVisibility(editMode || mDownloadTaskAdapter.getData().isEmpty() ?
                View.GONE :
                View.VISIBLE);
        mOperationContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(editMode);
    }

    @Override
    public void setEditModeChangeListener(OnEditModeChangeListener listener) {
        // Only a weak reference is kept, so this fragment does not keep the listener alive.
        mOnEditModeChangeListenerWeakRef = new WeakReference<>(listener);
    }
}
