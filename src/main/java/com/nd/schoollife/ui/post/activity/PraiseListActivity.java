/*
 * Lists the users who praised a post, reading them with ForumContentService.loadPraiseUsers. The
 * adapter's CommonPageInfo holds the paging cursor. onCreate reads the first page, and the scroll
 * listener asks for the next one each time the last row comes into view. loadNextPage keeps at
 * most one read running through mLoading and stops once the page info reports that nothing more
 * remains.
 */
package com.nd.schoollife.ui.post.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.list.PraiseListAdapter;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Who praised a post ("INT_POST_ID"), the latest first, a page at a time: the next page is read
 * when the list is scrolled to its end.
 */
public class PraiseListActivity extends SocialBaseCompatActivity {

    private static final int PAGE_SIZE = 20;

    private String mPostId;
    private PraiseListAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * True from the start of a read until its answer is delivered; onScroll fires many times, so
     * this keeps reads from overlapping.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_praise_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_praise_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPostId = getIntent().getStringExtra("INT_POST_ID");
        mEmptyView = (TextView) findViewById(R.id.tv_praise_list_empty);
        ListView list = (ListView) findViewById(R.id.lv_praise_list);
        mAdapter = new PraiseListAdapter(this, new CommonPageInfo(PAGE_SIZE), null);
        list.setAdapter(mAdapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible; totalItemCount > 0 stops it from firing on
                // the empty list before the first page, which onCreate reads itself.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void loadNextPage() {
        final CommonPageInfo page = mAdapter.getPageInfo();
        if (mLoading || !page.hasMore()) {
            return;
        }
        mLoading = true;
        new NdTinyHttpAsyncTask<Object, Void, Object>() {
            @Override
            protected Object loadSections(Object... params) {
                try {
                    // The page info's max id is the cursor for this read; a DaoException becomes
                    // an error bean that is delivered like any other answer.
                    return new ForumContentService().loadPraiseUsers(mPostId, page.getMaxId(), page.getPageSize());
                } catch (DaoException e) {
                    return CommonAlertUtil.toErrorBean(e);
                }
            }

            @Override
            protected void deliverResult(Object result) {
                // Cleared on every answer, failures included, so the next scroll can try again.
                mLoading = false;
                if (result instanceof PraiseUserList) {
                    List<PraiseUser> users = ((PraiseUserList) result).getList();
                    int count = users == null ? 0 : users.size();
                    // The count and the last user's interaction id go to the page info: three
                    // users whose last id is 40 give (3, 40), and an empty page gives (0, 0) and
                    // appends nothing.
                    page.onPageLoaded(count, count == 0 ? 0 : users.get(count - 1).getInterAction().getId());
                    if (count > 0) {
                        mAdapter.appendPage(users);
                    }
                } else {
                    CommonAlertUtil.showError(PraiseListActivity.this, result, getString(R.string.forum_praise_list_failed));
                }
                // The empty text shows only when the adapter still has no rows after this answer.
                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
