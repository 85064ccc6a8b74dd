package com.nd.sdp.live.impl.mmyzone.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.list.widget.EndlessRecyclerOnScrollListener;

/**
 * An entry of the personal centre (play history, followed anchors, fans): a titled list, its
 * first page loaded when the screen opens and the next ones as it scrolls to the end.
 */
public abstract class LiveUserCenterEntryActivity extends BaseFragmentActivity {

    /**
     * String resource id of the title.
     */
    private final int mTitle;
    /**
     * Returned by getThisActivityName.
     */
    private final String mName;
    protected RecyclerView mList;

    protected LiveUserCenterEntryActivity(int title, String name) {
        mTitle = title;
        mName = name;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_usercenter_entry;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvTitleLiveUCEntry)).setText(mTitle);
        mList = (RecyclerView) findViewById(R.id.rvListLiveUCEntry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(layoutManager);
        // Page 1 is asked once the first page's last row shows. Each further page is asked only
        // after the list has grown.
        mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore(page);
            }
        });
        // Runs last, because the first answer fills mList, which must already have its layout
        // manager.
        load();
    }

    /** Loads the first page of the list. */
    protected abstract void load();

    /** Loads the page after the ones shown. */
    protected abstract void loadMore(int page);

    /** A failed load leaves the list as it is. */
    public void error(Throwable e) {
    }

    /**
     * These screens have no refresh indicator, so the presenters' calls do nothing.
     */
    public void setRefreshing() {
    }

    public void refreshComplete() {
    }

    @Override
    public String getThisActivityName() {
        return mName;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
