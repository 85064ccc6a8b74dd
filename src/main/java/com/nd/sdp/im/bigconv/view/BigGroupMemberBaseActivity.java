/*
 * Serves as the shared base for screens listing a big group's members. It reads the group id from
 * the intent, sets up the toolbar and list, and asks a BigGroupMemberBasePresenter for the first
 * page. Further pages are requested when the list is scrolled to its last row. The presenter
 * reports back through the View methods: getDataSuccess appends a page and hides the progress bar,
 * and getNoResult shows the empty text. The progress bar's visibility serves as the loading flag
 * that stops duplicate page requests.
 */
package com.nd.sdp.im.bigconv.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.im.bigconv.view.adapter.BigGroupMemberAdapter;
import com.nd.sdp.im.bigconv.view.presenter.BigGroupMemberBasePresenter;
import com.nd.sdp.im.bigconv.view.presenter.IBigGroupMemberBasePresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 大群成员列表
 */
abstract public class BigGroupMemberBaseActivity extends BaseIMCompatActivity implements IBigGroupMemberBasePresenter.View{
	
	public static final String KEY_GID = "KEY_GID";
    /**
     * Members are requested 500 at a time; the next offset is the number fetched so far: the
     * adapter's count plus the members a subclass left out of it.
     */
    private static final int PAGE_SIZE = 500;
	protected long mGroupId;
	protected BigGroupMemberAdapter mAdapter;
	protected ListView mListView;
	/**
	 * Members fetched but kept out of the adapter by a subclass; this is added to the adapter
	 * count when computing the next offset.
	 */
	protected int mLeftOutCount;
    private TextView mTvEmpty;
    private ProgressBar mPb;
    private IBigGroupMemberBasePresenter mPresenter;

    public BigGroupMemberBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Layout and toolbar come before the group-id check, so a missing id finishes the screen
        // without creating the list or the presenter.
        setContentView();
        initToolbar();
		if (!initData()) {
			finish();
			return;
		}
		initComponent();

        mPresenter = new BigGroupMemberBasePresenter(mGroupId, this, this);
        // The first page starts at offset 0; later pages come only from the scroll listener.
        mPresenter.getMembersByPage(0, PAGE_SIZE);
	}

    protected void setContentView() {
        setContentView(R.layout.im_chat_activity_big_group_member_base);
    }

    protected long getGroupId() {
        return mGroupId;
    }

    private void initComponent() {
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mListView = (ListView) findViewById(R.id.group_member_base_list);
        setHeaderView();
        mAdapter = getGroupMemberAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mScrollListener);
    }

    protected void setHeaderView() {

    }

    @NonNull
    protected BigGroupMemberAdapter getGroupMemberAdapter() {
        return new BigGroupMemberAdapter(this, mGroupId);
    }

    /**
     * Requires a long extra under KEY_GID; missing extras or a missing key make onCreate finish.
     */
    private boolean initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null || !bundle.containsKey(KEY_GID)) {
			return false;
		}
		mGroupId = bundle.getLong(KEY_GID);
		return true;
	}

    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle(getToolbarTitle());
    }

    /**
     * 得到toolbar的title
     * @return 该title不是toolbar的引用
     */
    protected abstract String getToolbarTitle();

    protected void setToolBarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_select_groupmember,menu);
        // The shared menu is inflated with its search item hidden.
        menu.findItem(R.id.chat_menu_search).setVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreate finished early for a missing group id.
        if (mPresenter != null) {
            mPresenter.cancelAll();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setToolBarMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showProgressDialog() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers, List<RoleInfo> pRoleInfos) {
        mAdapter.addData(groupMembers);
        mAdapter.setRoleInfos(pRoleInfos);
        // Hiding the bar clears the loading flag, which lets the scroll listener ask for the next
        // page.
        mPb.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void getNoResult() {
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list never triggers paging here; the first page is requested from onCreate.
            if (totalItemCount == 0) {
                return;
            }
            // Fires when the last row is visible and no load is running; with 499 rows shown and
            // one member left out, the next request starts at offset 500.
            if (firstVisibleItem + visibleItemCount == totalItemCount && !isGettingData()) {
                mPresenter.getMembersByPage(mAdapter.getCount() + mLeftOutCount, PAGE_SIZE);
            }
        }
    };

    private boolean isGettingData() {
        // Returns false before initComponent has found the progress bar.
        return mPb != null && mPb.getVisibility() == View.VISIBLE;
    }
}
