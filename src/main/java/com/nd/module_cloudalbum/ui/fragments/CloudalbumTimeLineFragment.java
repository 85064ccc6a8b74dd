/*
 * Shows an album's photos as a paged timeline in a RecyclerView, fetching pages of 50 through the
 * presenter and receiving results back through the View callbacks it implements. A pull on either
 * refresh layout, or a bus event, reloads from the first page; scrolling down to the last row
 * while more items remain asks for the next page, keyed by the last loaded photo id. The host
 * activity's selection label switches on a selection mode, which shows a bottom popup whose
 * download and delete actions act on the adapter's static selected-photo list. mData holds the
 * loaded timeline and is shared by the adapter, the scroll listener and the photo-viewer launch.
 * initView must run before initData, because loading uses the presenter, adapter and layouts that
 * initView creates.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.Manifest;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.TaskDeleteReminder;
import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.module_cloudalbum.sdk.http.cache.album.AlbumListCacheRequest;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.fragments.abs.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumTimeLinePresenterImpl;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.module_popup.util.AccessibilityUtil;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 相册时间轴页面
 */
public class CloudalbumTimeLineFragment extends CloudalbumAbsFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        CloudalbumTimeLinePresenter.View {
    /**
     * Bus action that makes this fragment call onRefresh. It only has an effect between
     * onViewCreated and onDestroyView, while the receiver is registered.
     */
    public static final String ACTION_FORCE_REFRESH_TIMELINE = "action_force_refresh_timeline";

    /**
     * Bundle key used to save mAlbumList in onSaveInstanceState and read it back in onCreate.
     */
    private static final String KEY_INSTANCESTATE_ALBUMLIST = "cloudalbum_key_instancestate_albumlist";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Refresh layout that wraps the empty-state view. gotTimeLine shows either this layout or
     * mSwipeRefreshLayout, never both, so onRefresh spins whichever one is visible.
     */
    private SwipeRefreshLayout mSrlEmpty;
    private RecyclerView mRecyclerView;
    public TimeLineAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Supplied from outside through setAlbumList and may stay null. It is only read to build the
     * id-to-album map passed to the photo viewer.
     */
    public ArrayList<Album> mAlbumList;

    /**
     * 内存中的数据对象
     */
    private TimeLineItems mData;

    /**
     * 删除提醒对话框
     */
    private NDStandardDialog mDeleteComfirmDialog;

    /******* presenter层 *****/
    private CloudalbumTimeLinePresenter mTimeLinePresenter;

    /**
     * The popup's action views stay null until showOperation first inflates the popup;
     * setDrawableState returns early while they are null.
     */
    private TextView mTvDelete;
    private TextView mTvDownload;
    private View mViewLine;
    private PopupWindow mOperationPopup;

    private MaterialDialog mProgressDlg;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so forced refreshes arrive
     * only while the view exists.
     */
    private final EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            // A null action or a detached fragment is ignored, because onRefresh works on the
            // views and the adapter.
            if (s == null || isDetached()) {
                return;
            }

            if (ACTION_FORCE_REFRESH_TIMELINE.equals(s)) {
                onRefresh();
            }

        }
    };

    public CloudalbumTimeLineFragment() {
    }

    /**
     * Enters or leaves selection mode. It sets the host's label to the selected count (or the
     * default "select" text), shows or hides the action popup, then switches the adapter. Before
     * onCreateView has built the adapter it does nothing.
     */
    private void doSelecting(boolean isSelect) {
        if (mAdapter == null) {
            return;
        }

        if (isSelect) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                    ((CloudalbumMainActivity) activity).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos
                            ().size()));
                }
            }

            showOperation();
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                    ((CloudalbumMainActivity) activity).mTvSelection.setText(R.string.cloudalbum_select);
                }
            }

            dismissOperation();
        }

        mAdapter.setSelecting(isSelect);
    }

    /**
     * First page load. Load status 0 marks the adapter idle with more to fetch. The null data and
     * null photo id ask for the start of the timeline, 50 is the page size, and the last flag is
     * false here while refreshes pass true.
     */
    private void initData() {
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setLoadStatus(0);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), false);
    }

    private void initView(View view) {


        // The presenter is built first because the scroll listener and initData both call it.
        mTimeLinePresenter = new CloudalbumTimeLinePresenterImpl(this, mBizContextId);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_timeline);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty item list so the adapter and the viewer launch can read the item
        // list before the first response arrives.
        mData = new TimeLineItems();
        mData.setItems(new ArrayList<>());
        // On every selection change, the host label shows the new count and reads it aloud for
        // accessibility, and the popup's delete and download buttons are enabled only while at
        // least one photo is selected.
        mAdapter = new TimeLineAdapter(getActivity(), mData, new TimeLineAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudalbumMainActivity) {
                    if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                        String announceText =  String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size());
                        ((CloudalbumMainActivity) activity).mTvSelection.setText(announceText);
                        ((CloudalbumMainActivity) activity).mTvSelection.announceForAccessibility(announceText);
                    }
                }

                setDrawableState(!mAdapter.getSelectedPhotos().isEmpty());
            }
        }, mOwnerType);
        mAdapter.addOnOpenPhotoScanPageListener(new TimeLineAdapter.OnOpenPhotoScanPageListener() {
            @Override
            public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int clickIndex, int cliclGroupIndex) {
                // Flattens all groups into one list and turns (group, index) into a flat position.
                // Example: group sizes 3, 5 and 2 with a click at group 1, index 2 give 3 + 2 = 5
                // in a list of 10.
                ArrayList<PhotoExt> photoExtBottom = new ArrayList<PhotoExt>();

                int clickPhotoPosition = 0;
                for (int i = 0; i < mData.getItems().size(); i++) {
                    ArrayList<PhotoExt> photos = mData.getItems().get(i).getPhotos();
                    photoExtBottom.addAll(photos);
                    if (i < cliclGroupIndex) {
                        clickPhotoPosition += photos.size();
                    }
                }

                clickPhotoPosition += clickIndex;

                // The Album passed on carries only the clicked photo's album id. The map lets the
                // viewer look up other albums by id; for duplicate ids the later list entry wins.
                Album album = new Album();
                HashMap<String, Album> map = new HashMap<>();
                if (mAlbumList != null) {
                    for (Album albumA : mAlbumList) {
                        map.put(albumA.getAlbumId(), albumA);
                    }
                }

                String albumId = photoExtBottom.get(clickPhotoPosition).getPhoto().getAlbumId();
                album.setAlbumId(albumId);

                // 1111 is the request code the viewer's result comes back with.
                CloudalbumScanPhotoActivity.launchForResultFromTimeLine(getActivity(), album, map, photoExtBottom, clickPhotoPosition,
                        1111, mOwnerUri, mOwnerType,getPhotoTask(), mBizContextId);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pages only when the adapter status is 0 (idle with more to load) and the last
                // adapter position is visible. Setting status 1 before the request stops later
                // scroll events from firing duplicate requests until gotTimeLine sets the status
                // again.
                if (mAdapter.getmLoadStatus() == 0 && mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager
                        .findLastVisibleItemPosition()) {
                    // Only downward scrolls (dy > 0) trigger paging, and only while the loaded
                    // count (curTotal) is below the server total.
                    if (dy > 0) {
                        if (mData != null && mData.getCurTotal() < mData.getTotal()) {

                            mAdapter.setLoadStatus(1);

                            // The cursor for the next page is the id of the last photo in the last
                            // group, so the last group must hold at least one photo.
                            ArrayList<PhotoExt> photos = mData.getItems().get(mData.getItems().size() - 1).getPhotos();

                            mTimeLinePresenter.getTimeLine(mData, photos
                                    .get(photos.size() - 1).getPhoto()
                                    .getPhotoId(), String.valueOf(50), false);
                        }
                    }
                }
            }
        });

        // The host's selection label only routes clicks into onClick when the host is
        // CloudalbumMainActivity; any other host gets no selection entry point.
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudalbumMainActivity) {
            if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                ((CloudalbumMainActivity) activity).mTvSelection.setOnClickListener(this);
            }
        }

        mViewLine = view.findViewById(R.id.view_line);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Both refresh layouts share the same colour and spinner offset so they look the same
        // whichever one is shown.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        mSrlEmpty = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline_emptyview);
        mSrlEmpty.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSrlEmpty.setOnRefreshListener(this);
        mSrlEmpty.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // Stays hidden until a result arrives with no items.
        mSrlEmpty.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter when a pending operation ends. It closes the progress dialog, stops
     * both spinners, and enables the host's selection label only when there are loaded items to
     * select.
     */
    @Override
    public void cleanPending() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }

        if (mData == null || mData.getItems() == null || mData.getItems().isEmpty()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                    ((CloudalbumMainActivity) activity).mTvSelection.setEnabled(false);
                }
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                    ((CloudalbumMainActivity) activity).mTvSelection.setEnabled(true);
                }
            }
        }
    }

    /**
     * Hides the popup and its dimmed area. The floating add-photo button comes back only when the
     * album owner is the current user, and the host's cancel control is hidden.
     */
    public void dismissOperation() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (mOperationPopup != null && mOperationPopup.isShowing()) {
                mOperationPopup.dismiss();
                getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.GONE);
            }
            if (activity instanceof CloudalbumMainActivity) {
                CloudalbumMainActivity cloudalbumMainActivity = (CloudalbumMainActivity) activity;
                if(cloudalbumMainActivity.mFabSelectPhoto != null && ImUtil.isCurrentUser(mOwnerUri))
                {
                    cloudalbumMainActivity.mFabSelectPhoto.setVisibility(View.VISIBLE);
                }

                cloudalbumMainActivity.showOrHideCancel(false);
            }
        }
    }

    /**
     * Shows the error text and stops both spinners. The loaded data and the adapter's load status
     * are left unchanged.
     */
    @Override
    public void errorToast(String message) {
        ToastUtils.display(getActivity(), message);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    /**
     * Replaces mData with each result, treating null as an empty timeline. It swaps between the
     * list and the empty layout, enables the selection label only when there are items, updates
     * the adapter and its load status, then stops any spinner.
     */
    @Override
    public void gotTimeLine(TimeLineItems data) {
        if (data == null) {
            mData = new TimeLineItems();
        } else {
            mData = data;
        }

        if (mData.getItems() == null || mData.getItems().isEmpty()) {
            mSrlEmpty.setVisibility(View.VISIBLE);
            // Moves accessibility focus to the empty view so screen-reader users hear that the
            // album is empty.
            AccessibilityUtil.requestAccessibilityFocus(mSrlEmpty, 100);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);

            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumMainActivity) {
                ((CloudalbumMainActivity) activity).showOrHideCancel(false);
                if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                    ((CloudalbumMainActivity) activity).mTvSelection.setEnabled(false);
                }
            }
        } else {
            mSrlEmpty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumMainActivity) {
                ((CloudalbumMainActivity) activity).showOrHideCancel(false);
                if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                    ((CloudalbumMainActivity) activity).mTvSelection.setEnabled(true);
                }
            }
        }

        // Empty results may have a null list. Replacing it with an empty list keeps later code
        // that reads the item list from failing.
        if (mData.getItems() == null) {
            mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        }
        mAdapter.setData(mData);

        // Status 0 leaves paging open, and 2 marks everything loaded. Example: total 120 with
        // curTotal 50 gives 0; curTotal 120 gives 2, so scrolling asks for nothing more.
        if (mData.getCurTotal() < mData.getTotal()) {
            mAdapter.setLoadStatus(0);
        } else {
            mAdapter.setLoadStatus(2);
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }

    /**
     * Reports false before the adapter exists.
     */
    public boolean isAdapterSelecting() {
        if (mAdapter != null) {
            return mAdapter.isSelecting();
        } else {
            return false;
        }
    }

    /**
     * After a delete attempt, whether it worked or not, it leaves selection mode, reloads from the
     * first page, and refreshes the album-list cache. Once the cache is refreshed it posts
     * "event_main_fragment_refresh" so other screens update.
     */
    @Override
    public void multiPhotosDeleted(boolean isSuccess) {
        //刷新完后预设不选中
        doSelecting(false);

        if (isSuccess) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_success);
        } else {

            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_photo_failed);
        }

        //重新从网络拉取数据
        mAdapter.setLoadStatus(1);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), true);

        //通知相册fragment重新拉取数据

        //update local cache
        new AlbumListCacheRequest(mBizContextId).refreshCache(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("event_main_fragment_refresh");
            }
        });

    }

    /**
     * After a download it only leaves selection mode and shows the outcome; the timeline is not
     * reloaded.
     */
    @Override
    public void multiPhotosDownloaded(boolean isSuccess) {
        //刷新完后预设不选中
        doSelecting(false);
        if (isSuccess) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_photo_failed);
        }

    }

    /**
     * A click on the host's selection label enters selection mode only when nothing is selected
     * yet; otherwise it does nothing here.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_main_selection == v.getId()) {
            if (mAdapter != null && mAdapter.getSelectedPhotos().isEmpty()) {
                mAdapter.setSelecting(true);
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudalbumMainActivity) {
                    if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                        ((CloudalbumMainActivity) activity).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos()
                                .size()));
                        ((CloudalbumMainActivity) activity).showOrHideCancel(true);
                    }
                }

                showOperation();
            }
        }
    }

    /**
     * Restores the album list saved by onSaveInstanceState, if there was one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST) != null) {
                mAlbumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever container adds
        // it.
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_time_line, null);

        // initView must come before initData, because initData uses the refresh layout, adapter
        // and presenter that initView creates.
        initView(rootView);

        initData();

        return rootView;
    }

    /**
     * The presenter is released with the fragment, not with its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTimeLinePresenter != null) {
            mTimeLinePresenter.onDestroy();
        }
    }

    /**
     * Pairs with registerEvents in onViewCreated, so bus events never reach a fragment with no
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEvents();
    }

    /**
     * Reloads the timeline from the first page. It returns early if an event arrives before the
     * views exist. It spins the visible layout, leaves selection mode, and disables the selection
     * label until gotTimeLine or cleanPending enables it again.
     */
    @Override
    public void onRefresh() {

        if(mSwipeRefreshLayout == null || mSrlEmpty == null)
        {
            return;
        }

        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mSrlEmpty.setRefreshing(true);
        }

        //刷新完后预设不选中
        doSelecting(false);

        //加载数据
        mAdapter.setLoadStatus(0);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), true);

        FragmentActivity activity = getActivity();
        if (activity instanceof CloudalbumMainActivity) {
            if (((CloudalbumMainActivity) activity).mTvSelection != null) {
                ((CloudalbumMainActivity) activity).mTvSelection.setEnabled(false);
            }
        }
    }

    /**
     * The album list is saved only when it was set; onCreate reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mAlbumList != null) {
            outState.putParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST, mAlbumList);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        registerEvents();
    }

    /**
     * Builds the indeterminate, non-cancelable progress dialog once and reuses it, changing only
     * its message on each call.
     */
    @Override
    public void pending(@StringRes int messageId) {
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }

        mProgressDlg.setContent(messageId);
        mProgressDlg.show();
    }

    /**
     * Listens only for ACTION_FORCE_REFRESH_TIMELINE.
     */
    public void registerEvents() {
        final String[] actions = {
                ACTION_FORCE_REFRESH_TIMELINE,
        };
        EventBus.registerReceiver(mEventReceiver, actions);
    }

    public void setAlbumList(ArrayList<Album> albumList) {
        mAlbumList = albumList;
    }

    /**
     * Enables or disables delete and download together and swaps in the matching icons. Bounds are
     * set by hand because setCompoundDrawables draws using the drawable's own bounds.
     */
    public void setDrawableState(boolean isSelected) {
        if(mTvDownload == null  || mTvDelete == null)
            return;

        Resources resources = getResources();

        mTvDelete.setEnabled(isSelected);
        mTvDownload.setEnabled(isSelected);

        Drawable downloadD;
        Drawable deleteD;
        if (isSelected) {
            deleteD = resources.getDrawable(R.drawable.cloudalbum_icon_delete_pressed);
            deleteD.setBounds(0, 0, deleteD.getMinimumWidth(), deleteD.getMinimumHeight());
            mTvDelete.setCompoundDrawables(deleteD, null, null, null);

            downloadD = resources.getDrawable(R.drawable.cloudalbum_icon_download_pressed);
            downloadD.setBounds(0, 0, downloadD.getMinimumWidth(), downloadD.getMinimumHeight());
            mTvDownload.setCompoundDrawables(downloadD, null, null, null);
        } else {
            deleteD = resources.getDrawable(R.drawable.cloudalbum_icon_delete_normal);
            deleteD.setBounds(0, 0, deleteD.getMinimumWidth(), deleteD.getMinimumHeight());
            mTvDelete.setCompoundDrawables(deleteD, null, null, null);

            downloadD = resources.getDrawable(R.drawable.cloudalbum_icon_download_normal);
            downloadD.setBounds(0, 0, downloadD.getMinimumWidth(), downloadD.getMinimumHeight());
            mTvDownload.setCompoundDrawables(downloadD, null, null, null);

        }
    }

    /**
     * Builds the action popup once and reuses it. Which actions appear is decided only at that
     * first build. For community albums each action depends on an RBAC permission; for other
     * albums delete appears only for the owner. The divider is hidden whenever either action is
     * hidden.
     */
    public void showOperation() {
        if (mOperationPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.cloudalbum_layout_timelineoperation, null);

            mTvDownload = (TextView) contentView.findViewById(R.id.tv_timelineoperation_download);
            // throttleFirst ignores repeated taps within one second. Download starts only when
            // there is a selection and only after the storage-write permission is granted.
            RxView.clicks(mTvDownload).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(aVoid -> {
                        if (TimeLineAdapter.mSelectedPhotoExts != null && !TimeLineAdapter.mSelectedPhotoExts.isEmpty()) {
                            PermissionUtil.clickWithPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> mTimeLinePresenter.multiDownloadPhotos
                                    (TimeLineAdapter.mSelectedPhotoExts));
                        }
                    });

            mTvDelete = (TextView) contentView.findViewById(R.id.tv_timelineoperation_delete);
            RxView.clicks(mTvDelete).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(aVoid -> {
                        if (TimeLineAdapter.mSelectedPhotoExts != null && !TimeLineAdapter.mSelectedPhotoExts.isEmpty()) {
                            showDeleteConfirm();
                        }
                    });
            View divider = contentView.findViewById(R.id.view_timelineoperation_divider);
            View deleteArea = contentView.findViewById(R.id.ll_timelineoperation_delete);

            // The owner type is compared ignoring case.
            if ("OWNER_TYPE_COMMUNITY".equalsIgnoreCase(mOwnerType)) {
                if (!RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_photo_download")) {
                    contentView.findViewById(R.id.ll_timelineoperation_download).setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    contentView.findViewById(R.id.ll_timelineoperation_download).setVisibility(View.VISIBLE);
                }

                if (!RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_photo_delete")) {
                    deleteArea.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    deleteArea.setVisibility(View.VISIBLE);
                }
            } else {
                if (ImUtil.isCurrentUser(mOwnerUri)) {
                    divider.setVisibility(View.VISIBLE);
                    deleteArea.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                    deleteArea.setVisibility(View.GONE);
                }
            }

            mOperationPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Refreshes the icons from the current selection each time the popup is shown, not only
        // when it is first built.
        setDrawableState(!mAdapter.getSelectedPhotos().isEmpty());


        // Shows the dimmed timeline area behind the popup; dismissOperation hides it again.
        getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.VISIBLE);
        mOperationPopup.setAnimationStyle(R.style.popwin_anim_style);
        mOperationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mOperationPopup.showAtLocation((View) getActivity().findViewById(R.id.layout_timeline_main), Gravity.BOTTOM, 0, 0);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CloudalbumMainActivity) {
            CloudalbumMainActivity cloudalbumMainActivity = (CloudalbumMainActivity) activity;
            if (cloudalbumMainActivity.mFabSelectPhoto != null) {
                cloudalbumMainActivity.mFabSelectPhoto.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Message-id toasts from the presenter are ignored here.
     */
    @Override
    public void toast(@StringRes int messageId) {
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(mEventReceiver);
    }

    /**
     * The confirm dialog is built once, but its text is worked out again on every call. A task
     * reminder from TaskDeleteReminder is shown when one applies (reminder.first is true);
     * otherwise the generic delete prompt is used.
     */
    private void showDeleteConfirm() {
        if (mDeleteComfirmDialog == null) {
            mDeleteComfirmDialog = new NDStandardDialogBuilder(getActivity())
                    .titleRes(R.string.cloudalbum_remind)
                    .addButton(new NDDialogButtonConfig(getString(R.string.imcommon_confirm)) {

                        @Override
                        public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                            // Deletes whatever is in the static selection at the moment confirm is
                            // tapped, not at the moment the dialog opened.
                            if (mTimeLinePresenter != null) {
                                mTimeLinePresenter.multiDeletePhotos(TimeLineAdapter.mSelectedPhotoExts);
                            }

                            dialog.dismiss();
                        }
                    }).addButton(new NDDialogButtonConfig(getString(R.string.imcommon_cancel)) {

                        @Override
                        public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                            dialog.dismiss();
                        }
                    }).build();
        }

        ArrayList<PhotoExt> selectedPhotos = TimeLineAdapter.mSelectedPhotoExts;
        Pair<Boolean, String> reminder = TaskDeleteReminder.buildTaskDeleteReminder(getActivity(), selectedPhotos);
        String content = reminder.first ? reminder.second : getString(R.string.cloudalbum_sure_to_delete_photos);

        mDeleteComfirmDialog.setContent(content);
        mDeleteComfirmDialog.show();
    }

    /**
     * Puts the business context id into the fragment arguments under the key "bizContextId".
     */
    public static CloudalbumTimeLineFragment newInstance(String bizContextId) {
        Bundle b = new Bundle();
        b.putString("bizContextId", bizContextId);

        CloudalbumTimeLineFragment fgmt = new CloudalbumTimeLineFragment();
        fgmt.setArguments(b);
        return fgmt;
    }
}
