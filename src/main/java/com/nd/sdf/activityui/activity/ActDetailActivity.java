/*
 * Builds its layout in code: a text naming the activity by its id, and the favourite button. The
 * injected presenter answers through the three handle methods, and each of them updates mFavorite
 * and redraws the button. In onCreate, injection runs first, the button exists before showFavorite
 * reads it, and the view is attached before the status is asked for. onDestroy detaches the view.
 */
package com.nd.sdf.activityui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ent.EntToastUtil;
import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.presenter.ActivityFavoritePresenter;
import com.nd.sdf.activityui.view.mvpview.IActFavoriteView;

import javax.inject.Inject;

import utils.CollectUtils;

/**
 * One activity's page, opened with its id (extra "ACTIVITY_ID"): it names the activity, and its
 * button takes the activity into the user's favourites or gives it up.
 */
public class ActDetailActivity extends Activity implements IActFavoriteView {

    /**
     * Stays null until injection in onCreate.
     */
    @Inject
    ActivityFavoritePresenter mFavoritePresenter;
    private String mActivityId;
    /**
     * The latest favourite info. It is null until a status arrives and again after a cancel
     * succeeds. Both the button text and the click follow it.
     */
    private CollectUtils.FavoriteInfo mFavorite;
    private Button mFavoriteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of mFavoritePresenter, which is null until then.
        Dagger.instance.actCmp().inject(this);
        // Null when the extra is missing; it is passed on as is.
        mActivityId = getIntent().getStringExtra("ACTIVITY_ID");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(getString(R.string.act_detail_id, mActivityId));
        page.addView(name);
        mFavoriteButton = new Button(this);
        mFavoriteButton.setId(R.id.act_detail_favorite);
        mFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored favourite is cancelled by its favourite id. With no info, or with info
                // that is not a favourite, the activity is added, and its name text is passed for
                // both text arguments.
                if (mFavorite != null && mFavorite.isFavorite()) {
                    mFavoritePresenter.cancelFavorite(mFavorite.getFavId());
                } else {
                    String title = getString(R.string.act_detail_id, mActivityId);
                    mFavoritePresenter.doFavorite(mActivityId, null, title, title);
                }
            }
        });
        page.addView(mFavoriteButton);
        setContentView(page);
        // Shows the add text at first, since mFavorite is still null here.
        showFavorite();
        mFavoritePresenter.onViewAttach(this);
        mFavoritePresenter.getFavorite(mActivityId);
    }

    @Override
    public void handleFavorite(CollectUtils.FavoriteInfo info) {
        // Null counts as a failure, and the earlier info is kept.
        if (info == null) {
            EntToastUtil.show(this, getString(R.string.act_favorite_failed));
        } else {
            mFavorite = info;
            EntToastUtil.show(this, getString(R.string.act_favorite_added));
        }
        showFavorite();
    }

    @Override
    public void handleCancelFavorite(Boolean success) {
        // A null result counts as a failure; mFavorite then stays as it was, so the button still
        // offers to remove.
        if (Boolean.TRUE.equals(success)) {
            mFavorite = null;
            EntToastUtil.show(this, getString(R.string.act_favorite_removed));
        } else {
            EntToastUtil.show(this, getString(R.string.act_favorite_remove_failed));
        }
        showFavorite();
    }

    @Override
    public void handleFavoriteStatus(CollectUtils.FavoriteInfo info) {
        // The status replaces the info as it is, null included.
        mFavorite = info;
        showFavorite();
    }

    private void showFavorite() {
        // Only non-null info that is a favourite shows the remove text.
        mFavoriteButton.setText(mFavorite != null && mFavorite.isFavorite()
                ? R.string.act_favorite_remove : R.string.act_favorite_add);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFavoritePresenter.onViewDetach();
    }
}
