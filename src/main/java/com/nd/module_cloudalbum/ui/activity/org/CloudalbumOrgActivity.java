/*
 * onCreate asks the presenter for the business albums of the owner uri, which the base class sets
 * to the signed-in user when none was passed. The presenter answers in one of three ways.
 * getBusinessAlbumSuccess rebuilds the list, setUserOrg repeats the request for that org id, and
 * getUserOrgInfoFailure only shows a toast.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.List;

/**
 * The albums of an organization (page "cloudalbum_main_page_org"), from the service and the sync
 * data; an album opens its photos (CloudalbumOrgPhotoListActivity).
 */
public class CloudalbumOrgActivity extends CloudalbumAnalyzeActivity implements CloudalbumOrgListPresenter.View {
    private CloudalbumOrgListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_org);
        mPresenter = new CloudalbumOrgListPresenterImpl(this, mBizContextId);
        mPresenter.getBusinessAlbum(mOwnerUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void getBusinessAlbumSuccess(List<Album> albums) {
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_albums);
        // Cleared first, so a second answer, such as one after setUserOrg, replaces the rows
        // instead of adding to them.
        list.removeAllViews();
        for (final Album album : albums) {
            TextView item = new TextView(this);
            item.setText(album.getTitle());
            // Each row opens the album's photos with this screen's owner uri and business context,
            // not the org id found later.
            item.setOnClickListener(view -> CloudalbumOrgPhotoListActivity.launch(this, album, mOwnerUri, mOwnerType,
                    mBizContextId));
            list.addView(item);
        }
    }

    @Override
    public void setUserOrg(String orgId) {
        mPresenter.getBusinessAlbum(orgId);
    }

    @Override
    public void getUserOrgInfoFailure() {
        ToastUtils.display(this, R.string.cloudalbum_org_not_found);
    }
}
