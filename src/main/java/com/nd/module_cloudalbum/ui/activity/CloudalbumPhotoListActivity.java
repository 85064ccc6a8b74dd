package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.CloudalbumComponent;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;

/**
 * The photos of an album (page "cloudalbum_album_page", extra "album_id"), newest first; a photo
 * opens the photo viewer.
 */
public class CloudalbumPhotoListActivity extends CloudalbumAnalyzeActivity {
    private static final int LIMIT = 200;

    private String mAlbumId;
    private Album mAlbum;
    private Subscription mSubscription;

    public static void launch(Context context, Album album, String ownerUri, String ownerType, PhotoTask photoTask,
                              String bizContextId) {
        Intent intent = ownerIntent(context, CloudalbumPhotoListActivity.class, ownerUri, ownerType, photoTask, bizContextId);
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
        if (mAlbum == null) {
            mAlbum = new Album();
            mAlbum.setAlbumId(mAlbumId);
        }
        ((TextView) findViewById(R.id.tv_album_title)).setText(TextUtils.isEmpty(mAlbum.getTitle())
                ? getString(R.string.cloudalbum_album) : mAlbum.getTitle());
        if (TextUtils.isEmpty(mAlbumId)) {
            ToastUtils.display(this, R.string.cloudalbum_param_error);
            return;
        }
        mSubscription = Observable.fromCallable(() -> AlbumHttpService.getAlbumPhotoExts(mAlbumId, null,
                OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, 0, LIMIT, getAlbumOwner(), mBizContextId))
                .compose(RxUtil.<ResultGetPhotoExts>applySchedulers())
                .subscribe(this::showPhotos, e -> ToastUtils.display(this, e.getMessage()));
    }

    private void showPhotos(ResultGetPhotoExts result) {
        final ArrayList<PhotoExt> photos = result == null || result.getItems() == null
                ? new ArrayList<>() : new ArrayList<>(result.getItems());
        ((TextView) findViewById(R.id.tv_photo_count)).setText(getString(R.string.cloudalbum_photo_count, photos.size()));
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_photos);
        list.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            final int position = i;
            TextView item = new TextView(this);
            item.setText(photos.get(i).getPhoto().getTitle());
            item.setOnClickListener(view -> CloudalbumScanPhotoActivity.launchForResultFromTimeLine(this, mAlbum,
                    new HashMap<>(), photos, position, 1111, mOwnerUri, mOwnerType, getPhotoTask(), mBizContextId));
            list.addView(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
