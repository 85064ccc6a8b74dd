/*
 * launch puts the album into the intent, and onCreate reads it back; an album must be there, since
 * its title is read right away. Three presenter requests go out one after another without waiting:
 * the photos ordered by time, newest first; the album's capacity; and whether syncing is on. Each
 * answers through its own View method. The download link on each row calls downloadPhoto, and
 * setDownloadDone leaves the screen unchanged once the download is done.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgPhotoListPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoListPresenter;

import java.util.List;

/**
 * The photos of an org album: from its sync data when it is synced (with the service's counts),
 * else from the service; what syncing it takes; whether the synced copy is behind; a photo saved
 * into the app's pictures folder.
 */
public class CloudalbumOrgPhotoListActivity extends CloudalbumAnalyzeActivity implements CloudalbumOrgPhotoListPresenter.View {
    private Album mAlbum;
    private CloudalbumOrgPhotoListPresenter mPresenter;

    public static void launch(Context context, Album album, String ownerUri, String ownerType, String bizContextId) {
        Intent intent = ownerIntent(context, CloudalbumOrgPhotoListActivity.class, ownerUri, ownerType, null, bizContextId);
        // The cast selects the Serializable overload of putExtra, matching the
        // getSerializableExtra read in onCreate.
        intent.putExtra("cloudalbum_key_album", (java.io.Serializable) album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_org_photo_list);
        mAlbum = (Album) getIntent().getSerializableExtra("cloudalbum_key_album");
        ((TextView) findViewById(R.id.tv_album_title)).setText(mAlbum.getTitle());
        mPresenter = new CloudalbumOrgPhotoListPresenterImpl(this, mBizContextId);
        mPresenter.getPhotoExtList(mAlbum, 0, mAlbum.getAlbumId(), OrderTypePhotos.PhotosType.time,
                OrderTypePhotos.OrderType.desc, false);
        mPresenter.getAlbumCapacity(mAlbum.getAlbumId());
        mPresenter.getIsOpenSync(0, mAlbum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setDownloadDone(PhotoExt photoExt) {
    }

    @Override
    public void setRefreshAlbum(Album album) {
        // setRefreshAlbum and setUpdateAlbum both replace the album held by the screen; neither
        // one redraws anything.
        mAlbum = album;
    }

    @Override
    public void setAlbumCapacity(Capacity capacity) {
        ((TextView) findViewById(R.id.tv_capacity)).setText(getString(R.string.cloudalbum_sync_capacity,
                (int) capacity.getCount(), (int) capacity.getSize()));
    }

    @Override
    public void setUpdateAlbum(Album album) {
        mAlbum = album;
    }

    @Override
    public void notifyWhenAlbumHasUpdate(Album album) {
        ((TextView) findViewById(R.id.tv_album_update)).setText(R.string.cloudalbum_album_has_update);
    }

    @Override
    public void setPhotoExtList(List<PhotoExt> photoExts) {
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_photos);
        list.removeAllViews();
        // A null list leaves the rows cleared.
        if (photoExts == null) {
            return;
        }
        for (final PhotoExt photoExt : photoExts) {
            LinearLayout row = new LinearLayout(this);
            TextView title = new TextView(this);
            title.setText(photoExt.getPhoto().getTitle());
            // Zero width with weight 1 lets the title take all the width the download link leaves.
            row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView save = new TextView(this);
            save.setText(R.string.cloudalbum_download);
            // Each link captures its own photo, so a click downloads the photo of that row.
            save.setOnClickListener((View view) -> mPresenter.downloadPhoto(photoExt));
            row.addView(save);
            list.addView(row);
        }
    }
}
