/*
 * Runs the screen that plays either a live broadcast or a replay, chosen by the launch-mode extra:
 * 0 loads EnterpriseLivePlayerFragment and 1 loads EnterpriseLiveReplayFragment. Around the player
 * it places a chat, replay chat-history or danmaku fragment, chosen from org config values and the
 * receive/send permission flags, and moves them between containers when the orientation changes.
 * Presenter callbacks fill the scrolling title and the member-count label, and the player's load
 * callbacks build the bottom tab strip from its child pages. A DanmakuManager display-status
 * stream decides when the danmaku overlay is attached or removed. initComponent must run first,
 * because the later callbacks read the presenters and the player fragment it creates.
 */
package com.nd.sdp.live.impl.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torsavio.chatroom.VLC_Config;
import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.chatroom.core.im.presenter.IReplayChatHistroy;
import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.torsavio.chatroom.impl.danmaku.manager.DanmakuManager;
import com.torsavio.chatroom.impl.im.fragment.ChatUIInterface;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.torsavio.smartbaseutils.utils.KeyboardUtils;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.search.history.HistoryMsg;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.support.TabLayoutCompat;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.dao.ReplayChatHistroyDao;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.ReplayMessageEntity;
import com.nd.sdp.live.core.play.entity.ReplayMessageItems;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.ILiveMemberContract;
import com.nd.sdp.live.core.play.presenter.ISmartLivePlayerMainContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveMemberPresenter;
import com.nd.sdp.live.core.play.presenter.imp.SmartLivePlayerMainPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.play.adapter.ModelFragmentAdapter;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.anim.TopPullAnimation;
import com.nd.sdp.live.impl.play.fragment.BaseSmartPlayerFragment;
import com.nd.sdp.live.impl.play.fragment.EnterpriseLiveChatFragment;
import com.nd.sdp.live.impl.play.fragment.EnterpriseLivePlayerFragment;
import com.nd.sdp.live.impl.play.fragment.EnterpriseLiveReplayFragment;
import com.nd.sdp.live.impl.play.fragment.LiveRePlayChatHistroyFragment;
import com.nd.sdp.live.impl.play.infs.ISegmentActivityCallback;
import com.nd.sdp.live.impl.play.widget.CustomViewPager;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnterpriseLivePlayActivity extends SmartLivePlayActivity implements View.OnClickListener, ISmartLivePlayerMainContract.View, ILiveMemberContract.View, ChatUIInterface, SmartLiveChatFragment.SmartLiveMainCallback, WatchTypeSheetDialogFragment.OnWatchTypeClick, ISegmentActivityCallback {
    /**
     * Seat id taken from the broadcast extra; "0" when the broadcast parcel is null. It is passed
     * on to EnterpriseLivePlayerFragment.newInstance.
     */
    String seat_hid = "";
    int seat_bid = 0;
    /**
     * 展示组
     */
    private static final String FRAGMENT_TAG_DISPLAY = "live_display";
    /**
     * 聊天区域
     */
    private static final String FRAGMENT_TAG_CHAT = "chat";
    /**
     * 聊天区域历史消息
     */
    private static final String FRAGMENT_TAG_HISTROY_CHAT = "chat_histroy";

    private TextView mTvSwitchWatchType;
    private RelativeLayout rlDisplayPart;
    private View smartLiveToolsBar;
    private FrameLayout flChatLandscapeCos;
    private FrameLayout flChatPortraitCos;
    private TextView tvLiveTitle;
    private TextView tvMembers;
    private TabLayout tlModel;
    private CustomViewPager vpModel;
    private FrameLayout layoutModel;

    private LinearLayout llPlayerMidBar;//直播播放器切换正竖屏切换功能按钮（包含在线人数和分享弹框）

    /**
     * Chat fragment moved between the portrait and landscape containers on rotation. It stays null
     * when a replay uses the chat-history fragment, or when no broadcast or replay extra was
     * supplied.
     */
    private EnterpriseLiveChatFragment mSmartLiveChatFragment;
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;
    /**
     * Player fragment created once in initDataAndLoadFragment. initTitleMenu, the member-count
     * refresh and several callbacks dereference it directly, so it must exist before they run.
     */
    private BaseSmartPlayerFragment mSmartPlayerFragment;
    /**
     * Only set for replays when SYNC_REPLAY_HISTROY_MESSAGE is 1; it then takes the place of
     * mSmartLiveChatFragment in the portrait chat container.
     */
    private LiveRePlayChatHistroyFragment mLiveRePlayChatHistroyFragment;

    private ISmartLivePlayerMainContract.Presenter mLivePlayerMainPresenter;
    private ILiveMemberContract.Presenter mLiveMemberPresenter;

    /**
     * Created lazily on the first setToolsBarPushAnimation call and reused after that.
     */
    private BaseAnimation toolsBarAnim;// 工具栏动画
    /**
     * Created lazily on the first landscape call of setLandscapeChatFragmentPushAnimation.
     */
    private BaseAnimation landscapeChatInputAnim;// 横屏聊天布局

    /**
     * Both flags stay false until onCreateChatFragment stores them. Until then,
     * attachDanmakuFragment and detachDanmakuFragment return early, and resizeChatFragment treats
     * chat as fully disabled.
     */
    boolean rbacSendEnable, rbacRcvEnable;
    /**
     * Last value pushed by setChatRoomMemberNum; returned unchanged by getChatRoomMemberNum.
     */
    int chatRoomMemberNum;
    /**
     * Local danmaku on/off state. It starts on, is flipped by the iv_danmu button, and is re-sent
     * to DanmakuManager each time initTitleMenu shows that button.
     */
    private boolean mIsDisplayDanmaku = true;
    /**
     * Held only so onDestroy can unsubscribe from the danmaku display-status stream.
     */
    private Subscription danmakuVisableSubscription;
    /**
     * 0 for live and 1 for replay. It is read from INTENT_KEY_LAUNCH_MODE and stays 0 when that
     * key is absent.
     */
    int xLauncherMode = 0;
    /**
     * Created on the first history page request and reused for every later offset/limit page.
     */
    ReplayChatHistroyDao mReplayChatHistroyDao;

    /**
     * Tag of the chat tab. tabListener reads any negative tag as "chat" and hides the page
     * container instead of switching pages.
     */
    private int TAB_CHAT_INDEX = -1;//聊天索引

    /**
     * Releases in this order: the chat fragment, then the player, then both presenters, then the
     * danmaku subscription. The superclass runs last, so every member is still alive while it is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        if (mSmartLiveChatFragment != null) {
            mSmartLiveChatFragment.onFinish();
        }
        detachVideoLiveFragment();
        if (mLivePlayerMainPresenter != null) {
            mLivePlayerMainPresenter.destroy();
        }
        if (mLiveMemberPresenter != null) {
            mLiveMemberPresenter.destroy();
        }
        // Without this, a later DanmakuManager status change would run attach/detach transactions
        // against this destroyed activity.
        if (danmakuVisableSubscription != null) {
            danmakuVisableSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. The share, watch-type and danmaku listeners are only installed by
        // initTitleMenu, so those branches run only when their buttons are visible.
        int id = view.getId();
        if (id == R.id.smart_live_tools_bar_back) {
            onBackPressed();
        } else if (id == R.id.tvSwitchWatchType) {
            if (mSmartPlayerFragment != null) {
                mSmartPlayerFragment.popupSwitchWatchType();
            }
        } else if (id == R.id.iv_share) {
            if (mSmartPlayerFragment != null) {
                // Analytics label "回放" (replay) for launch mode 1 and "直播" (live) otherwise.
                if (xLauncherMode == 1) {
                    VLCEventDao.onEvent("vlc_live_share", "回放");
                } else {
                    VLCEventDao.onEvent("vlc_live_share", "直播");
                }
                mSmartPlayerFragment.send2Social();
            }
        } else if (id == R.id.iv_danmu) {
            // Toggles the local flag and swaps the button icon. It then notifies DanmakuManager,
            // whose status stream reaches the subscription in addDanmakuConfig, and that
            // subscription does the actual attach or detach.
            mIsDisplayDanmaku = !mIsDisplayDanmaku;
            VLCEventDao.onEvent("vlc_live_barrage", mIsDisplayDanmaku ? "开弹幕" : "关弹幕");
            ((ImageView) findViewById(R.id.iv_danmu)).setImageResource(mIsDisplayDanmaku ? R.drawable.ndl_live_danmu_normal : R.drawable.ndl_live_danmu_pressed);
            DanmakuManager.getInstance(getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);
        }
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Registers this screen in PlayActivityStack before the base class loads the layout.
        PlayActivityStack.add(this);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_enterprise_live_play;
    }


    /**
     * 屏幕方向改变时调用方法，主要处理布局切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onConfigurationChanged = " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        super.onConfigurationChanged(newConfig);
        // Resizes the player area, then re-hosts the chat fragment, then refreshes the title
        // buttons. Any exception is logged, so a failed rebuild does not crash the rotation.
        try {
            reSizeDisplayPart(newConfig.orientation);
            resizeChatFragment(newConfig.orientation);
            initTitleMenu(newConfig.orientation);
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }

    }

    /**
     * 初始话控件
     *
     * @param savedInstanceState
     */
    @Override
    public void initComponent(Bundle savedInstanceState) {

        mTvSwitchWatchType = (TextView) findViewById(R.id.tvSwitchWatchType);
        rlDisplayPart = (RelativeLayout) findViewById(R.id.rl_display_part);
        smartLiveToolsBar = findViewById(R.id.smart_live_tools_bar);
        flChatLandscapeCos = (FrameLayout) findViewById(R.id.fl_chat_landscape_cos);
        flChatPortraitCos = (FrameLayout) findViewById(R.id.fl_chat_portrait_cos);
        llPlayerMidBar = (LinearLayout) findViewById(R.id.ll_player_mid_bar);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        tvMembers = (TextView) findViewById(R.id.tv_members);
        tlModel = (TabLayout) findViewById(R.id.tl_model);
        vpModel = (CustomViewPager) findViewById(R.id.vp_model);
        // Turns off the pager's scroll behaviour through setScanScroll(false); pages are changed
        // only through the tab listener.
        vpModel.setScanScroll(false);
        layoutModel = (FrameLayout) findViewById(R.id.layout_model);

        findViewById(R.id.smart_live_tools_bar_back).setOnClickListener(this);


        // Both presenters are created before initDataAndLoadFragment, which calls rbacChatFragment
        // on the main presenter.
        mLivePlayerMainPresenter = new SmartLivePlayerMainPresenter(this);
        mLiveMemberPresenter = new LiveMemberPresenter(this, this);

        initDataAndLoadFragment(savedInstanceState);
        // Must follow initDataAndLoadFragment, because initTitleMenu reads abilities from
        // mSmartPlayerFragment. The first layout is always treated as portrait.
        initTitleMenu(Configuration.ORIENTATION_PORTRAIT);
        // Subscribes after the player and chat fragments are placed, so the first status emission
        // can attach or detach the danmaku overlay.
        addDanmakuConfig();


        // Requests the product list on the io scheduler. The success handler takes no action, and
        // errors are only printed.
        initProducts();
    }

    private void addDanmakuConfig() {
        // Every emission is handled on the main thread, because it runs fragment transactions.
        danmakuVisableSubscription = DanmakuManager.getInstance(getApplicationContext()).getDisplayStatusObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                AppDebugUtils.logd(getClass().getSimpleName(), "danmaku state = " + aBoolean);
                // Live mode shows danmaku only while full-screen and enabled. For example, a live
                // view in portrait with status true still detaches, because isFullScreen() is
                // false.
                if (xLauncherMode == 0) {
                    if (isFullScreen() && aBoolean) {
                        attachDanmakuFragment();
                    } else {
                        detachDanmakuFragment();
                    }
                }
                // Replay mode with SYNC_REPLAY_HISTROY_MESSAGE == 1 attaches whenever the status
                // is true, in any orientation. Any other replay falls back to the live rule.
                if (xLauncherMode == 1) {
                    if (aBoolean && GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
                        attachDanmakuFragment();
                    } else {
                        if (isFullScreen() && aBoolean) {
                            attachDanmakuFragment();
                        } else {
                            detachDanmakuFragment();
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, and the subscription ends. Later toggles then have no
                // effect on the overlay until the screen is created again.
                AppDebugUtils.loges(SmartLivePlayActivity.class.getSimpleName(), "danmakuVisableSubscription-->" + (throwable != null ? throwable.getMessage() : ""));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored. Any other result is forwarded unchanged as the
        // app event "event_authorize_callback", carrying the request code, the result code and the
        // raw Intent.
        if (data != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "requestCode=" + requestCode);
            AppDebugUtils.logd(getClass().getSimpleName(), "resultCode=" + resultCode);
            AppDebugUtils.logd(getClass().getSimpleName(), "data action=" + data.getAction());
            MapScriptable<String, Object> map = new MapScriptable<String, Object>();
            map.put("share_request_code", requestCode);
            map.put("share_result_code", resultCode);
            map.put("share_data", data);// 需要的时候自己提取
            AppFactory.instance().getIApfEvent().triggerEvent(this, "event_authorize_callback", map);
        }
    }

    private void initDataAndLoadFragment(Bundle savedInstanceState) {

        int bid = 0;
        int sid = 0;
        String bannerPath = "";
        // Assumes the launching Intent carries extras; containsKey is called on the bundle without
        // a null check.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle.containsKey("INTENT_KEY_LAUNCH_MODE")) {
            xLauncherMode = mBundle.getInt("INTENT_KEY_LAUNCH_MODE");
        }
        VideoLiveBroadcast broadcast;
        ReplayEntity replayData;
        if (mBundle.containsKey("INTENT_KEY_BROADCAST")) {//直播

            broadcast = getIntent().getExtras().getParcelable("INTENT_KEY_BROADCAST");

            // bid here is only a presence flag (1 when the broadcast parcel exists). The
            // broadcast's own bid goes into sid and seat_bid. Example: a broadcast with bid 42
            // gives bid=1, sid=42, seat_bid=42.
            bid = broadcast == null ? 0 : 1;
            sid = broadcast == null ? 0 : broadcast.getBid();
            bannerPath = broadcast == null ? "" : broadcast.getBannerPath();
            seat_hid = broadcast == null ? "0" : broadcast.getSeat_hid();
            seat_bid = broadcast == null ? 0 : broadcast.getBid();
            // For a live launch the chat fragment always goes into the portrait container;
            // resizeChatFragment moves it later on rotation.
            attachChatFragment(savedInstanceState, xLauncherMode == 0);
        } else if (mBundle.containsKey("INTENT_KEY_REPLAY")) {//回放
            replayData = getIntent().getExtras().getParcelable("INTENT_KEY_REPLAY");
            // Same flag convention as the live branch, with the replay id as sid. A replay never
            // sets bannerPath, so the replay fragment receives an empty banner.
            bid = replayData == null ? 0 : 1;
            sid = replayData == null ? 0 : replayData.getReplay_id();
            // With history sync on, the replay shows stored chat pages through
            // LiveRePlayChatHistroyFragment; otherwise it gets the same chat fragment as a live
            // broadcast.
            if (GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
                attachChatHistroyFragment(savedInstanceState, sid + "");
            }else {
                attachChatFragment(savedInstanceState, xLauncherMode == 0);
            }
        }

        mLivePlayerMainPresenter.rbacChatFragment(savedInstanceState);
        // Reuses an existing player fragment if one is already held. Otherwise mode 0 builds the
        // live player, and any other mode builds the replay player, with sid given both as an int
        // and as a string.
        if (mSmartPlayerFragment == null) {
            if (xLauncherMode == 0) {
                mSmartPlayerFragment = EnterpriseLivePlayerFragment.newInstance(bid, sid, bannerPath, seat_hid);
            } else {
                mSmartPlayerFragment = EnterpriseLiveReplayFragment.newInstance(sid, bannerPath, sid + "");
            }
        }
        // commitAllowingStateLoss keeps this from throwing if the state has already been saved.
        // The fixed tag lets the same slot be replaced instead of stacked.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_player_container, mSmartPlayerFragment, FRAGMENT_TAG_DISPLAY)
                .commitAllowingStateLoss();

    }

    /**
     * The tag stores the page index as an Integer. tabListener casts it back to pick the pager
     * item, or treats a negative value as the chat tab.
     */
    private TabLayout.Tab constructTab(TabLayout tl, String text, int index) {
        TabLayout.Tab tab = tl.newTab();
        tab.setText(text);
        tab.setTag(index);
        return tab;
    }


    /**
     * Builds the bottom tab strip from the player's child pages. It runs from liveLoadComplete,
     * replayLoadComplete and notifyDataIsEmpty(false).
     */
    private void initChildPage() {
        if (mSmartPlayerFragment != null) {
            mSmartPlayerFragment.getChildPagerObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//最后回到主线程显示数据
                    .subscribe(new Action1<List<BaseSmartPlayerFragment.InnerPage>>() {
                        @Override
                        public void call(List<BaseSmartPlayerFragment.InnerPage> tabs) {
                            // The chat tab always goes first with tag -1, so every page tab sits
                            // one position after its own index.
                            if (tabs != null && tabs.size() > 0) {
                                tlModel.setVisibility(View.VISIBLE);
                                // The pager stays hidden while the chat tab is current; it only
                                // appears when a page tab is chosen.
                                vpModel.setVisibility(View.GONE); //默认集数列表是隐藏的
                                tlModel.addTab(constructTab(tlModel, getString(R.string.live_chat), TAB_CHAT_INDEX));
                                ArrayList<BaseFragment> fragments = new ArrayList<>();
                                for (BaseSmartPlayerFragment.InnerPage tab : tabs) {
                                    // Only pages with a non-negative index get a fragment in the
                                    // adapter, in list order. vpModel.setCurrentItem(index)
                                    // therefore relies on each index equalling that fragment's
                                    // position in this list.
                                    if (tab.getIndex() >= 0) {//放入List集合中
                                        fragments.add(tab.getFragment());
                                    }
                                    TabLayout.Tab item = constructTab(tlModel, getString(tab.getNameRes()), tab.getIndex());
                                    tlModel.addTab(item);
                                }
                                // Attached only after the tabs are added, so adding them does not
                                // fire analytics or page switches.
                                TabLayoutCompat.addOnTabSelectedListener(tlModel, tabListener);
                                //底部TabLayout对应的视图

                                ModelFragmentAdapter adapter = new ModelFragmentAdapter(getSupportFragmentManager(), fragments);
                                vpModel.setAdapter(adapter);

                                for (BaseSmartPlayerFragment.InnerPage tab : tabs) {
                                    // A segment page is preselected at tab position index + 1,
                                    // because of the leading chat tab. Example: a segment with
                                    // index 0 selects tab 1 and shows pager item 0.
                                    if (tab.getId() == R.id.sl_play_tab_segment) {
                                        final TabLayout.Tab item = tlModel.getTabAt(tab.getIndex() + 1);
                                        if (item != null) {
                                            item.select();
                                        }
                                        vpModel.setVisibility(View.VISIBLE);
                                        vpModel.setCurrentItem(tab.getIndex());
                                    }
                                }
                            } else {//如果集合中tabs没有数据，则tlModel、vpModel不显示
                                // With no pages, both the tab strip and the pager are hidden,
                                // leaving only the chat area.
                                tlModel.setVisibility(View.GONE);
                                vpModel.setVisibility(View.GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed child-page stream hides both views, as the empty case does.
                            tlModel.setVisibility(View.GONE);
                            vpModel.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Records analytics by comparing the tab text with the anchor and recommend string resources,
     * then uses the Integer tag to show a page or hide the pager.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null) {
                if (getString(R.string.live_anchor).equals(tab.getText())) {
                    VLCEventDao.onEvent("vlc_live_watch", "主播信息");
                }
                if (getString(R.string.live_recommend).equals(tab.getText())) {
                    VLCEventDao.onEvent("vlc_live_watch", "为你推荐");
                }
                // 负数索引表示聊天页，此时隐藏页面容器
                int index = (int) tab.getTag();
                // A tag of 0 or more selects that pager item; the chat tag -1 hides the pager so
                // the chat area behind it shows.
                if (index >= 0) {
                    vpModel.setVisibility(View.VISIBLE);
                    vpModel.setCurrentItem(index);
                } else {
                    vpModel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Logs the result and hands it to the superclass unchanged.
        AppDebugUtils.logd(getClass().getSimpleName(), "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppDebugUtils.logd(getClass().getSimpleName(), "onNewIntent");
    }

    @Override
    public void finish() {
        AppDebugUtils.logd(getClass().getSimpleName(), "finish");
        // Hides the soft keyboard before finishing, so it does not remain over the screen being
        // returned to.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public String getThisActivityName() {
        return "直播播放界面";
    }

    @Override
    public boolean hasInnerFragment() {
        // Always true; this screen always hosts inner fragments.
        return true;
    }

    @Override
    public boolean canOperateView() {
        // Views may be operated on only while the activity is not finishing.
        return !isFinishing();
    }

    // region View 拓展能力处理
    private void initTitleMenu(int orientation) {
        if (SmartLiveComConfig.issShareEnable() && mSmartPlayerFragment.hasShareAbility()) {
            findViewById(R.id.iv_share).setOnClickListener(this);
            findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_share).setVisibility(View.GONE);
        }
        if (mSmartPlayerFragment.hasWatchTypeAbility()) {
            mTvSwitchWatchType.setOnClickListener(this);
            mTvSwitchWatchType.setVisibility(View.VISIBLE);
        } else {
            mTvSwitchWatchType.setVisibility(View.GONE);
        }

        // The danmaku button also needs SYNC_REPLAY_HISTROY_MESSAGE == 1. Re-sending the current
        // flag makes the addDanmakuConfig subscriber re-check attach/detach for the new
        // orientation.
        if (mSmartPlayerFragment.hasDanmuAbility() && GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
            findViewById(R.id.iv_danmu).setOnClickListener(this);
            findViewById(R.id.iv_danmu).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_danmu)).setImageResource(mIsDisplayDanmaku ? R.drawable.ndl_live_danmu_normal : R.drawable.ndl_live_danmu_pressed);
            DanmakuManager.getInstance(getApplicationContext()).notifyDisplayStatusChange(mIsDisplayDanmaku);
        } else {
            findViewById(R.id.iv_danmu).setVisibility(View.GONE);
        }
    }

    private void detachVideoLiveFragment() {
        if (!isFinishing() && mSmartPlayerFragment != null && !mSmartPlayerFragment.isDetached()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .detach(mSmartPlayerFragment);
        }

    }

    @Override
    public void onCreateChatFragment(Bundle savedInstanceState, boolean sEnable, boolean rEnable) {
        // The flags are stored before attachDanmakuFragment is called, because that method returns
        // early while rbacRcvEnable is false.
        rbacSendEnable = sEnable;
        rbacRcvEnable = rEnable;

        // A synced replay shows danmaku as soon as permissions are known, without waiting for
        // full-screen.
        if (xLauncherMode == 1 && GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1) {
            attachDanmakuFragment();
        }
        if (mSmartLiveChatFragment != null) {
            // No receive permission gives EMPTY_MODE; receive without send gives READ_MODE; with
            // both, the fragment keeps its current mode.
            if (!rbacRcvEnable) {
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
            } else if (!rbacSendEnable) {
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
            }
            /**
             * 设置互动历史消息开关是否关闭
             */
            if (xLauncherMode == 0) {
                if (GetOrgConfigDao.OrgConfig.VIEW_HISTROY_MESSAGE == 0) {
                    mSmartLiveChatFragment.setChatHistroyVisibility(View.GONE);
                } else {
                    mSmartLiveChatFragment.setChatHistroyVisibility(View.VISIBLE);
                }
            } else {
                mSmartLiveChatFragment.setChatHistroyVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加直播聊天界面
     */
    private void attachChatFragment(Bundle savedInstanceState, boolean isLive) {
        // After a restore, the fragment manager already holds the tagged chat fragment, so it is
        // reused instead of creating a second one.
        if (savedInstanceState != null) {
            mSmartLiveChatFragment = (EnterpriseLiveChatFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT);
        }
        if (mSmartLiveChatFragment == null) {
            try {
                // Built by reflection; a failure leaves the field null, which the check below
                // turns into an IllegalArgumentException.
                mSmartLiveChatFragment = EnterpriseLiveChatFragment.class.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (isFinishing() || mSmartLiveChatFragment == null) {
                throw new IllegalArgumentException("Chat Type Error");
            }
            // The chat fragment receives all launch extras as its arguments, including the
            // broadcast or replay parcel.
            mSmartLiveChatFragment.setArguments(getIntent().getExtras());

            // Uses commit(), not the state-loss variant, so this throws if it runs after the state
            // has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                    .commit();
        }
    }

    /**
     * Same create-or-restore pattern as attachChatFragment. It also installs a paging callback
     * that loads stored replay messages by offset and limit.
     */
    private void attachChatHistroyFragment(Bundle savedInstanceState, final String replayId) {
        if (savedInstanceState != null) {
            mLiveRePlayChatHistroyFragment = (LiveRePlayChatHistroyFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_HISTROY_CHAT);
        }
        if (mLiveRePlayChatHistroyFragment == null) {
            try {
                mLiveRePlayChatHistroyFragment = LiveRePlayChatHistroyFragment.class.newInstance();
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (isFinishing() || mLiveRePlayChatHistroyFragment == null) {
                throw new IllegalArgumentException("Chat Type Error");
            }
            mLiveRePlayChatHistroyFragment.setArguments(getIntent().getExtras());
            // The callback captures replayId, so every page request is tied to the replay this
            // screen was opened with.
            mLiveRePlayChatHistroyFragment.setReplayChatHistroy(new IReplayChatHistroy() {
                @Override
                public Observable<List<ISDPMessage>> getHistoryMessages(int offset, int limit) {
                    if (mReplayChatHistroyDao == null) mReplayChatHistroyDao = new ReplayChatHistroyDao();
                    // Each DAO response is mapped to a single list of SDK messages and emitted
                    // once.
                    return mReplayChatHistroyDao.getObservable(replayId, offset, limit).flatMap(new Func1<ReplayMessageEntity, Observable<List<ISDPMessage>>>() {
                        @Override
                        public Observable<List<ISDPMessage>> call(ReplayMessageEntity replayMessageEntity) {
                            List<ISDPMessage> mISDPMessages = new ArrayList<>();
                            // A null response or a null item list produces an empty list, not an
                            // error.
                            if (replayMessageEntity != null) {
                                List<ReplayMessageItems> mItems = replayMessageEntity.getItems();
                                if (mItems != null) {
                                    List<IMMessage> mIMMessages = new ArrayList<>();
                                    for (int i = 0; i < mItems.size(); i++) {
                                        // Each stored item is copied into a HistoryMsg, with
                                        // sender, message id, time (as a string) and content, and
                                        // then translated with the replay id and the fixed type
                                        // argument 3.
                                        HistoryMsg mGroupMessage = new HistoryMsg();
                                        mGroupMessage.setSender(replayMessageEntity.getItems().get(i).getUser_id());
                                        mGroupMessage.setMsgId(replayMessageEntity.getItems().get(i).getConvmsgid());
                                        mGroupMessage.setTime(replayMessageEntity.getItems().get(i).getMsg_time() + "");
                                        mGroupMessage.setContent(replayMessageEntity.getItems().get(i).getContent());
                                        IMMessage mIMMessage = IMSDKMessageUtils.translateHistoryMsg(mGroupMessage, replayId, 3);
                                        // Items that fail to translate are dropped. For example, 5
                                        // items with one null translation yield 4 messages.
                                        if (mIMMessage != null) {
                                            mIMMessages.add(mIMMessage);
                                        }
                                    }
                                    // The surviving IM messages are converted in one batch, in
                                    // their original order.
                                    mISDPMessages.addAll(MessageTransfer.translate(mIMMessages));
                                }
                            }
                            return Observable.just(mISDPMessages);
                        }
                    });
                }
            });
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_chat_portrait_cos, mLiveRePlayChatHistroyFragment, FRAGMENT_TAG_HISTROY_CHAT)
                    .commit();
        }
    }
    //endregion

    // region 弹幕管理

    private void attachDanmakuFragment() {
        // Does nothing unless the chat room is enabled and receive permission has been granted;
        // the same guards appear in detachDanmakuFragment.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，attachDanmakuFragment无效");
            return;
        }
        if (!rbacRcvEnable) {
            AppDebugUtils.logw(getClass().getSimpleName(), "rbac未启用，attachDanmakuFragment无效");
            return;
        }
        AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment:start");
        // The overlay is created once and reused. Tapping a danmaku item acts like the back
        // button.
        if (smartLiveDanmakuFragment == null) {
            smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", "");
            smartLiveDanmakuFragment.setOnInnerDanmakuClick(new SmartLiveBiDanmakuFragment.OnInnerDanmakuClick() {
                @Override
                public void onDanmakuViewClick() {

                }

                @Override
                public void onDanmakuItemViewClick() {
                    onBackPressed();
                }
            });
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (!isFinishing()) {
            // detachDanmakuFragment removes the fragment, so the next attach finds it not added
            // and adds the same instance back. A fragment that is still added is only shown.
            if (smartLiveDanmakuFragment.isAdded()) {
                fragmentManager.beginTransaction().show(smartLiveDanmakuFragment).commit();//显示弹幕
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_danmaku_container, smartLiveDanmakuFragment).commitAllowingStateLoss();
            }
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment fail");
        }
        // Replays always turn off the red-package feature on the overlay, on every attach.
        if (xLauncherMode == 1) {
            smartLiveDanmakuFragment.setEnableRedpackage(false);
        }
    }

    private void detachDanmakuFragment() {
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，attachDanmakuFragment无效");
            return;
        }
        if (!rbacRcvEnable) {
            AppDebugUtils.logw(getClass().getSimpleName(), "rbac未启用，attachDanmakuFragment无效");
            return;
        }
        AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:start");
        try {
            // Removes the overlay instead of hiding it. Exceptions from the transaction are logged
            // and do not propagate.
            if (!isFinishing() && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
                AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:remove");
                getSupportFragmentManager().beginTransaction().remove(smartLiveDanmakuFragment).commitAllowingStateLoss();//隐藏弹幕
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }
    }
    // endregion

    // region 接口实现
    @Override
    public void notifyChatRoomMsg(String chatRoomName, int chatRoomId, BaseException exception) {
        // An error shows its message only when it is non-empty, and leaves the title unchanged.
        if (exception != null) {
            String errorMsg = exception.getMessage();
            if (errorMsg != null && errorMsg.length() > 0) {
                RemindUtils.instance.showMessage(getApplication(), errorMsg);
            }
        } else {
            // 处理聊天室资讯
            if (!TextUtils.isEmpty(chatRoomName)) {
                // 滚动播放标题
                tvLiveTitle.setText(chatRoomName);
                // A marquee scrolls only on a single-line TextView that is selected or focused.
                // The repeat limit of 1 scrolls once, and a tap re-applies the settings to run it
                // again.
                tvLiveTitle.setFocusable(true);
                tvLiveTitle.setFocusableInTouchMode(true);
                tvLiveTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvLiveTitle.setMarqueeRepeatLimit(1);
                tvLiveTitle.setSingleLine(true);
                tvLiveTitle.setSelected(true);
                tvLiveTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvLiveTitle.setFocusable(true);
                        tvLiveTitle.setFocusableInTouchMode(true);
                        tvLiveTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        tvLiveTitle.setMarqueeRepeatLimit(1);
                        tvLiveTitle.setSingleLine(true);
                        tvLiveTitle.setSelected(true);
                    }
                });
            } else {
                // An empty room name clears any earlier title.
                tvLiveTitle.setText("");
            }
            if (mSmartLiveChatFragment != null) {
                // The chat fragment takes the room id as a string, for live and replay alike.
                mSmartLiveChatFragment.setChatRoomId(String.valueOf(chatRoomId));//直播/回放进入聊天界面
            }
        }
    }

    /**
     * Debug state used by the two-argument member refresh. It is set by onLiveDebugStart, cleared
     * when onLiveDebugProcess reports 1 or less remaining, and read from the broadcast until
     * tvMembers has a tag.
     */
    boolean isDebug = false;

    @Override
    public void notifyChatRoomMember(String chatRoomId, boolean isDebugStatus) {
        AppDebugUtils.logd(getClass().getSimpleName(), "notifyChatRoomMember bid = " + chatRoomId);
        // Fetches the count once straight away, then starts periodic polling for the same room.
        mLiveMemberPresenter.requestRoomMemberAccount(chatRoomId, isDebugStatus);
        mLiveMemberPresenter.startRoomMemberAccountPolling(chatRoomId);
    }

    @Override
    public void refreshChatRoomAccount(String data, boolean isDebugStatus, BaseException exception) {
        // On error the label keeps its previous text.
        if (exception != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "获取聊天室人数失败!!!");
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "当前聊天室人数为" + data);
            final String text;
            try {
                if (!TextUtils.isEmpty(data)) {
                    VideoLiveBroadcast videoLiveBroadcast = null;
                    // Builds the label text. Example with data "12": LIVE_LIMIT -1 gives
                    // "12"+members; a watch limit of 0 or -1 gives "12"+members+"/"+unlimited; a
                    // limit of 50 outside debug gives "12/50"+members.
                    if (GetOrgConfigDao.OrgConfig.LIVE_LIMIT == -1) {
                        text = data + getResources().getString(R.string.live_watch_members);
                    } else {
                        videoLiveBroadcast = mSmartPlayerFragment.getVideoLiveBroadcast();
                        if (videoLiveBroadcast.getWatch_limit() == -1
                                || videoLiveBroadcast.getWatch_limit() == 0) {
                            text = data + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit);
                        } else {
                            // In debug, DEBUG_WATCH_LIMIT replaces the broadcast limit. Example:
                            // DEBUG_WATCH_LIMIT 20 gives "12/20"+members, and -1 shows the
                            // unlimited text.
                            if (isDebugStatus) {
                                if (GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT == -1) {
                                    text = data + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit);
                                } else {
                                    text = data + "/" + GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT + getResources().getString(R.string.live_watch_members);
                                }
                            } else {
                                if (videoLiveBroadcast == null) {
                                    text = data + getResources().getString(R.string.live_watch_members);
                                } else {
                                    text = data + "/" + videoLiveBroadcast.getWatch_limit() + getResources().getString(R.string.live_watch_members);
                                }
                            }
                        }
                    }
                    tvMembers.setVisibility(View.VISIBLE);
                    tvMembers.setText(text);
                } else {
                    // An empty count keeps the label's space but hides its text (INVISIBLE rather
                    // than GONE).
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any exception while building the text is logged, and the label stays as it was.
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }

        }
        // SHOW_NUM == 2 hides the label after every refresh, including failed ones, whatever the
        // branches above set.
        if (GetOrgConfigDao.OrgConfig.SHOW_NUM == 2) {
            tvMembers.setVisibility(View.GONE);
        }
    }

    /**
     * Same text rules as the variant above, except that the debug state comes from the isDebug
     * field, not from a parameter.
     */
    @Override
    public void refreshChatRoomAccount(String data, BaseException exception) {
        if (exception != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "获取聊天室人数失败!!!");
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "当前聊天室人数为" + data);
            final String text;
            try {
                if (!TextUtils.isEmpty(data)) {
                    VideoLiveBroadcast videoLiveBroadcast = null;
                    if (GetOrgConfigDao.OrgConfig.LIVE_LIMIT == -1) {
                        text = data + getResources().getString(R.string.live_watch_members);
                    } else {
                        videoLiveBroadcast = mSmartPlayerFragment.getVideoLiveBroadcast();
                        if (videoLiveBroadcast.getWatch_limit() == -1
                                || videoLiveBroadcast.getWatch_limit() == 0) {
                            text = data + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit);
                        } else {
                            // Until onLiveDebugStart tags tvMembers, each refresh copies the
                            // broadcast's debug state. After that, only the debug callbacks change
                            // isDebug.
                            if (tvMembers.getTag() == null) {
                                isDebug = videoLiveBroadcast.isDebuging();
                            }

                            if (isDebug) {
                                if (GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT == -1) {
                                    text = data + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit);
                                } else {
                                    text = data + "/" + GetOrgConfigDao.OrgConfig.DEBUG_WATCH_LIMIT + getResources().getString(R.string.live_watch_members);
                                }
                            } else {
                                if (videoLiveBroadcast == null) {
                                    text = data + getResources().getString(R.string.live_watch_members);
                                } else {
                                    // Same -1 check as above; in this branch the limit is already
                                    // known to be neither -1 nor 0, so the limit is shown.
                                    if (videoLiveBroadcast.getWatch_limit() == -1) {
                                        text = data + getResources().getString(R.string.live_watch_members) + "/" + getResources().getString(R.string.live_watch_unlimit);
                                    } else {
                                        text = data + "/" + videoLiveBroadcast.getWatch_limit() + getResources().getString(R.string.live_watch_members);
                                    }
                                }
                            }
                        }
                    }
                    tvMembers.setVisibility(View.VISIBLE);
                    tvMembers.setText(text);
                } else {
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }
        }
        if (GetOrgConfigDao.OrgConfig.SHOW_NUM == 2) {
            tvMembers.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChatRoomMemberNum(int memberNum) {
        chatRoomMemberNum = memberNum;
    }


    @Override
    public void notifyWatchTypeText(String watchTypeText) {
        // An empty text leaves the current label unchanged.
        if (mTvSwitchWatchType != null) {
            if (!TextUtils.isEmpty(watchTypeText)) {
                mTvSwitchWatchType.setText(TextUtils.isEmpty(watchTypeText) ? "---" : watchTypeText);
            }
        }
    }

    // endregion


    // region ChatUIInterface

    @Override
    public void onChatError() {
        // Any chat error closes the whole play screen.
        finish();
    }

    @Override
    public void onMessageSend(ISDPMessage message) {
        // Your own sent messages become danmaku only in full-screen and while the overlay exists
        // and is not detached. The true flag marks them as your own, as addDanmaku does for the
        // current user.
        if (isFullScreen() && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
            smartLiveDanmakuFragment.addDanmaku(message, true, 0);
        }
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        if (isFullScreen() && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
            // Text and box messages always become danmaku. Custom messages do so only when their
            // raw JSON has cmd "REWARD"; other message types are skipped.
            if (message instanceof ITextMessage) {
                smartLiveDanmakuFragment.addDanmaku(message, false, 0);
            } else if (message instanceof ICustomMessage) {
                try {
                    Map map = JsonUtils.json2map(message.getRawMessage());
                    if (map != null) {
                        if (map.containsKey("cmd")) {
                            String cmd = map.get("cmd").toString();
                            if ("REWARD".equals(cmd)) {
                                smartLiveDanmakuFragment.addDanmaku(message, false, 0);
                            }
                        }
                    }

                } catch (IOException e) {
                    // Malformed JSON in a custom message is printed and that message is skipped.
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (message instanceof IBoxMessage) {
                smartLiveDanmakuFragment.addDanmaku(message, false, 0);
            }
        }
        // Every received message goes to the player, whether or not the danmaku overlay was
        // updated.
        if (mSmartPlayerFragment != null && !mSmartPlayerFragment.isDetached()) {
            mSmartPlayerFragment.remindCustomMessage(message);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (mLivePlayerMainPresenter != null) {
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The chat fragment gets each touch first. If it consumes the touch, the activity's
            // views never see it.
            if (mSmartLiveChatFragment != null && mSmartLiveChatFragment.dispatchTouchEvent(ev)) {
                return true;
            } else if (super.dispatchTouchEvent(ev)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Exceptions during dispatch are logged and reported as not handled, not rethrown.
            AppDebugUtils.loges(getClass().getSimpleName(), "dispatchTouchEvent", e);
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }


    @Override
    public void orientation() {
        // Toggles between portrait and landscape by request; the resulting configuration change is
        // handled in onConfigurationChanged.
        if (isFullScreen()) {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void changeOrientation(boolean isSupportFullScreen) {
        // Forces landscape when full-screen is supported, and portrait otherwise.
        if (isSupportFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean isFullScreen() {
        // Full-screen is judged by the requested orientation, not the current configuration.
        // Before any request it returns false, even if the device is held sideways.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private void reSizeDisplayPart(int orientation) {
        if (rlDisplayPart == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "rlDisplayPart == null");
            return;
        }
        ViewGroup.LayoutParams displayPartParms = rlDisplayPart.getLayoutParams();
        if (displayPartParms == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "displayPartParms == null");
            return;
        }
        // Landscape fills the screen with the player area. Portrait keeps full width with the
        // fixed smart_live_player_height dimension.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart = Configuration.ORIENTATION_LANDSCAPE");
            displayPartParms.height = ViewGroup.LayoutParams.MATCH_PARENT;
            displayPartParms.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlDisplayPart.setLayoutParams(displayPartParms);
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart = Configuration.ORIENTATION_PORTRAIT");
            displayPartParms.width = ViewGroup.LayoutParams.MATCH_PARENT;
            displayPartParms.height = (int) getResources().getDimension(R.dimen.smart_live_player_height);
            rlDisplayPart.setLayoutParams(displayPartParms);

        }
    }

    private void resizeChatFragment(int orientation) {
        // Skipped when the chat room is disabled globally or VLC_Config.CHATROOM_STATUS is 0. The
        // containers then keep their current layout.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable() || VLC_Config.CHATROOM_STATUS == 0) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，聊天室横竖屏无效");
            return;
        }

        final FragmentManager fm = getSupportFragmentManager();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llPlayerMidBar.setVisibility(View.GONE);
            smartLiveToolsBar.setVisibility(View.VISIBLE);

            if (flChatPortraitCos.getVisibility() == View.VISIBLE) {
                flChatPortraitCos.setVisibility(View.GONE);
            }

            // The fragment is removed and the removal is executed at once, before it is re-added.
            // FragmentManager does not allow an attached fragment to change to a different
            // container.
            if (mSmartLiveChatFragment != null) {
                fm.beginTransaction().remove(mSmartLiveChatFragment).commit();
                fm.executePendingTransactions();
                // With neither permission, the fragment stays removed in landscape. Receive-only
                // goes to the hidden portrait container in EMPTY_MODE; every other case goes to
                // the landscape container in INPUT_MODE.
                if (!rbacRcvEnable && !rbacSendEnable) {
                } else {
                    if (rbacRcvEnable && !rbacSendEnable) {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
                        fm.beginTransaction()
                                .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                                .commit();

                    } else {
                        mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.INPUT_MODE);
                        fm.beginTransaction()
                                .replace(R.id.fl_chat_landscape_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                                .commit();
                    }
                }
            }
        } else {
            // In portrait the mid bar and portrait container come back, and the landscape
            // container is hidden.
            llPlayerMidBar.setVisibility(View.VISIBLE);
            if (flChatLandscapeCos.getVisibility() == View.VISIBLE) {
                flChatLandscapeCos.setVisibility(View.GONE);
            }

            if (flChatPortraitCos.getVisibility() != View.VISIBLE) {
                flChatPortraitCos.setVisibility(View.VISIBLE);
            }
            if (mSmartLiveChatFragment != null) {
                fm.beginTransaction().remove(mSmartLiveChatFragment).commit();
                fm.executePendingTransactions();

                // The portrait mode follows the same permission rule as onCreateChatFragment, with
                // FULL_MODE when both send and receive are allowed.
                if (!rbacRcvEnable) {
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.EMPTY_MODE);
                    fm.beginTransaction()
                            .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                            .commit();
                } else if (!rbacSendEnable) {
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
                    fm.beginTransaction()
                            .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                            .commit();
                } else {
                    mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.FULL_MODE);
                    fm.beginTransaction()
                            .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT)
                            .commit();
                }
            }
        }
        // In landscape the chat input container is then slid in;
        // setLandscapeChatFragmentPushAnimation itself returns unless full-screen.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeChatFragmentPushAnimation(true);
        }
    }

    @Override
    public boolean getToolsBarVisibility() {
        // Reports plain visibility; an animation that is still running is not considered.
        return smartLiveToolsBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setToolsBarPushAnimation(boolean isShow) {
        if (smartLiveToolsBar == null) return;
        // Toolbar animation is skipped while the keyboard is up, so the bar does not move while
        // typing.
        if (isKeyboardShown()) return;

        if (toolsBarAnim == null) {
            toolsBarAnim = new TopPullAnimation(smartLiveToolsBar, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAutoHideFinish() {
                }

                @Override
                public boolean breakWhenHide() {
                    // The animation is told to stop hiding while the keyboard is shown.
                    return isKeyboardShown();
                }
            });
        }

        if (isShow) {
            toolsBarAnim.show();
        } else {
            toolsBarAnim.hide();
        }
    }

    @Override
    public void setLandscapeChatFragmentPushAnimation(boolean isShow) {
        // Only runs in full-screen, because the landscape container is used only there.
        if (flChatLandscapeCos == null) return;
        if (!isFullScreen()) return;

        // When the keyboard is open, this call only closes it, and no animation runs.
        if (isKeyboardShown()) {
            KeyboardUtils.hideSoftInput(getApplicationContext());
            return;
        }


        if (landscapeChatInputAnim == null) {
            landscapeChatInputAnim = new BottomPushAnimation(flChatLandscapeCos, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Closes the keyboard whenever the chat input animation ends.
                    KeyboardUtils.hideSoftInput(EnterpriseLivePlayActivity.this);
                }

                @Override
                public void onAutoHideFinish() {
                }

                @Override
                public boolean breakWhenHide() {
                    return isKeyboardShown();
                }
            });
        }
        if (isShow) {
            landscapeChatInputAnim.show();
        } else {
            landscapeChatInputAnim.hide();
        }
    }

    @Override
    public boolean isKeyboardShown() {
        // Keyboard state is measured on the root layout of this screen.
        View contentView = findViewById(R.id.ll_smart_live_main_root);
        return KeyboardUtils.isKeyboardShown(contentView);
    }

    @Override
    public boolean onChildInterruptBackPressed() {
        // The chat fragment may consume the back press, for example to close its own panels. A
        // null chat fragment never consumes it.
        return mSmartLiveChatFragment != null && mSmartLiveChatFragment.onBackPressed();
    }


    @Override
    public void replayLoadComplete(ReplayEntity replay) {
        // Replay data has loaded, so the tab strip is built from the player's child pages.
        initChildPage();
    }


    @Override
    public void onSwitchWatchType(CharSequence oldWatchTypeText, int watchType, boolean isAuditionFree) {
        // Passes the chosen watch type and audition flag to the player to switch video rate.
        mSmartPlayerFragment.switchVideoRate(watchType,isAuditionFree);
    }

    @Override
    public void onDisplayInnerItemClick(ReplaySegment replaySegment) {
        // Loads the chosen segment in the player; the title changes only when the segment has a
        // non-empty title.
        mSmartPlayerFragment.changeDisplayData(replaySegment);
        if(!TextUtils.isEmpty(replaySegment.getTitle()))
            tvLiveTitle.setText(replaySegment.getTitle());
    }

    @Override
    public void notifyDataIsEmpty(boolean isEmpty) {
        // The tab strip is built only when the player reports data.
        if (!isEmpty) {
            initChildPage();
        }
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        // Reads straight from the player fragment, so it must not be called before initComponent.
        return mSmartPlayerFragment.getLivePlayMsg();
    }

    @Override
    public int getChatRoomMemberNum() {
        return chatRoomMemberNum;
    }

    @Override
    public void liveLoadComplete(LivePlayMsg livePlayMsg) {
        // Builds tabs, then configures the chat fragment. The extra panel is set only when a
        // reward type exists; the red-packet setting always follows the player's ability.
        initChildPage();
        if(!TextUtils.isEmpty(livePlayMsg.getRewardType())){
            mSmartLiveChatFragment.enableExtra(mSmartPlayerFragment.hasRewardAbility());
        }
        mSmartLiveChatFragment.enableRedpacket(mSmartPlayerFragment.hasRedpacketAbility());
    }

    @Override
    public void onLiveDebugStart() {
        // Tagging tvMembers stops the two-argument refresh from copying the broadcast's debug
        // state again.
        tvMembers.setTag(true);
        isDebug = true;
    }

    @Override
    public void onLiveDebugProcess(long remainTime) {
        // Debug ends once the countdown reports 1 or less remaining.
        if (remainTime <= 1)
            isDebug = false;
    }

    /**
     * 发送消息回调，增加弹幕消息显示
     *
     * @param iimMessage
     */
    public void addDanmaku(ISDPMessage iimMessage) {
        //回放的消息在弹幕上显示的判断
        if (GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE == 1
                && smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
            // Replayed messages show as danmaku only with history sync on and the overlay present
            // and not detached. The sender is compared with the current user id as a string to
            // mark your own messages.
            if (iimMessage.getSender().equals(UCManager.getInstance().getCurrentUserId() + "")) {
                smartLiveDanmakuFragment.addDanmaku(iimMessage, true, 0);
            } else {
                smartLiveDanmakuFragment.addDanmaku(iimMessage, false, 0);
            }
        }
    }


    private void initProducts() {
        ProductDao productDao = new ProductDao();
        // Work is done on the io scheduler and the result is delivered on the main thread.
        productDao.get().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> products) {
                        return;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }
}
