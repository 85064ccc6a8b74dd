package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.session.SessionAndScalePath;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumUploadPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one photo (a file) into an album of the owner: the photo's name, then an album of the
 * list, or a new album by its name. Done, the caller gets RESULT_OK with the photo ("photoInfo")
 * and whether the album list changed ("refreshAlbumList").
 */
public class CloudalbumUploadPhotoActivity extends CloudalbumAnalyzeActivity implements CloudalbumUploadPhotoPresenter.View {
    protected static final String KEY_FILE_PATH = "cloudalbum_key_file_path";

    protected CloudalbumUploadPhotoPresenter mPresenter;
    protected String mFilePath;
    private boolean mOriginal;
    private boolean mAlbumAdded;
    private EditText mEtName;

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
        mEtName = (EditText) findViewById(R.id.et_photo_name);
        final EditText etAlbum = (EditText) findViewById(R.id.et_album_name);
        findViewById(R.id.btn_add_album).setOnClickListener(view -> {
            if (TextUtils.isEmpty(etAlbum.getText())) {
                ToastUtils.display(this, R.string.cloudalbum_album_name_empty);
            } else {
                mPresenter.addAlbum(etAlbum.getText().toString());
            }
        });
        mPresenter = new CloudalbumUploadPhotoPresenterImpl(this, mBizContextId);
        ArrayList<Album> albums = (ArrayList<Album>) getIntent().getSerializableExtra("cloudalbum_key_albums");
        if (albums != null) {
            receiveAlbumListForUpload(albums);
        } else {
            mPresenter.getCloudalbumList(false);
        }
        showFile();
    }

    protected void showFile() {
        ((TextView) findViewById(R.id.tv_file)).setText(mFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private void upload(Album album) {
        if (TextUtils.isEmpty(mFilePath)) {
            ToastUtils.display(this, R.string.cloudalbum_param_error);
            return;
        }
        mPresenter.uploadPhoto(album.getAlbumId(), mFilePath, mEtName.getText().toString(), "", !mOriginal);
    }

    @Override
    public void pending(int messageId) {
        ((TextView) findViewById(R.id.tv_upload_state)).setText(messageId);
    }

    @Override
    public void cleanPending() {
        ((TextView) findViewById(R.id.tv_upload_state)).setText("");
    }

    @Override
    public void toast(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void errorToast(int messageId) {
        ToastUtils.display(this, messageId);
    }

    @Override
    public void errorToast(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void setAddAlbumErrTip(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void addAlbum(Album album) {
        mAlbumAdded = true;
        upload(album);
    }

    @Override
    public void addAlbumForPilot(Album album) {
        addAlbum(album);
    }

    @Override
    public void receiveAlbumListForUpload(List<Album> albums) {
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_albums);
        list.removeAllViews();
        for (final Album album : albums) {
            Button button = new Button(this);
            button.setText(album.getTitle());
            button.setOnClickListener(view -> upload(album));
            list.addView(button);
        }
    }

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
        data.putExtra(CloudalbumMainActivity.EXT_REFRESH_ALBUM_LIST, true);
        data.putExtra("cloudalbum_key_album_added", mAlbumAdded);
        setResult(RESULT_OK, data);
        finish();
    }
}
