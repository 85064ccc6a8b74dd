/*
 * Hosts the "mine" page: a study-data panel, a collapsing app bar, and a two-tab pager with the
 * collection and subscription lists. afterCreate builds these in a fixed order. Each resume or
 * unhide reloads study data and registers an app bar offset listener that posts through EventBus
 * whether the bar sits at offset 0. onPause removes that listener, and the same instance is added
 * back later. A page-change listener keeps the tab highlight in step with the StudyTabItem array
 * built in initTabFragment.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.EleBaseViewPagerAdapter;
import com.nd.hy.android.elearning.mystudy.widget.BaseViewPager;
import com.nd.hy.android.elearning.mystudy.widget.RankInfoView;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.StudyTabItem;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;

import rx.Observer;

/**
 * 我的Fragment
 */
public class EleMineFragment extends BaseFragment implements View.OnClickListener {

    private static final String CHANNEL_TYPE_EASSESSMENT = "measurement";

    private RankInfoView rankInfoView;

    //我的收藏
    private EleMyCollectFragment mCollectFragment;

    //我的订阅
    private EleMySubscribeFragment mSubscribeFragment;

    /**
     * Pager order: index 0 is collections and index 1 is subscriptions; tab titles and tab items
     * use the same indexes.
     */
    private ArrayList<BaseStudyTabFragment> mStudyMineSubFragment;

    protected SimpleHeader mHeaderView;

    //top 偏移量的监听
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    public EleMineFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取一个实例
     */
    public static EleMineFragment newInstance() {
        EleMineFragment fragment = new EleMineFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_mine;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Study data is reloaded on every resume, and the listener that onPause removed is added
        // back by postOffsetChanged below.
        requestData();

        //拿到当前offset的事件通知给fragment（collect）
        postOffsetChanged();
    }

    private void initHeaderView() {
        mHeaderView.bindLeftView(null, new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The header's left button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(getString(R.string.ele_mystudy_mine_title));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the page becomes visible; hiding does not remove the offset listener,
        // unlike onPause.
        if (!hidden) {
            requestData();

            //拿到当前offset的事件通知给fragment（collect）
            postOffsetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //取消监听事件
        if (mOnOffsetChangedListener != null) {
            // Removing the stored instance is what lets postOffsetChanged add that same listener
            // back on the next resume.
            mTopAppbarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
    }



    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters. initData creates the list that setView fills through initTabFragment.
        // initView finds the views that initHeaderView, setListener and setView use. The login
        // check runs last, after the page is built.
        initData();
        initView();
        initHeaderView();
        setListener();
        setView();
        bindDefer();
        checkLogin();
    }

    //如果没有登录拉起登录界面
    private void checkLogin() {
        // With no logged-in user, the login page opens through the app router with guest mode off;
        // this page stays built underneath.
        if (!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    }

    private void requestData() {

        //请求学习相关数据
        requestStudyData();
    }

    private void requestStudyData() {
        // Skipped until the panel has been looked up. Otherwise the panel's request is bound to
        // this fragment's lifecycle and feeds the panel's own observer, the same observer
        // bindStudyData uses.
        if (null != rankInfoView) {
            this.bindLifecycle(rankInfoView.requestStudyData()).subscribe(rankInfoView.getStudyDataObserver());
        }
    }

    private void initData() {
        mStudyMineSubFragment = new ArrayList<>();
    }

    private void initView() {
        rankInfoView = (RankInfoView) findViewCall(R.id.ele_rl_study_learning_data);

        //APP BAR LAYOUT 顶部事件的处理
        mTopAppbarLayout = (AppBarLayout) findViewCall(R.id.abl_study_mine_top);

        mTabLayout = (TabLayout) findViewCall(R.id.ele_fg_study_mine_indicator);
        mViewPager = (BaseViewPager) findViewCall(R.id.ele_fg_study_mine_container);

        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
    }

    //事件的注册
    private void setListener() {
        mTopAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the tab at the chosen position: selecting page 1 of 2 unmarks item 0
                // and marks item 1. mTabItems must have getTabCount() entries, which
                // initTabFragment sets up.
                if (mTabLayout != null) {
                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                        if (i == position) {
                            mTabItems[i].setTextSelect(true);
                        } else {
                            mTabItems[i].setTextSelect(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //SET VIEW
    private void setView() {
        rankInfoView.setmRankStatus(1, false);

        mViewPager.setScrollable(true);

        initTabFragment();
    }

    private void bindDefer() {
        bindStudyData();
    }

    private void bindStudyData() {
        // Feeds the same observer as requestStudyData, but from the panel's loader instead of its
        // request.
        if (null != rankInfoView) {
            this.bindLifecycle(rankInfoView.getStudyDataLoader()).subscribe(rankInfoView.getStudyDataObserver());
        }
    }

    private void setModuleView(EleModuleSettings info) {
        // Stops at the first null entry, so settings after it are never examined.
        for (int i = 0; i < info.getModule_settings().size(); i++) {
            EleMyStudySetting setting = info.getModule_settings().get(i);
            if (setting == null) {
                break;
            }

            if (setting.getType() == EleMyStudySetting.MODULE_TYPE_RANK) {

            }
        }
    }

    private void postOffsetChanged() {
        // Builds the listener once and keeps it, and later calls add that same instance back so
        // onPause can remove it by reference. If the app bar hasn't been found yet, nothing is
        // registered and the next call tries again.
        if (mOnOffsetChangedListener == null) {
            if (null != mTopAppbarLayout) {
                // 添加偏移量监听，为了监听当前是否收缩到顶部，子fragment做判断
                mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        Log.e("OffsetChanged", "change:" + i);
                        // Posts true only when the offset is exactly 0; any other offset, such as
                        // -120, posts false.
                        EventBus.postEvent("StudyMineAppBarLayoutOffsetChanged", i == 0);
                    }
                };
                mTopAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
            }
        } else {
            mTopAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }


    //初始化TAB
    private void initTabFragment() {
        String[] tabTitle = new String[]{"", ""};
        mCollectFragment = new EleMyCollectFragment();
        mSubscribeFragment = new EleMySubscribeFragment();
        mStudyMineSubFragment.add(mCollectFragment);
        mStudyMineSubFragment.add(mSubscribeFragment);

        tabTitle[0] = getString(R.string.ele_mystudy_mine_collect);
        tabTitle[1] = getString(R.string.ele_mystudy_mine_subscrib);

        // A limit of 2 keeps both tab fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mStudyMineViewPagerAdapter =
                new EleBaseViewPagerAdapter(getActivity(), getChildFragmentManager(), mStudyMineSubFragment);
        mViewPager.setAdapter(mStudyMineViewPagerAdapter);

        if (mTabLayout != null) {
            doSkinLoader(mTabLayout);
            // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
            // are only valid after this call.
            mTabLayout.setupWithViewPager(mViewPager);

            mCollectFragment.setTab(mTabLayout.getTabAt(0));
            mSubscribeFragment.setTab(mTabLayout.getTabAt(1));

        }

        // Custom views replace the default tab views, and their titles follow the fragment order
        // above.
        mTabItems = new StudyTabItem[mTabLayout.getTabCount()];
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            mTabItems[i] = new StudyTabItem(getContext());
            tab.setCustomView(mTabItems[i].getTabView());
            mTabItems[i].setTabTitle(tabTitle[i]);
        }
        // Page 0 shows first, so its tab starts marked; later changes come from onPageSelected.
        mTabItems[0].setTextSelect(true);
    }


    private EleBaseViewPagerAdapter mStudyMineViewPagerAdapter;

    private BaseViewPager mViewPager;

    private TabLayout mTabLayout;

    private StudyTabItem[] mTabItems;

    private Observer<EleChannelSetting> mChannelSettingObserver;

    private AppBarLayout mTopAppbarLayout;

    private Observer<EleModuleSettings> mStudySettingObserver;

}
