/*
 * Shows vote categories as tabs over a ViewPager of VoteFragments, with a header RadioGroup that
 * picks between ongoing and ended votes. Tabs come from the launching intent's "tabs" extra or,
 * when that is absent, from VoteTabPresenter, which calls back showTabs or getTabsError. Tab
 * clicks, page swipes and radio changes are kept in step: the tab layout follows the page, and the
 * current fragment gets the status mapped from the checked button. A publish menu item appears
 * only after an RBAC check, and choosing it opens the publish flow with the scope parameters and
 * range role.
 */
package com.nd.sdp.android.ndvote.module.votelist.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.tablayout.view.NDExtTabLayout;
import com.nd.sdp.android.ndvote.RBACHelper;
import com.nd.sdp.android.ndvote.StatisticsHelper;
import com.nd.sdp.android.ndvote.base.BaseActivity;
import com.nd.sdp.android.ndvote.bean.RangeRole;
import com.nd.sdp.android.ndvote.module.votelist.presenter.VoteTabPresenter;
import com.nd.sdp.android.ndvote.module.votepublish.PublishHelper;
import com.nd.sdp.android.ndvote.util.ToastUtils;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteListActivity extends BaseActivity implements IVoteTabView {

    private static final String TAG = "VoteListActivity";

    private NDExtTabLayout mTabLayout;
    private ViewPager mViewPager;
    private VoteFragmentPagerAdapter mTabAdapter;
    private RadioGroup mRadioGroup;
    private VoteTabPresenter mPresenter;
    private RangeRole mRangeRole;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ndvote_vote_main_activity);
        // Views must exist before showTabs runs, since it uses mTabLayout, mRadioGroup and
        // mViewPager.
        initView();

        mPresenter = new VoteTabPresenter(this);

        // Read before showTabs because each fragment receives the range role's type.
        mRangeRole = getRangeFromIntent();

        List<VoteCategory> tabs = getTabsParam();
        // Only a missing extra triggers a fetch; an empty list goes to showTabs, which then builds
        // nothing.
        if (tabs == null) {
            mPresenter.getTabs(mBizContextId);
        } else {
            showTabs(tabs);
        }
    }

    private List<VoteCategory> getTabsParam() {
        List<VoteCategory> tabs = null;
        // The extra is copied into a new list; the cast assumes it holds an ArrayList of
        // VoteCategory.
        Serializable param = getIntent().getSerializableExtra("tabs");
        if (param != null) {
            tabs = new ArrayList<>();
            tabs.addAll((ArrayList<VoteCategory>) param);
        }
        return tabs;
    }

    private RangeRole getRangeFromIntent() {
        Intent intent = getIntent();
        // Yields null when there is no intent or no "range" extra, and fragments then get a null
        // role type.
        return intent != null ?
                (RangeRole) intent.getSerializableExtra("range")
                : null;
    }

    @Override
    protected void setTitle(String title) {
        // A null title becomes empty so the action bar shows nothing.
        if (title == null) {
            title = "";
        }
        getSupportActionBar().setTitle(title);
    }

    private void initView() {
        initTitleView("");

        mViewPager = (ViewPager) findViewById(R.id.vote_view_pager_container);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip on the swiped page; onTabClicked drives the other direction.
                mTabLayout.select(position);

                int checkedId = mRadioGroup.getCheckedRadioButtonId();
                // The newly shown page takes the header's current status, so switching pages after
                // changing the radio button stays consistent.
                int status = getStatus(checkedId);

                VoteFragment fragment = (VoteFragment) mTabAdapter.getItem(position);
                fragment.setStatus(status);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout = (NDExtTabLayout) findViewById(R.id.vote_tab_layout);
        mRadioGroup = (RadioGroup) findView(R.id.rg_header);
        mRadioGroup.setOnCheckedChangeListener(onRadioGroupClickListener());
        // This fires the listener before any adapter exists; the null guard there makes it a
        // no-op, and showTabs later reads this checked button.
        mRadioGroup.check(R.id.rb_header_voting);
    }

    @Override
    public void showTabs(List<VoteCategory> tabs) {
        if (tabs == null || tabs.size() == 0) {
            // An empty result keeps any tabs already shown.
            return;
        }
        mTabLayout.init(tabs, v -> onTabClicked(v));
        mTabLayout.select(0);

        if (mTabAdapter != null) {
            // On a reload, such as after a refresh, the previous adapter's fragments are removed
            // before the new adapter replaces it.
            mTabAdapter.removeFragment();
        }

        List<VoteFragment> fragmentList = new ArrayList<>();

        String rangeRoleType = null;
        if (mRangeRole != null) {
            rangeRoleType = mRangeRole.getType();
        }

        int status = getStatus(mRadioGroup.getCheckedRadioButtonId());
        for (VoteCategory tab : tabs) {
            // Every page starts with the status of the header button checked now.
            VoteFragment fragment = VoteFragment.newInstance(tab.getBizContextId(), tab.getType(),
                    status, rangeRoleType);
            fragmentList.add(fragment);
        }

        mTabAdapter = new VoteFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mTabAdapter);
    }

    final void onTabClicked(Object voteCategory) {
        // The clicked category argument is ignored; the selected tab index decides the page.
        int position = mTabLayout.getTabLayout().getSelectedTabPosition();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void getTabsError(String msg) {
        TextView textView = (TextView) findViewById(R.id.refresh_tip);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.ndvote_common_refresh);
        // Tapping the tip hides it and asks the presenter again, so success ends in showTabs.
        textView.setOnClickListener(v -> onRefreshClicked(textView, v));
    }

    final void onRefreshClicked(TextView textView, View v) {
        textView.setVisibility(View.GONE);
        mPresenter.getTabs(mBizContextId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        showCreateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void showCreateMenu(Menu menu) {
        // The menu item is added inside the callback, after permissions are updated; its id 1 is
        // what onOptionsItemSelected checks.
        RBACHelper.updateRbac(mBizContextId, new Runnable() {
            @Override
            public void run() {
                if (RBACHelper.hasRbac(mBizContextId, "com.nd.social.component.ndvote.votelist_publish_button")) {
                    MenuItem menuItem = menu.add(Menu.NONE, 1, 200,
                            getString(R.string.ndvote_lunch_vote));
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setVisible(true);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        // Id 1 is the publish item added in showCreateMenu; every other item goes to the base
        // class.
        if (item.getItemId() == 1) {
            handleOnPublishMenuEvent();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private RadioGroup.OnCheckedChangeListener onRadioGroupClickListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Guards the check made during initView and any change before tabs load.
                if (mTabAdapter == null || mViewPager == null) {
                    return;
                }

                int status = getStatus(checkedId);
                int position = mViewPager.getCurrentItem();
                VoteFragment fragment = (VoteFragment) mTabAdapter.getItem(position);
                fragment.setStatus(status);
            }
        };
    }

    /**
     * Maps the header button to a status: voting gives 3, ended gives 5, and any other id, such as
     * -1 when nothing is checked, falls back to 3.
     */
    private int getStatus(int checkedId) {
        int status = 3;
        if (checkedId == R.id.rb_header_voting) {
            status = 3;
        } else if (checkedId == R.id.rb_header_end) {
            status = 5;
        }
        return status;
    }

    /**
     * 统一的处理入口
     */
    protected void handleOnPublishMenuEvent() {
        // Does nothing while the publish helper reports its loading reminder as running.
        if (PublishHelper.getLoadingRemind()) {
            Log.i(TAG, "Loading remind running. ");
            return;
        }

        // Permission is checked again here, so a tap fails with a toast if the right is now
        // missing.
        if (!RBACHelper.hasRbac(mBizContextId, "com.nd.social.component.ndvote.votelist_publish_button")) {
            ToastUtils.show(this, R.string.rbac_not_has_rbac);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns the inherited scope type into text for the parameter map.
        params.put("scopeType", "" + mScopeType);
        params.put("scopeId", mScopeId);
        params.put("bizType", mBizType);

        PublishHelper.goVotePublishWithLimit(mBizContextId, this, params, mRangeRole);

        StatisticsHelper.statsMainStartVoteEvent();
    }
}
