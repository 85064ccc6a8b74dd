/*
 * Reuses the fans screen's list, adapter and row button but swaps its data source. A follow-anchor
 * presenter loads and pages the list. The inherited fans presenter is replaced by one whose
 * unfollow call is passed on to that follow-anchor presenter. When the follow-anchor presenter
 * reports the unfollow done, load() runs again and the list is read afresh.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.presenter.IFollowAnchorListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.FollowAnchorListPresenterImpl;
import com.nd.sdp.live.core.list.presenter.imp.MyFansListPresenterImpl;

import java.util.Collections;

/**
 * 我的关注: the anchors I follow, in the rows of the fans list; a row's button unfollows the anchor.
 */
public class LiveUserCenterMyConcernActivity extends LiveUserCenterMyFansActivity implements IFollowAnchorListPresenter.View {

    private FollowAnchorListPresenterImpl mPresenter;

    public LiveUserCenterMyConcernActivity() {
        super(R.string.live_uc_my_concern, "我的关注");
    }

    @Override
    protected void load() {
        // Both presenters are built once, on the first load, and later loads reuse them. Because
        // mFansPresenter is set here first, the parent's setListData finds it non-null and gives
        // this overriding presenter to the adapter.
        if (mPresenter == null) {
            mPresenter = new FollowAnchorListPresenterImpl(this);
            // the rows' button unfollows the anchor
            mFansPresenter = new MyFansListPresenterImpl(this) {
                @Override
                public void batchCancelFollowAnchors(int type, long user_id) {
                    // The type argument is ignored; the one user id becomes a one-element list for
                    // the batch call.
                    mPresenter.batchCancelFollowAnchors(Collections.singletonList(user_id));
                }
            };
        }
        mPresenter.getFollowAnchorList();
    }

    @Override
    protected void loadMore(int page) {
        mPresenter.getMoreFollowAnchorList(page);
    }

    @Override
    public void afterBatchCancelFollowAnchors() {
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
