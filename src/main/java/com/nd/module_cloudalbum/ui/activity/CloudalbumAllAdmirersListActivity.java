/*
 * Shows everyone who praised one photo, whose id comes from the launching intent. The presenter
 * fetches the first page on create, and each page arrives in refreshMoreAdmirers. That method
 * appends the page to mAdmirers, shows the total count, and hides "more" once the list holds the
 * total. Tapping "more" hands the presenter the number of admirers already held along with the
 * photo id, so mAdmirers must grow only by what the pages delivered.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumAllAdmirersListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumAllAdmirersListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Everyone who praised a photo (extra "cloudalbum_key_photo_id"), by name, with their count;
 * "more" asks for the next page while fewer than all of them are shown.
 */
public class CloudalbumAllAdmirersListActivity extends CloudalbumAbsActivity implements CloudalbumAllAdmirersListPresenter.View {
    private static final String KEY_PHOTO_ID = "cloudalbum_key_photo_id";

    private String mPhotoId;
    private CloudalbumAllAdmirersListPresenter mPresenter;
    /**
     * Every admirer received so far, in page order; its size feeds the next request and decides
     * whether "more" stays visible.
     */
    private final List<Praise> mAdmirers = new ArrayList<>();

    public static void launch(Context context, String photoId, String ownerUri, String ownerType, String bizContextId) {
        Intent intent = ownerIntent(context, CloudalbumAllAdmirersListActivity.class, ownerUri, ownerType, null, bizContextId);
        intent.putExtra(KEY_PHOTO_ID, photoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_admirers);
        mPhotoId = getIntent().getStringExtra(KEY_PHOTO_ID);
        mPresenter = new CloudalbumAllAdmirersListPresenterImpl(this, mBizContextId);
        findViewById(R.id.btn_more).setOnClickListener(view -> mPresenter.refreshAdmirersData(mPhotoId, mAdmirers.size()));
        mPresenter.getAllAdmirersData(mPhotoId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released with the screen so it stops calling back into a destroyed
        // view.
        mPresenter.onDestroy();
    }

    @Override
    public void refreshMoreAdmirers(ResultGetPraise praises) {
        // A page with no items counts as an empty page, so the count and button still update.
        List<Praise> page = praises.getItems() == null ? new ArrayList<Praise>() : praises.getItems();
        mAdmirers.addAll(page);
        ((TextView) findViewById(R.id.tv_admirer_count)).setText(getString(R.string.cloudalbum_admirer_count, praises.getTotal()));
        // Example: with a total of 25 and 20 held, "more" shows; after a page of 5, 25 is not
        // below 25 and the button hides.
        findViewById(R.id.btn_more).setVisibility(mAdmirers.size() < praises.getTotal() ? View.VISIBLE : View.GONE);
        // the names of the page are the users' nick names, read from UC off the main thread
        Observable.from(page).map(praise -> ImUtil.getUserDisplayName(praise.getUri())).toList()
                .compose(RxUtil.<List<String>>applySchedulers())
                .subscribe(names -> {
                    // Rows are appended below the earlier pages' rows, since each page carries
                    // only the new admirers, in the order the page listed them.
                    LinearLayout list = (LinearLayout) findViewById(R.id.ll_admirers);
                    for (String name : names) {
                        TextView row = new TextView(this);
                        row.setText(name);
                        list.addView(row);
                    }
                });
    }

    @Override
    public void toast(String message) {
        // Presenter messages go through the base activity's error toast.
        errorToast(message);
    }
}
