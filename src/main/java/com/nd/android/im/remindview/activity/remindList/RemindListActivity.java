/*
 * Shows two remind lists, received and created, as pages of a ViewPager with matching tabs, both
 * scoped to the business code taken from the launching intent. onCreate runs initComponent first,
 * which reads the code, sets the toolbar and asks the business's view provider for a title and
 * whether to offer the add action. initComponentValue then builds both list views and the pager
 * adapter, which needs the pager, tabs and code to be ready. The add action opens
 * NewRemindActivity, and a RESULT_OK reply under REQUEST_CODE_MODIFY reloads both lists, while
 * onResume lets the created list re-check item status.
 */
package com.nd.android.im.remindview.activity.remindList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.ITitledViewProvider;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.ui.view.base.BaseActivity;
import com.nd.android.im.remindview.activity.remindActivity.NewRemindActivity;
import com.nd.android.im.remindview.activity.remindList.adpater.RemindListPagerAdapter;
import com.nd.android.im.remindview.bean.RemindSettingBean;
import com.nd.android.im.remindview.remindItem.RemindItemBuilder;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图钉列表
 */
public class RemindListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Intent extra key that start writes and initComponent reads; the two must stay the same
     * string.
     */
    private static final String KEY_BIZ_CODE = "KEY_BIZ_CODE";
    /**
     * Request code for NewRemindActivity; onActivityResult reloads the lists only for this code.
     */
    public static final int REQUEST_CODE_MODIFY = 2000;

    private ReceivedRemindListView mReceivedView;
    private CreateRemindListView mCreateView;
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private TabLayout mTablayout;
    private RemindListPagerAdapter mAdapter;
    private String mBizCode;

    /**
     * True by default, so the add item stays visible unless an ITitledViewProvider turns it off in
     * initComponent.
     */
    private boolean mNeedShowAddMenu = true;

    public RemindListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_remind_activity_remind_list);
        // The order matters: initComponentValue uses mBizCode, mViewPager and mTablayout, which
        // are only set by initComponent.
        initComponent();
        initComponentValue();
        initEvent();

    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBizCode = getIntent().getStringExtra(KEY_BIZ_CODE);
        mToolbar.setTitle(R.string.im_remind_activity_title_list);
        // getAlarmBusiness may return null for an unknown code; then the default title and the
        // visible add item are kept.
        IAlarmBusiness alarmBusiness = RemindManager.getInstance().getAlarmBusiness(mBizCode);
        IViewProvider viewProvider = alarmBusiness == null ? null : alarmBusiness.getViewProvider();
        if (viewProvider instanceof ITitledViewProvider) {
            String title = ((ITitledViewProvider) viewProvider).getRemindListTitle(this);
            // An empty or null provider title leaves the default title from the string resource.
            if (!TextUtils.isEmpty(title)) {
                mToolbar.setTitle(title);
            }
            mNeedShowAddMenu = ((ITitledViewProvider) viewProvider).showAddMenu();

        }

        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        mViewPager = (ViewPager) findViewById(R.id.vp_groups_style_2);
        mTablayout = (TabLayout) findViewById(R.id.tabs);
    }

    protected void initComponentValue() {
        // Each list view starts loading its first page in its own constructor, so building both
        // here fetches both lists at once.
        mReceivedView = new ReceivedRemindListView(this, mBizCode);
        mCreateView = new CreateRemindListView(this, mBizCode);
        mAdapter = new RemindListPagerAdapter(mReceivedView, mCreateView);
        String receivedTitle = getString(R.string.im_remind_view_my_receied);
        String createTile = getString(R.string.im_remind_view_my_created);
        mAdapter.setTitles(receivedTitle, createTile);
        mViewPager.setAdapter(mAdapter);
        // Tabs are created from the adapter's titles only after this call, so getTabAt must come
        // afterwards and is null-checked.
        mTablayout.setupWithViewPager(mViewPager);
        // Accessibility text built from the tab title, its 1-based position and the page count;
        // with two pages the first tab reads as position 1 of 2.
        String  receivedDesc = getString(R.string.im_remind_list_tab_content_description, receivedTitle, 1, mAdapter.getCount());
        String  createDesc = getString(R.string.im_remind_list_tab_content_description, createTile, 2, mAdapter.getCount());
        TabLayout.Tab tab = mTablayout.getTabAt(0);
        if(null != tab){
            tab.setContentDescription(receivedDesc);
        }
        tab = mTablayout.getTabAt(1);
        if(null != tab){
            tab.setContentDescription(createDesc);
        }
    }

    protected void initEvent() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_remind_menu_new, menu);
        if (!mNeedShowAddMenu) {
            menu.findItem(R.id.menu_new).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.menu_new) {
            // The new remind is prefilled with the business code, the current user as its only
            // receiver, and a title when the provider supplies one.
            RemindSettingBean data = new RemindSettingBean();
            data.setBizCode(mBizCode);
            List<String> receivers = new ArrayList<String>();
            // The empty-string concatenation turns the user id into a String.
            receivers.add("" + UCManager.getInstance().getCurrentUserId());
            data.setReceivers(receivers);
            IAlarmBusiness bizI = RemindManager.getInstance().getAlarmBusiness(mBizCode);
            if (bizI != null) {
                IViewProvider viewProvider = bizI.getViewProvider();
                if (viewProvider instanceof ITitledViewProvider) {
                    data.setTitle(((ITitledViewProvider) viewProvider).getRemindTitle(this));
                }
            }

            // Turns on every section of the editor form and makes it editable.
            RemindItemBuilder builder = new RemindItemBuilder(mBizCode).from(data).showContent().showReminderFromContact()
                    .showRemindTime().showRemindCycle()
                    .showRemindMethod().editable();
            // Started for a result so the lists can be reloaded when a remind is saved.
            NewRemindActivity.start(this, builder, REQUEST_CODE_MODIFY);
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the created list re-checks item status here; mCreateView is always set in onCreate
        // before onResume runs.
        mCreateView.onResume();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the soft keyboard as soon as the user starts scrolling or flinging; an idle state
        // changes nothing.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                handleScrollStateChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            default:
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void handleScrollStateChanged() {
        hideSoftInput(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves both lists as they are.
        if (requestCode == REQUEST_CODE_MODIFY && resultCode == RESULT_OK) {
            mReceivedView.refresh();
            mCreateView.refresh();
        }
    }

    /**
     * 查看图钉列表时需要的参数
     *
     * @param pContext    context
     * @param pBizCode   业务码
     */
    public static void start(Context pContext, String pBizCode) {
        // Only null is rejected; an empty code is passed through.
        if (pBizCode == null) {
            throw new IllegalArgumentException("biz code can't be null");
        }
        Intent intent = new Intent(pContext, RemindListActivity.class);
        // A non-Activity context has no task to start the screen in, so a new task is requested.
        if (!(pContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_BIZ_CODE, pBizCode);
        pContext.startActivity(intent);
    }

}
