package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photo viewer: a photo of a list, its title and place in the list; "previous" and "next" go
 * through the list.
 */
public class CloudalbumScanPhotoActivity extends CloudalbumAbsActivity {
    private ArrayList<PhotoExt> mPhotos;
    private int mPosition;

    public static void launchForResultFromTimeLine(Activity activity, Album album, HashMap<String, Album> albums,
                                                   ArrayList<PhotoExt> photos, int position, int requestCode,
                                                   String ownerUri, String ownerType, PhotoTask photoTask,
                                                   String bizContextId) {
        Intent intent = ownerIntent(activity, CloudalbumScanPhotoActivity.class, ownerUri, ownerType, photoTask, bizContextId);
        intent.putExtra("cloudalbum_key_album", (java.io.Serializable) album);
        intent.putExtra("cloudalbum_key_albums", albums);
        intent.putExtra("cloudalbum_key_photos", photos);
        intent.putExtra("cloudalbum_key_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_scan_photo);
        mPhotos = (ArrayList<PhotoExt>) getIntent().getSerializableExtra("cloudalbum_key_photos");
        mPosition = getIntent().getIntExtra("cloudalbum_key_position", 0);
        findViewById(R.id.tv_previous).setOnClickListener(view -> show(mPosition - 1));
        findViewById(R.id.tv_next).setOnClickListener(view -> show(mPosition + 1));
        show(mPosition);
    }

    private void show(int position) {
        if (mPhotos == null || position < 0 || position >= mPhotos.size()) {
            return;
        }
        mPosition = position;
        Photo photo = mPhotos.get(position).getPhoto();
        ((TextView) findViewById(R.id.tv_photo_title)).setText(photo.getTitle());
        ((TextView) findViewById(R.id.tv_photo_index)).setText((position + 1) + "/" + mPhotos.size());
        if (photo.getImage() != null) {
            ImageUtils.showImage((ImageView) findViewById(R.id.iv_photo), photo.getImage().getSrc());
        }
    }
}
