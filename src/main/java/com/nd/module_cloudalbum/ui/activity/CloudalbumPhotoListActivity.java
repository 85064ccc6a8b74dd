/*
 * Lists the photos of one album, newest first, and lets the user page through, tick, praise,
 * rename, delete and open them. The album bean comes from the intent when it was passed, with the
 * id always read on its own. Every fetch goes through load, which asks the presenter for photos by
 * time, descending, and refreshes the album's interaction counts. The presenter answers through
 * the View callbacks, which rebuild all rows from mPhotos each time. mTicked holds the photos
 * chosen for bulk delete or download, and a praise event from the bus relabels the row whose
 * praise was tapped last.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.CloudalbumComponent;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPhotoListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The photos of an album (page "cloudalbum_album_page", extra "album_id"), newest first, page by
 * page ("more"); a photo opens the photo viewer, "praise" praises it; the album renamed or
 * deleted; the photos ticked deleted or downloaded; the album's statistics.
 */
public class CloudalbumPhotoListActivity extends CloudalbumAnalyzeActivity implements CloudalbumPhotoListPresenter.View {
    /**
     * Event bus action the praise receiver is registered for; its payload is read as a Boolean.
     */
    private static final String ACTION_PRAISED = "action_ispraise_photolist";

    private String mAlbumId;
    private Album mAlbum;
    private CloudalbumPhotoListPresenter mPresenter;
    /**
     * All photos loaded so far, pages appended in order; row positions index into it and it is
     * handed whole to the viewer.
     */
    private final ArrayList<PhotoExt> mPhotos = new ArrayList<>();
    /**
     * Photos currently ticked, a subset of mPhotos; emptied whenever a fresh list replaces the old
     * one.
     */
    private final ArrayList<PhotoExt> mTicked = new ArrayList<>();
    /**
     * Label of the row whose praise was tapped most recently; the receiver updates only this one
     * label.
     */
    private TextView mPraising;

    /**
     * Only a payload equal to Boolean.TRUE relabels the row; false, null or any other value leaves
     * it as it was.
     */
    private final EventReceiver mPraiseReceiver = (action, praised) -> {
        if (mPraising != null && Boolean.TRUE.equals(praised)) {
            mPraising.setText(R.string.cloudalbum_praised);
        }
    };

    public static void launch(Context context, Album album, String ownerUri, String ownerType, PhotoTask photoTask,
                              String bizContextId) {
        Intent intent = ownerIntent(context, CloudalbumPhotoListActivity.class, ownerUri, ownerType, photoTask, bizContextId);
        // Both the id and the serialized album are sent; onCreate falls back to a bare album
        // carrying just the id if the bean is absent.
        intent.putExtra(CloudalbumComponent.KEY_ALBUM_ID, album.getAlbumId());
        intent.putExtra("cloudalbum_key_album", (java.io.Serializable) album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_list);
        mAlbumId = getIntent().getStringExtra(CloudalbumComponent.KEY_ALBUM_ID);
        mAlbum = (Album) getIntent().getSerializableExtra("cloudalbum_key_album");
        // Without the album bean, a blank one holding the id keeps the title and the viewer
        // launches working.
        if (mAlbum == null) {
            mAlbum = new Album();
            mAlbum.setAlbumId(mAlbumId);
        }
        // The title is set before the id check, so even a screen that stops on a missing id shows
        // one.
        showTitle();
        // With no album id the screen stays inert: no presenter, no receiver, no listeners. This
        // is why onDestroy checks mPresenter for null.
        if (TextUtils.isEmpty(mAlbumId)) {
            ToastUtils.display(this, R.string.cloudalbum_param_error);
            return;
        }
        mPresenter = new CloudalbumPhotoListPresenterImpl(this, mBizContextId);
        EventBus.registerReceiver(mPraiseReceiver, ACTION_PRAISED);
        // "More" loads with request type 2. The first load uses 0, and a reload after a bulk
        // delete uses 1.
        findViewById(R.id.btn_more).setOnClickListener(view -> load(2));
        findViewById(R.id.btn_rename_album).setOnClickListener(view -> rename());
        // Deleting the album sends the number of photos loaded so far along with its id.
        findViewById(R.id.btn_delete_album).setOnClickListener(view -> mPresenter.deleteAlbum(mAlbumId, mPhotos.size()));
        findViewById(R.id.btn_statistic).setOnClickListener(view -> CloudalbumStatisticActivity.launch(this, mAlbumId,
                mOwnerUri, mOwnerType, mBizContextId));
        // Copies of mTicked are sent, so ticks changed afterwards do not alter a request already
        // made.
        findViewById(R.id.btn_delete_photos).setOnClickListener(view -> mPresenter.multiDeletePhoto(new ArrayList<>(mTicked)));
        findViewById(R.id.btn_download_photos).setOnClickListener(view -> mPresenter.multiDownloadPhoto(new ArrayList<>(mTicked)));
        load(0);
    }

    /**
     * The second argument is true only for request type 0. Every load asks for photos ordered by
     * time, descending, then fetches the album's interaction counts again so the photo count
     * follows any change.
     */
    private void load(int requestType) {
        mPresenter.getPhotoExtList(requestType, requestType == 0, mAlbumId, OrderTypePhotos.PhotosType.time,
                OrderTypePhotos.OrderType.desc);
        mPresenter.patchAlbumInteractions(mAlbumId);
    }

    /**
     * An album without a title shows the generic album label.
     */
    private void showTitle() {
        ((TextView) findViewById(R.id.tv_album_title)).setText(TextUtils.isEmpty(mAlbum.getTitle())
                ? getString(R.string.cloudalbum_album) : mAlbum.getTitle());
    }

    /**
     * The field is prefilled with the current title; confirming sends the album, the new title and
     * null to the presenter.
     */
    private void rename() {
        final EditText input = new EditText(this);
        input.setText(mAlbum.getTitle());
        new AlertDialog.Builder(this)
                .setTitle(R.string.cloudalbum_rename_album)
                .setView(input)
                .setPositiveButton(R.string.cloudalbum_confirm, (dialog, which) ->
                        mPresenter.editAlbum(mAlbum, input.getText().toString(), null))
                .setNegativeButton(R.string.cloudalbum_cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when onCreate stopped on a missing id, in which case no receiver was
        // registered either.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            EventBus.unregisterReceiver(mPraiseReceiver);
        }
    }

    /**
     * The message goes to the state line whether or not the failed request was a load-more.
     */
    @Override
    public void setErrorView(String message, boolean isLoadMore) {
        ((TextView) findViewById(R.id.tv_state)).setText(message);
    }

    @Override
    public void setPhotoExtList(List<PhotoExt> photoExts, boolean hasMoreData, boolean isLoadMore) {
        // An answer that is not a load-more starts the list over and drops the ticks with it; a
        // load-more answer appends.
        if (!isLoadMore) {
            mPhotos.clear();
            mTicked.clear();
        }
        if (photoExts != null) {
            mPhotos.addAll(photoExts);
        }
        findViewById(R.id.btn_more).setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_photos);
        // All rows are rebuilt on every answer so each row's position matches its index in
        // mPhotos.
        list.removeAllViews();
        for (int i = 0; i < mPhotos.size(); i++) {
            list.addView(photoRow(i));
        }
    }

    private View photoRow(final int position) {
        final PhotoExt photoExt = mPhotos.get(position);
        LinearLayout row = new LinearLayout(this);
        CheckBox tick = new CheckBox(this);
        tick.setContentDescription(getString(R.string.cloudalbum_select));
        // The tick survives the rebuild because it is read back from mTicked.
        tick.setChecked(mTicked.contains(photoExt));
        // Removing first and adding only when checked keeps each photo in mTicked at most once.
        tick.setOnCheckedChangeListener((view, checked) -> {
            mTicked.remove(photoExt);
            if (checked) {
                mTicked.add(photoExt);
            }
        });
        row.addView(tick);
        TextView title = new TextView(this);
        title.setText(photoExt.getPhoto().getTitle());
        // The viewer gets an empty album map, so it resolves each photo's album from mAlbum or a
        // new bare album; 1111 is the request code its result comes back with.
        title.setOnClickListener(view -> CloudalbumScanPhotoActivity.launchForResultFromTimeLine(this, mAlbum,
                new HashMap<>(), mPhotos, position, 1111, mOwnerUri, mOwnerType, getPhotoTask(), mBizContextId));
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final TextView praise = new TextView(this);
        praise.setText(R.string.cloudalbum_praise);
        praise.setOnClickListener(view -> {
            // Remembered so the praise receiver relabels this row once the praised event arrives.
            mPraising = praise;
            PraiseAction action = new PraiseAction();
            // Action 1 is always sent, so this list only praises and never withdraws; the photo id
            // is passed in both id positions.
            action.setAction(1);
            String photoId = photoExt.getPhoto().getPhotoId();
            mPresenter.postPraise(photoId, action, photoExt, photoId);
        });
        row.addView(praise);
        return row;
    }

    @Override
    public void setDeleteAlbum() {
        // The caller gets RESULT_OK with the album refresh flag before the screen closes.
        setResult(RESULT_OK, new Intent().putExtra("bundlekey_shouldrefresh_album", true));
        finish();
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus status) {
    }

    @Override
    public void setMultDeleteDone(boolean deleted) {
        // After a successful bulk delete the list is fetched again with request type 1; a failed
        // delete shows nothing.
        if (deleted) {
            ToastUtils.display(this, R.string.cloudalbum_delete_success);
            load(1);
        }
    }

    @Override
    public void setMultDownloadDone(boolean downloaded) {
        ToastUtils.display(this, downloaded ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
    }

    /**
     * The photo count shows the interaction's photo value cast to int.
     */
    @Override
    public void setAlbumInteractions(AlbumInteraction interaction) {
        ((TextView) findViewById(R.id.tv_photo_count)).setText(getString(R.string.cloudalbum_photo_count,
                (int) interaction.getPhoto()));
    }

    @Override
    public void setDownloadDone(PhotoExt photoExt) {
    }

    @Override
    public void setEditAlbumErrTip(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void updateAlbum(Album album) {
        // The renamed album replaces mAlbum, so later viewer launches carry the new bean.
        mAlbum = album;
        showTitle();
    }
}
