/*
 * Creates its presenter with the album id from the extras, the owner and the business context,
 * asks it for the first page, and wires the more button to the next page. The presenter answers
 * through setPhotoExts and loadMore. Each setPhotoExts call rebuilds every row from the list it
 * gets, so the list passed must hold all pages shown so far. loadMore only shows or hides the more
 * button. onDestroy passes the end of the screen on to the presenter.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.CloudalbumComponent;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumStatisticPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumStatisticPresenterImpl;

import java.util.List;

/**
 * The statistics of an album (extra "album_id"): each photo, newest first, with its praise and
 * comment counts, a page at a time; "more" asks for the next page until none is left.
 */
public class CloudalbumStatisticActivity extends CloudalbumAbsActivity implements CloudalbumStatisticPresenter.View {
    private CloudalbumStatisticPresenter mPresenter;

    public static void launch(Context context, String albumId, String ownerUri, String ownerType, String bizContextId) {
        Intent intent = ownerIntent(context, CloudalbumStatisticActivity.class, ownerUri, ownerType, null, bizContextId);
        intent.putExtra(CloudalbumComponent.KEY_ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_statistic);
        mPresenter = new CloudalbumStatisticPresenterImpl(this, getIntent().getStringExtra(CloudalbumComponent.KEY_ALBUM_ID),
                getAlbumOwner(), mBizContextId);
        findViewById(R.id.btn_more).setOnClickListener(view -> mPresenter.loadMoreInteractionPhotos());
        mPresenter.refreshInteractionPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void loadMore(boolean hasMore) {
        // Uses GONE rather than INVISIBLE, so when no page is left the button takes no space.
        findViewById(R.id.btn_more).setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPhotoExts(List<PhotoExt> photos) {
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_photos);
        list.removeAllViews();
        for (PhotoExt photoExt : photos) {
            // A photo without interaction data gets a fresh PhotoInteraction, so its row shows
            // that object's default counts instead of failing on null.
            PhotoInteraction interaction = photoExt.getInteraction() == null ? new PhotoInteraction() : photoExt.getInteraction();
            TextView row = new TextView(this);
            // Builds one plain text row per photo from its title and its praise and comment
            // counts, narrowed to int for the format string's arguments.
            row.setText(getString(R.string.cloudalbum_photo_interaction, photoExt.getPhoto().getTitle(),
                    (int) interaction.getPraise(), (int) interaction.getComment()));
            list.addView(row);
        }
    }
}
