/*
 * Builds the screen in onCreate: the header holding the name field and file line goes into the
 * album list's adapter, the albums come from the extras or else from the presenter, and in a group
 * the user's rights are queried so the list can be redrawn. The upload button sends the file into
 * the selected album. Creating an album calls the presenter's addAlbum, and the addAlbum callback
 * marks the album as added and uploads into it at once. closeView ends the screen with the
 * uploaded photo. mAlbums is shared with the adapter and must be changed in place.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.session.SessionAndScalePath;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.group.GroupMemberPermission;
import com.nd.module_cloudalbum.sdk.group.GroupMemberPermissionCache;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumSelectAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumUploadPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Uploads one photo (a file) into an album of the owner: the photo's name, then the album chosen
 * in the list (the first at the start), or a new album by its name (its entry only when the user
 * may create albums: in a group, by the user's group rights). Done, the caller gets RESULT_OK with the photo ("photoInfo")
 * and whether the album list changed ("refreshAlbumList").
 */
public class CloudalbumUploadPhotoActivity extends CloudalbumAnalyzeActivity implements CloudalbumUploadPhotoPresenter.View {
    private static final String TAG = "CloudalbumUploadPhoto";
    /**
     * Extra key for the file path; when the extra is absent, mFilePath starts as null and upload
     * refuses to send.
     */
    protected static final String KEY_FILE_PATH = "cloudalbum_key_file_path";

    protected CloudalbumUploadPhotoPresenter mPresenter;
    protected String mFilePath;
    /**
     * The flag passed to launchForResult; upload passes its inverse as the last argument of
     * uploadPhoto.
     */
    private boolean mOriginal;
    /**
     * True once an album was created on this screen; closeView reports it back.
     */
    private boolean mAlbumAdded;
    private EditText mEtName;
    /**
     * Inflated without a parent and handed to the adapter; the name field and the file line are
     * looked up through it, not through the activity.
     */
    private View mHeader;
    private AlbumSelectAdapter mAdapter;
    /**
     * The same list object the adapter draws from, so it is only cleared and refilled, never
     * replaced.
     */
    private final ArrayList<Album> mAlbums = new ArrayList<>();
    /**
     * Holds the group rights query so onDestroy can unsubscribe it; stays null outside groups.
     */
    private Subscription mSubscription;

    /**
     * Owner, task and context go through ownerIntent; an albums list, if given, spares the screen
     * its own album request.
     */
    @SuppressWarnings("unused")
    public static void launchForResult(Activity activity, String filePath, boolean isOriginal, ArrayList<Album> albums,
                                       ArrayList<PilotAlbumExt> pilotAlbumExts, int requestCode, String ownerUri,
                                       String ownerType, PhotoTask photoTask, String bizContextId) {
        Intent intent = ownerIntent(activity, CloudalbumUploadPhotoActivity.class, ownerUri, ownerType, photoTask, bizContextId);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra("cloudalbum_key_original", isOriginal);
        intent.putExtra("cloudalbum_key_albums", albums);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_upload_photo);
        mFilePath = getIntent().getStringExtra(KEY_FILE_PATH);
        mOriginal = getIntent().getBooleanExtra("cloudalbum_key_original", false);
        mHeader = LayoutInflater.from(this).inflate(R.layout.cloudalbum_layout_upload_header, null);
        mEtName = (EditText) mHeader.findViewById(R.id.et_photo_name);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_albums);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlbumSelectAdapter(this, getAlbumOwner(), mAlbums, mHeader, mBizContextId);
        mAdapter.setOnItemClickLitener(new AlbumSelectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter.setSelectedPosition(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemAddAlbum() {
                askAlbumName();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Uploads only when the selection points inside mAlbums. Example: no albums loaded yet and
        // selection 0, so 0 < 0 fails and nothing is sent.
        findViewById(R.id.btn_upload).setOnClickListener(view -> {
            int selected = mAdapter.getSelectedPosition();
            if (selected >= 0 && selected < mAlbums.size()) {
                upload(mAlbums.get(selected));
            }
        });
        mPresenter = new CloudalbumUploadPhotoPresenterImpl(this, mBizContextId);
        // With albums in the extras no request is made; otherwise the presenter fetches the list
        // and hands it to receiveAlbumListForUpload.
        ArrayList<Album> albums = (ArrayList<Album>) getIntent().getSerializableExtra("cloudalbum_key_albums");
        if (albums != null) {
            receiveAlbumListForUpload(albums);
        } else {
            mPresenter.getCloudalbumList(false);
        }
        // On success only the redraw happens; a failure is logged and the list stays as drawn.
        if (AlbumOwner.OWNER_TYPE_GROUP.equals(mOwnerType)) {
            // what the user may do in the group (create albums) decides the entries
            mSubscription = GroupMemberPermissionCache.getInstance()
                    .queryPermission(mOwnerUri, ImUtil.getCurrentUidStr(), mBizContextId)
                    .compose(RxUtil.<GroupMemberPermission>applySchedulers())
                    .subscribe(permission -> mAdapter.notifyDataSetChanged(), e -> Log.w(TAG, "group rights", e));
        }
        // Runs with whatever path the intent gave, possibly null; a subclass that learns the path
        // later calls showFile again.
        showFile();
    }

    private void askAlbumName() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.cloudalbum_add_album)
                .setView(input)
                .setPositiveButton(R.string.cloudalbum_confirm, (dialog, which) -> {
                    // An empty name only shows a toast; the dialog still closes, because its
                    // buttons dismiss it.
                    if (TextUtils.isEmpty(input.getText())) {
                        ToastUtils.display(this, R.string.cloudalbum_album_name_empty);
                    } else {
                        mPresenter.addAlbum(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cloudalbum_cancel, null)
                .show();
    }

    protected void showFile() {
        ((TextView) mHeader.findViewById(R.id.tv_file)).setText(mFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void upload(Album album) {
        // Both the upload button and addAlbum lead here; an empty path shows a parameter error and
        // sends nothing.
        if (TextUtils.isEmpty(mFilePath)) {
            ToastUtils.display(this, R.string.cloudalbum_param_error);
            return;
        }
        mPresenter.uploadPhoto(album.getAlbumId(), mFilePath, mEtName.getText().toString(), "", !mOriginal);
    }

    /**
     * toast(String) and errorToast(int) complement the base class's toast(int) and
     * errorToast(String), so the presenter can use either form.
     */
    @Override
    public void toast(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void errorToast(int messageId) {
        ToastUtils.display(this, messageId);
    }

    @Override
    public void setAddAlbumErrTip(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void addAlbum(Album album) {
        // Set before the upload starts, so closeView reports the created album whenever this
        // upload finishes.
        mAlbumAdded = true;
        upload(album);
    }

    @Override
    public void addAlbumForPilot(Album album) {
        addAlbum(album);
    }

    @Override
    public void receiveAlbumListForUpload(List<Album> albums) {
        mAlbums.clear();
        mAlbums.addAll(albums);
        // Resets the selection to the first album on each new list, including a list that arrives
        // after the user picked another album.
        mAdapter.setSelectedPosition(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty: this screen takes no action on the session or on the first upload.
     */
    @Override
    public void gotSession(SessionAndScalePath sessionAndPath) {
    }

    @Override
    public void firstUpload() {
    }

    @Override
    public void closeView(Photo photo) {
        Intent data = new Intent();
        data.putExtra("photoInfo", (android.os.Parcelable) photo);
        // Set to true on every upload; whether an album was created travels separately, under
        // cloudalbum_key_album_added.
        data.putExtra(CloudalbumMainActivity.EXT_REFRESH_ALBUM_LIST, true);
        data.putExtra("cloudalbum_key_album_added", mAlbumAdded);
        setResult(RESULT_OK, data);
        finish();
    }
}
