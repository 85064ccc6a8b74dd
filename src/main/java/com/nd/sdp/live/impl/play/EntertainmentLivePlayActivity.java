/*
 * Runs the audience screen for a live room or a replay. It reads the launch extras to pick a live
 * or replay player fragment, attaches a chat fragment that moves between portrait and landscape
 * containers, and routes the info bar and interaction bar buttons back to itself. Presenters and
 * DAOs deliver member counts, gift totals, anchor follow status and VIP barrage quota through the
 * contract View callbacks, which update the two bars. Incoming chat messages are dispatched by
 * their "cmd" field into gift animations, a queue of user-enter notices, and VIP danmaku. After
 * login, a daemon Timer takes one queued notice every three seconds and shows it as a two-second
 * banner; onDestroy releases the receivers, subscriptions, the timer and the shared static maps.
 */
package com.nd.sdp.live.impl.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torsavio.chatroom.VLC_Config;
import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMessageGiftIcon;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsg;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsgBody;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsgBodyItem;
import com.torsavio.chatroom.core.im.bean.LiveUserEnterMsg;
import com.torsavio.chatroom.core.im.bean.LiveUserEnterMsgBody;
import com.torsavio.chatroom.core.im.bean.LiveVipBarrageMsg;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.torsavio.chatroom.impl.danmaku.manager.DanmakuManager;
import com.torsavio.chatroom.impl.im.fragment.ChatUIInterface;
import com.torsavio.chatroom.impl.im.fragment.IVipDanmakuInterface;
import com.torsavio.chatroom.impl.im.fragment.YLSmartLiveChatFragment;
import com.torsavio.chatroom.impl.im.widget.adapterView.IconTextSpan;
import com.torsavio.chatroom.impl.liverewardgift.AnimMessage;
import com.torsavio.chatroom.impl.liverewardgift.LPAnimationManager;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.KeyboardUtils;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.live.commonres.yule.EntertainmentInfoBar;
import com.nd.live.commonres.yule.EntertainmentInfoBarCB;
import com.nd.live.commonres.yule.KeyboardHeightObserver;
import com.nd.live.commonres.yule.KeyboardHeightProvider;
import com.nd.live.commonres.yule.chatroom.EntertainmentInteractionBar;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.list.dao.FollowsBatchOperationDao;
import com.nd.sdp.live.core.list.dao.FollowsOperationDao;
import com.nd.sdp.live.core.list.dao.ShareOperationDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;
import com.nd.sdp.live.core.list.dao.req.ShareOperationReq;
import com.nd.sdp.live.core.list.dao.resp.FollowsBatchOperationResp;
import com.nd.sdp.live.core.list.dao.resp.FollowsOperationResp;
import com.nd.sdp.live.core.list.dao.resp.ShareOperationResp;
import com.nd.sdp.live.core.play.dao.resp.LiveVipDanmakuSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.live.core.play.entity.LiveGiftCountEntity;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.ILiveGiftCountContract;
import com.nd.sdp.live.core.play.presenter.ILiveMemberContract;
import com.nd.sdp.live.core.play.presenter.ISmartLivePlayerMainContract;
import com.nd.sdp.live.core.play.presenter.LiveAnchorFollowStatusContract;
import com.nd.sdp.live.core.play.presenter.LiveVipDanmakuContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveAnchorFollowStatusPresenter;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftCountPresenter;
import com.nd.sdp.live.core.play.presenter.imp.LiveMemberPresenter;
import com.nd.sdp.live.core.play.presenter.imp.LiveVipDanmakuPresenter;
import com.nd.sdp.live.core.play.presenter.imp.SmartLivePlayerMainPresenter;
import com.nd.sdp.live.impl.list.fragment.ReplaySegmentDialogFragment;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.fragment.BaseSmartPlayerFragment;
import com.nd.sdp.live.impl.play.fragment.EntertainmentLiveChatFragment;
import com.nd.sdp.live.impl.play.fragment.EntertainmentLivePlayerFragment;
import com.nd.sdp.live.impl.play.fragment.EntertainmentLiveReplayFragment;
import com.nd.sdp.live.impl.play.fragment.GiftDialogFragment;
import com.nd.sdp.live.impl.play.fragment.SmartLivePlayerFragment;
import com.nd.sdp.live.impl.play.fragment.SmartLiveReplayFragment;
import com.nd.sdp.live.impl.play.infs.ISegmentActivityCallback;
import com.nd.sdp.live.impl.play.widget.remindview.EntertainmentLivePreView;
import com.nd.sdp.live.pay.VipConstant;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import utils.DisplayUtil;

/**
 * The Activity implements every listener and contract View itself, so the interaction bar, the
 * presenters and the chat fragment all call back into this one object. The shared state those
 * callbacks read (launch mode, room id, anchor id, current user id) therefore lives in plain
 * fields here.
 */
public class EntertainmentLivePlayActivity extends SmartLivePlayActivity implements View.OnClickListener, ILiveMemberContract.View,
        ISmartLivePlayerMainContract.View, ILiveGiftCountContract.View, LiveAnchorFollowStatusContract.View,
        ISegmentActivityCallback, ChatUIInterface, LiveVipDanmakuContract.View, KeyboardHeightObserver,
        YLSmartLiveChatFragment.SmartLiveMainCallback, EntertainmentInteractionBar.ChatOnClickListener,
        EntertainmentInteractionBar.GiftOnClickListener, EntertainmentInteractionBar.ShareOnClickListener,
        EntertainmentInteractionBar.ToolOnClickListener, EntertainmentInteractionBar.VideoOnClickListener,
        EntertainmentInteractionBar.VoiceOnClickListener, EntertainmentInteractionBar.LiveRoomInfoOnClickListener,
        EntertainmentInteractionBar.SwitchingOnClickListener, EntertainmentInteractionBar.BarrageOnClickListener {

    /**
     * Tag under which the chat fragment is added. attachChatFragment looks the fragment up by this
     * tag after a restore, and resizeChatFragment re-adds it under the same tag, so the lookup
     * keeps working after rotations.
     */
    private static final String FRAGMENT_TAG_CHAT = "live_chat";

    /**
     * Tag for the player or replay fragment placed in the player container.
     */
    private static final String FRAGMENT_TAG_DISPLAY = "live_display";

    /**
     * Reports soft-keyboard height changes to onKeyboardHeightChanged. It is started only after
     * the root layout runs a posted task. onResume sets this Activity as its observer, onPause
     * clears the observer, and onDestroy closes the provider.
     */
    private KeyboardHeightProvider keyboardHeightProvider;

    /**
     * Root layout of the screen. It supplies the post() hook that starts the keyboard provider,
     * and it is the view that isKeyboardShown measures.
     */
    private RelativeLayout softKeyboardSizeWatchLayout;

    /**
     * Two host containers for the chat fragment. resizeChatFragment keeps only one of them
     * visible, chosen from the screen orientation. The fragment is first placed in the portrait
     * one.
     */
    private FrameLayout flChatLandscapeCos;
    private FrameLayout flChatPortraitCos;

    /**
     * Top bar showing the anchor, coin total, member count and follow button. Its follow tag also
     * stores the last follow status applied by setAttentionUI.
     */
    private EntertainmentInfoBar mEntertainmentInfoBar;

    /**
     * Bottom bar of buttons. Live mode (0) keeps it visible. In replay mode it toggles against the
     * player controls on taps.
     */
    private EntertainmentInteractionBar mEntertainmentInteractionBar;

    /**
     * Overlay shown by onShowUserRemindPre when the base class reports a broadcast to preview.
     */
    private EntertainmentLivePreView mEntertainmentLivePreView;

    /**
     * Either the live player fragment (mode 0) or the replay fragment, created once in
     * initDataAndLoadFragment. Many callbacks below use it without a null check, so they rely on
     * it already being set.
     */
    private BaseSmartPlayerFragment mBaseSmartPlayerFragment;

    //重播列表对话框
    private ReplaySegmentDialogFragment replaySegmentDialogFragment = null;

    /**
     * A new instance is built on each gift click. The pay receiver refreshes its wallet balance
     * and dismisses it after a successful payment.
     */
    private GiftDialogFragment giftDialogFragment = null;

    /**
     * Goods choice and count are kept here for other screens to read and write through the
     * accessors at the end of the class. The count starts at 1.
     */
    private GoodsInfoItems selectedGoodsInfoItem = null;

    private int selectedNum = 1;

    /**
     * Seat value passed to the live player fragment. It is "" when no broadcast extra exists and
     * "0" when the extra is present but holds null.
     */
    private String seat_hid = "";

    private FragmentManager mFragmentManager;

    /**
     * Chat fragment. It is either restored by tag or created in attachChatFragment, and it
     * receives chat-room id, anchor id, barrage visibility and keyboard offsets from this
     * Activity.
     */
    private EntertainmentLiveChatFragment chatFragment;

    private ISmartLivePlayerMainContract.Presenter mLivePlayerMainPresenter;

    private LiveMemberPresenter mLiveMemberPresenter;

    private ILiveGiftCountContract.Presenter liveGiftCountPresenter;

    private LiveAnchorFollowStatusPresenter liveAnchorFollowStatusPresenter;

    private LiveVipDanmakuPresenter liveVipDanmakuPresenter;

    /**
     * Built lazily on the first landscape show or hide request and reused afterwards, so its
     * listener is created only once.
     */
    private BaseAnimation landscapeChatInputAnim;

    private RelativeLayout mGiftContainer;

    /**
     * mLiveUserEnterSub is the text-building pipeline for the notice currently taken from the
     * queue, and each timer tick replaces it. mLiveCurUserEnterSub builds the current user's own
     * enter notice after login.
     */
    private Subscription mLiveUserEnterSub, mLiveCurUserEnterSub;

    /**
     * Plain user-enter banner and its text. VIP entrants use the separate layout below, whose
     * background changes with the VIP level.
     */
    private LinearLayout layoutUserEnterInfo;

    private TextView tvUserEnterInfo;

    private LinearLayout layoutVipUserEnterInfo;

    private TextView tvVipUserEnterInfo;

    /**
     * Two-second hide timer shared by both banners. A new banner cancels the pending timer, so the
     * newest banner always stays visible for a full two seconds.
     */
    private Subscription mUserEnterTipSub;

    /**
     * Subscription to the danmaku display-status stream that attaches or detaches the danmaku
     * fragment. It is unsubscribed in onDestroy.
     */
    private Subscription danmakuVisableSubscription;

    /**
     * FIFO queue of enter notices. onMessageReceived and the own-enter pipeline append to it, and
     * the timer task removes one from the head per run.
     */
    private List<LiveUserEnterMsg> liveUserEnterMsgList = new ArrayList<>();

    /**
     * Daemon timer created on the first onLoginSuccess in live mode. Daemon means it does not keep
     * the process alive.
     */
    private Timer timer;

    private ImageView ivClose;

    /**
     * Created lazily on the first attach and reused for every later attach. onMessageReceived adds
     * VIP barrage to it only while it exists and is not detached.
     */
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;

    int sid;

    @Override
    public void onResume() {
        super.onResume();
        chatFragment.setChatInputViewVisibility(View.GONE);
        if (xLauncherMode == 0) {
            mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
        }
        // The keyboard observer is registered only between resume and pause, so height changes are
        // not applied to the chat input while the Activity is in the background.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // A chatroom status of 0 hides chat messages and disables the barrage and chat buttons.
        // This check runs on every resume, so the buttons follow the current global status.
        if (VLC_Config.CHATROOM_STATUS == 0) {
            if (chatFragment != null) {
                chatFragment.setCharMessageVisibility(View.GONE);
            }
            if (mEntertainmentInteractionBar != null) {
                mEntertainmentInteractionBar.enableBarrage(false);
                mEntertainmentInteractionBar.enableChat(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the observer pairs with the registration in onResume.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are destroyed before the receivers are unregistered. The member presenter is
        // destroyed first because it was started by notifyChatRoomMember and may still be polling.
        mLiveMemberPresenter.destroy();
        if (chatFragment != null) {
            chatFragment.onFinish();
        }
        if (mLivePlayerMainPresenter != null) {
            mLivePlayerMainPresenter.destroy();
        }
        // Both receivers were registered in initComponent, so each unregister here matches exactly
        // one registration.
        unregisterReceiver(mPayBroadcastReceiver);
        unregisterReceiver(mShareBroadcastReceiver);
        // Releases the static gift-animation manager that initComponent initialised with this
        // Activity and the gift container.
        LPAnimationManager.release();
        if (mLiveUserEnterSub != null) {
            mLiveUserEnterSub.unsubscribe();
        }
        if (mLiveCurUserEnterSub != null) {
            mLiveCurUserEnterSub.unsubscribe();
        }
        if (RxJavaUtils.isSubscribed(mUserEnterTipSub)) {
            mUserEnterTipSub.unsubscribe();
        }
        if (danmakuVisableSubscription != null) {
            danmakuVisableSubscription.unsubscribe();
        }
        // Cancelling both the timer and the task stops further runs of the enter-notice loop.
        // Clearing the queue afterwards drops any notices still waiting.
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        liveUserEnterMsgList.clear();
        keyboardHeightProvider.close();
        // These static maps were filled from enter and barrage messages with per-user level and
        // VIP level. Clearing them keeps one room's users from showing up in the next room.
        VLC_Config.vipMap.clear();
        VLC_Config.levelMap.clear();
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Registers this Activity in PlayActivityStack before the base class loads its data.
        PlayActivityStack.add(this);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_entertainment_live_play;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Moves the chat fragment to the container for the new orientation. Any failure from
            // the fragment transactions is logged rather than rethrown, so a rotation cannot crash
            // the screen here.
            resizeChatFragment(newConfig.orientation);
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // The order matters: the fragment manager, the bars and the presenters must exist before
        // initDataAndLoadFragment runs. That method sets bar modes, attaches the chat fragment
        // whose VIP callback uses the danmaku presenter, and asks the main presenter to check chat
        // permissions.
        mFragmentManager = getSupportFragmentManager();
        softKeyboardSizeWatchLayout = (RelativeLayout) findViewById(R.id.rl_smart_live_main_root);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // Starting the provider from a posted Runnable delays it until the root view has been
        // attached and laid out.
        softKeyboardSizeWatchLayout.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
        flChatLandscapeCos = (FrameLayout) findViewById(R.id.fl_chat_landscape_cos);
        flChatPortraitCos = (FrameLayout) findViewById(R.id.fl_chat_portrait_cos);
        mEntertainmentInfoBar = (EntertainmentInfoBar) findViewById(R.id.entertainment_info_bar);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        mEntertainmentInteractionBar = (EntertainmentInteractionBar) findViewById(R.id.entertainment_interaction_bar);
        mEntertainmentInteractionBar.setChatOnClickListener(this);
        mEntertainmentInteractionBar.setShareOnClickListener(this);
        mEntertainmentInteractionBar.setSwitchingOnClickListener(this);
        mEntertainmentInteractionBar.setVoiceOnClickListener(this);
        mEntertainmentInteractionBar.setVideoOnClickListener(this);
        mEntertainmentInteractionBar.setToolOnClickListener(this);
        mEntertainmentInteractionBar.setGiftOnClickListener(this);
        mEntertainmentInteractionBar.setBarrageOnClickListener(this);
        mEntertainmentLivePreView = (EntertainmentLivePreView) findViewById(R.id.layout_entertainment_live_preview);
        // Each presenter receives this Activity as its View, and the member presenter receives it
        // twice. Their results come back through refreshChatRoomAccount, refreshGiftCount,
        // setLiveAnchorFollowStatus and refreshVipDanmakuSend.
        mLivePlayerMainPresenter = new SmartLivePlayerMainPresenter(this);
        mLiveMemberPresenter = new LiveMemberPresenter(this, this);
        liveGiftCountPresenter = new LiveGiftCountPresenter(this);
        liveAnchorFollowStatusPresenter = new LiveAnchorFollowStatusPresenter(this);
        liveVipDanmakuPresenter = new LiveVipDanmakuPresenter(this);
        layoutUserEnterInfo = (LinearLayout) findViewById(R.id.layout_user_enter_info);
        tvUserEnterInfo = (TextView) findViewById(R.id.tv_user_enter_info);
        layoutVipUserEnterInfo = (LinearLayout) findViewById(R.id.layout_vipuser_enter_info);
        tvVipUserEnterInfo = (TextView) findViewById(R.id.tv_vipuser_enter_info);
        initDataAndLoadFragment(savedInstanceState);
        // Listens for VIP payment results and for share success. Both receivers are unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(VipConstant.VIP_PAY_ENENT_CALLBACK);
        registerReceiver(mPayBroadcastReceiver, filter);
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction(VipConstant.SHARE_SUCCESS_EVENT);
        registerReceiver(mShareBroadcastReceiver, shareFilter);
        // The animation manager must be initialised before the gift container is added to it.
        // Reward messages later queue animations into that container.
        LPAnimationManager.init(this);
        mGiftContainer = (RelativeLayout) findViewById(R.id.ll_gift_container);
        LPAnimationManager.addGiftContainer(mGiftContainer);
        // Subscribing to danmaku visibility may attach the danmaku fragment right away, but
        // attachDanmakuFragment returns early until onCreateChatFragment has enabled receiving.
        addDanmakuConfig();
        initProducts();
    }

    //xLauncherMode 0直播，1回放
    int xLauncherMode = 0;

    /**
     * Anchor user id parsed from the live or replay data when loading completes. It stays 0 until
     * then, and onGiftClick compares it with curUserId.
     */
    int receiverId = 0;

    /**
     * Set by onLoginSuccess and 0 before that. It is used to skip the user's own enter messages
     * and to block gifts to oneself.
     */
    long curUserId = 0;

    /**
     * Broadcast id in live mode or replay id in replay mode, 0 when neither extra yields an
     * object. It feeds gift totals, VIP danmaku and the replay segment dialog.
     */
    int xSid;

    private void initDataAndLoadFragment(Bundle savedInstanceState) {
        // Expects the launch Intent to carry extras. The launch mode defaults to live (0) when the
        // key is absent.
        Bundle bundle = getIntent().getExtras();
        int xJumpType = 0;
        xSid = 0;
        String bannerPath = "";
        if (bundle.containsKey("INTENT_KEY_LAUNCH_MODE")) {
            xLauncherMode = bundle.getInt("INTENT_KEY_LAUNCH_MODE");
        }
        // The broadcast extra is checked first, so when both extras are present the replay extra
        // is ignored.
        if (bundle.containsKey("INTENT_KEY_BROADCAST")) {
            VideoLiveBroadcast initBroadcastObject = getIntent().getExtras().getParcelable("INTENT_KEY_BROADCAST");
            // The jump type is 1 only when a non-null object was delivered, otherwise 0. The same
            // null check picks defaults for the id, banner path and seat.
            xJumpType = initBroadcastObject == null ? 0 : 1;
            xSid = initBroadcastObject == null ? 0 : initBroadcastObject.getBid();
            bannerPath = initBroadcastObject == null ? "" : initBroadcastObject.getBannerPath();
            seat_hid = initBroadcastObject == null ? "0" : initBroadcastObject.getSeat_hid();
        } else if (bundle.containsKey("INTENT_KEY_REPLAY")) {
            ReplayEntity initReplayEntity = getIntent().getExtras().getParcelable("INTENT_KEY_REPLAY");
            xJumpType = initReplayEntity == null ? 0 : 1;
            xSid = initReplayEntity == null ? 0 : initReplayEntity.getReplay_id();
        }

        // The chat fragment is attached before the main presenter checks chat permissions against
        // it, and before the player fragment is created.
        attachChatFragment(savedInstanceState);
        mLivePlayerMainPresenter.rbacChatFragment(savedInstanceState);

        // The field is null for each new Activity instance, so one player fragment is created per
        // instance and then replaced into the container.
        if (mBaseSmartPlayerFragment == null) {
            if (xLauncherMode == 0) {
                mBaseSmartPlayerFragment = EntertainmentLivePlayerFragment.newInstance(xJumpType, xSid, bannerPath, seat_hid);
                mEntertainmentInteractionBar.setLiveAudienceMode();
                mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
                // An organisation setting of 2 hides the live member count. Any other value shows
                // it.
                if (GetOrgConfigDao.OrgConfig.SHOW_NUM == 2) {
                    mEntertainmentInfoBar.setMemberVisibility(View.GONE);
                } else {
                    mEntertainmentInfoBar.setMemberVisibility(View.VISIBLE);
                }
            } else {
                // The replay fragment receives the replay id twice, once as a number and once as
                // text (id 42 becomes "42"). The bottom bar starts hidden and taps toggle it.
                mBaseSmartPlayerFragment = EntertainmentLiveReplayFragment.newInstance(xSid, bannerPath, "" + xSid);
                mEntertainmentInteractionBar.setReplayAudienceMode();
                mEntertainmentInteractionBar.setVisibility(View.INVISIBLE);
                // The segment dialog is prebuilt here. isShowSegmentBtn then enables the video
                // button only if the replay fragment reports that segments exist.
                replaySegmentDialogFragment = ReplaySegmentDialogFragment.newInstance("" + xSid);
                isShowSegmentBtn();
                mEntertainmentInfoBar.setLayoutCoinVisibility(View.GONE);
                mEntertainmentInfoBar.setMemberVisibility(View.GONE);
            }
        }

        // commitAllowingStateLoss lets this commit go through even if the Activity state was
        // already saved.
        mFragmentManager.beginTransaction()
                .replace(R.id.fl_player_container, mBaseSmartPlayerFragment, FRAGMENT_TAG_DISPLAY)
                .commitAllowingStateLoss();
    }

    /**
     * 加入直播聊天室Fragment
     */
    private void attachChatFragment(Bundle savedInstanceState) {
        // After a restore, the fragment manager has already recreated the chat fragment, so it is
        // reused by tag instead of being added a second time.
        if (savedInstanceState != null) {
            chatFragment = (EntertainmentLiveChatFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_CHAT);
        }
        if (chatFragment == null) {
            try {
                // Reflection failures are only printed. The null check below then turns them, or
                // an Activity that is already finishing, into an IllegalArgumentException.
                chatFragment = EntertainmentLiveChatFragment.class.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (isFinishing() || chatFragment == null) {
                throw new IllegalArgumentException("Chat Type Error");
            }
            // The chat fragment receives the same launch extras as this Activity.
            chatFragment.setArguments(getIntent().getExtras());
            // VIP barrage typed in the chat fragment is sent through the danmaku presenter with
            // the room id as text and the launch mode. The quota result returns in
            // refreshVipDanmakuSend.
            chatFragment.setVipDanmakuInterface(new IVipDanmakuInterface() {
                @Override
                public void sendVipDanmaku(CharSequence content) {
                    liveVipDanmakuPresenter.sendVipDanmaku(content, "" + xSid, xLauncherMode);
                }
            });
            mFragmentManager.beginTransaction().replace(R.id.fl_chat_portrait_cos, chatFragment, FRAGMENT_TAG_CHAT).commit();
        }
    }

    private void resizeChatFragment(int orientation) {
        // Moving the chat fragment is done only when the chat room is enabled and its status is
        // non-zero. Otherwise a warning is logged and the layout stays as it is.
        if (SmartLiveComConfig.isSmartLiveChatRoomEnable() && VLC_Config.CHATROOM_STATUS != 0) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (flChatPortraitCos.getVisibility() == View.VISIBLE) {
                    flChatPortraitCos.setVisibility(View.GONE);
                }
                if (flChatLandscapeCos.getVisibility() != View.VISIBLE) {
                    flChatLandscapeCos.setVisibility(View.VISIBLE);
                }
                if (chatFragment != null) {
                    // executePendingTransactions makes the removal finish before the re-add,
                    // because a fragment that is still added cannot be placed into a different
                    // container id.
                    mFragmentManager.beginTransaction().remove(chatFragment).commit();
                    mFragmentManager.executePendingTransactions();
                    mFragmentManager.beginTransaction().replace(R.id.fl_chat_landscape_cos, chatFragment, FRAGMENT_TAG_CHAT).commit();
                }
            } else {
                if (flChatLandscapeCos.getVisibility() == View.VISIBLE) {
                    flChatLandscapeCos.setVisibility(View.GONE);
                }
                if (flChatPortraitCos.getVisibility() != View.VISIBLE) {
                    flChatPortraitCos.setVisibility(View.VISIBLE);
                }
                if (chatFragment != null) {
                    mFragmentManager.beginTransaction().remove(chatFragment).commit();
                    mFragmentManager.executePendingTransactions();
                    mFragmentManager.beginTransaction().replace(R.id.fl_chat_portrait_cos, chatFragment, FRAGMENT_TAG_CHAT).commit();
                }
            }
            // After either rotation, live mode shows the bottom bar. Replay mode hides it and
            // shows the player controls instead.
            if (xLauncherMode == 0) {
                mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
            } else {
                mEntertainmentInteractionBar.setVisibility(View.INVISIBLE);
                mBaseSmartPlayerFragment.setPlayControllerVisible(View.VISIBLE);
            }
        } else {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，聊天室横竖屏无效");
        }
    }

    private void isShowSegmentBtn() {
        if (mBaseSmartPlayerFragment != null) {
            // Asks the replay fragment on an IO thread whether segments exist and applies the
            // answer on the main thread. Errors are ignored, which leaves the video button as it
            // was.
            mBaseSmartPlayerFragment.isShowSegmentBtnObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isShow) {
                            mEntertainmentInteractionBar.enableVideo(isShow);//显示重播按钮
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    @Override
    public String getThisActivityName() {
        return "娱乐版播放";
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    @Override
    public void notifyChatRoomMsg(String name, int gid, BaseException exception) {
        if (exception != null) {
            String errorMsg = exception.getMessage();
            if (errorMsg != null && errorMsg.length() > 0) {
                RemindUtils.instance.showMessage(getApplication(), errorMsg);
            }
        } else {
            if (chatFragment != null) {
                chatFragment.setChatRoomId(String.valueOf(gid));
            }
        }
    }

    @Override
    public void notifyChatRoomMember(String bid, boolean isDebug) {
        // One immediate member-count request, then polling. Both report back through
        // refreshChatRoomAccount.
        mLiveMemberPresenter.requestRoomMemberAccount(bid, isDebug);
        mLiveMemberPresenter.startRoomMemberAccountPolling(bid);
    }

    @Override
    public void setLandscapeChatFragmentPushAnimation(boolean bShow) {
        if (flChatLandscapeCos != null && isFullScreen()) {
            if (isKeyboardShown()) {
                KeyboardUtils.hideSoftInput(this);
            } else {
                if (landscapeChatInputAnim == null) {
                    landscapeChatInputAnim = new BottomPushAnimation(flChatLandscapeCos, new BaseAnimation.IAnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Once the slide finishes, the keyboard is hidden as well.
                            KeyboardUtils.hideSoftInput(EntertainmentLivePlayActivity.this);
                        }

                        @Override
                        public void onAutoHideFinish() {

                        }

                        @Override
                        public boolean breakWhenHide() {
                            // The hide animation is interrupted while the keyboard is showing.
                            return isKeyboardShown();
                        }
                    });
                }
                if (bShow) {
                    landscapeChatInputAnim.show();
                } else {
                    landscapeChatInputAnim.hide();
                }
            }
        }
    }

    @Override
    public void setToolsBarPushAnimation(boolean bShow) {

    }

    @Override
    public boolean getToolsBarVisibility() {
        return false;
    }

    @Override
    public void notifyWatchTypeText(String text) {

    }

    @Override
    public boolean isKeyboardShown() {
        return KeyboardUtils.isKeyboardShown(softKeyboardSizeWatchLayout);
    }

    @Override
    public boolean onChildInterruptBackPressed() {
        return false;
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return mBaseSmartPlayerFragment.getLivePlayMsg();
    }

    @Override
    public int getChatRoomMemberNum() {
        // The member count is not kept here. It is pushed to the info bar by
        // refreshChatRoomAccount instead.
        return 0;
    }

    @Override
    public void liveLoadComplete(LivePlayMsg livePlayMsg) {
        mEntertainmentInfoBar.setAnchor(livePlayMsg.getZhuboId());
        receiverId = new Integer(livePlayMsg.getZhuboId());
        liveGiftCountPresenter.refreshGiftCount(xSid, 0);
        liveAnchorFollowStatusPresenter.requestAnchorUserInfo(Long.parseLong(livePlayMsg.getZhuboId()));
        if (chatFragment != null) {
            chatFragment.setAnthorId(livePlayMsg.getZhuboId());
        }
    }

    @Override
    public void replayLoadComplete(ReplayEntity entity) {
        if (entity != null && entity.getSource() != null) {
            mEntertainmentInfoBar.setAnchor(entity.getSource().getOwner_id());
            receiverId = new Integer(entity.getSource().getOwner_id());
            liveAnchorFollowStatusPresenter.requestAnchorUserInfo(Long.parseLong(entity.getSource().getOwner_id()));
            if (chatFragment != null) {
                chatFragment.setAnthorId(entity.getSource().getOwner_id());
            }
            initDisplay = entity.getDisplay();
            if (initDisplay == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onLiveDebugStart() {

    }

    @Override
    public void onLiveDebugProcess(long remainMillis) {

    }

    @Override
    public void refreshChatRoomAccount(String account, boolean isDebug, BaseException exception) {
        if (account != null && !account.equals("")) {
            mEntertainmentInfoBar.setMember(String.format(getString(R.string.live_watch_members_yl), account));
        } else {
            mEntertainmentInfoBar.setMember(String.format(getString(R.string.live_watch_members_yl), "1"));
        }
        if (xLauncherMode == 1) {
            mEntertainmentInfoBar.setMemberVisibility(View.GONE);
        }
    }

    @Override
    public void refreshChatRoomAccount(String account, BaseException exception) {
        if (account != null && !account.equals("")) {
            mEntertainmentInfoBar.setMember(String.format(getString(R.string.live_watch_members_yl), account));
        } else {
            mEntertainmentInfoBar.setMember(String.format(getString(R.string.live_watch_members_yl), "1"));
        }
        if (xLauncherMode == 1) {
            mEntertainmentInfoBar.setMemberVisibility(View.GONE);
        }
    }

    @Override
    public void setChatRoomMemberNum(int num) {

    }


    @Override
    public boolean canOperateView() {
        return !isFinishing();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled, and it behaves like the back button.
        int id = v.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void onChatError() {
    }

    @Override
    public void onMessageSend(ISDPMessage message) {

    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        try {
            Map rawMessage = JsonUtils.json2map(message.getRawMessage());
            if (rawMessage != null && rawMessage.containsKey("cmd")) {
                String cmd = rawMessage.get("cmd").toString();
                //接收赠送礼物消息
                if ("ENTERTAINMENT_REWARD".equals(cmd)) {
                    // Defaults stay in place when the body or item is missing, so an animation is
                    // still queued with an empty name, zero count and zero price.
                    JackJsonParser jackJsonParser = new JackJsonParser();
                    LiveNewRewardMsg rewardMessage = jackJsonParser.parseObject(message.getRawMessage(), LiveNewRewardMsg.class);
                    String userId = "";
                    String gitName = "";
                    int giftNum = 0;
                    double giftPrice = 0d;
                    String giftIcon = "";

                    LiveNewRewardMsgBody mRewardMessageBody = rewardMessage.getMessage();
                    if (mRewardMessageBody != null) {
                        giftNum = mRewardMessageBody.getQuantity();
                        userId = mRewardMessageBody.getSender();
                        LiveNewRewardMsgBodyItem mRewardMessageBodyItem = mRewardMessageBody.getItem();
                        if (mRewardMessageBodyItem != null) {
                            gitName = mRewardMessageBodyItem.getItem_name();
                            giftPrice = mRewardMessageBodyItem.getNew_price();
                            // The item's icon field holds its own JSON text, which is parsed again
                            // only to extract the thumbnail URL.
                            LiveNewRewardMessageGiftIcon mRewardMessageGiftIcon = jackJsonParser.parseObject(mRewardMessageBodyItem.getIcon(), LiveNewRewardMessageGiftIcon.class);
                            if (mRewardMessageGiftIcon != null) {
                                giftIcon = mRewardMessageGiftIcon.getThumbnail();
                            }
                        }
                    }
                    //增加动画
                    LPAnimationManager.addAnimalMessage(new AnimMessage(userId, giftNum, gitName, giftIcon, giftPrice));
                    //刷新房间金币总数
                    liveGiftCountPresenter.refreshGiftCount(xSid, 0);
                }
                //用户进入
                if ("LIVE_USER_ENTER".equals(cmd)) {
                    // In live mode the notice is queued unless it comes from the current user,
                    // whose own notice setCurUserEnterInfo adds. If the id cannot be parsed, the
                    // notice is queued anyway. Before login curUserId is 0, so every parsable id
                    // is queued.
                    JackJsonParser jackJsonParser = new JackJsonParser();
                    LiveUserEnterMsg liveUserEnterMsg = jackJsonParser.parseObject(message.getRawMessage(), LiveUserEnterMsg.class);
                    if (xLauncherMode == 0) {
                        try {
                            if (Long.parseLong(liveUserEnterMsg.getMessage().getUser_id()) != curUserId) {
                                liveUserEnterMsgList.add(liveUserEnterMsg);
                            }
                        } catch (Exception e) {
                            liveUserEnterMsgList.add(liveUserEnterMsg);
                        }
                    }
                    try {
                        // Level and VIP level are recorded for every entrant in either mode, for
                        // use by other chat views. A parse failure skips both puts silently.
                        VLC_Config.levelMap.put(liveUserEnterMsg.getMessage().getUser_id(), Integer.parseInt("" + liveUserEnterMsg.getMessage().getLevel()));
                        VLC_Config.vipMap.put(liveUserEnterMsg.getMessage().getUser_id(), liveUserEnterMsg.getMessage().getVip_level());
                    } catch (Exception e) {
                    }
                }

                if ("LIVE_VIP_BARRAGE".equals(cmd)) {
                    // Barrage is shown only while the danmaku fragment exists and is attached;
                    // otherwise it is dropped.
                    if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
                        boolean isMyMessage = false;
                        int bgcolor = 0;
                        JackJsonParser jackJsonParser = new JackJsonParser();
                        LiveVipBarrageMsg vipBarrageMsg = jackJsonParser.parseObject(message.getRawMessage(), LiveVipBarrageMsg.class);
                        if (vipBarrageMsg != null && vipBarrageMsg.getMessage() != null) {
                            // VIP levels 0 to 5 each pick their own translucent background. Any
                            // other level, or a message without a body, leaves the color at 0. The
                            // sender's VIP level is also recorded in the shared map.
                            int vip_level = vipBarrageMsg.getMessage().getVip_level();
                            switch (vip_level) {
                                case 0:
                                    bgcolor = Color.parseColor("#7f000000");
                                    break;
                                case 1:
                                    bgcolor = Color.parseColor("#7fB48B70");
                                    break;
                                case 2:
                                    bgcolor = Color.parseColor("#7f5B7CD4");
                                    break;
                                case 3:
                                    bgcolor = Color.parseColor("#7f4BBD45");
                                    break;
                                case 4:
                                    bgcolor = Color.parseColor("#7f26C2C7");
                                    break;
                                case 5:
                                    bgcolor = Color.parseColor("#7fFCA929");
                                    break;
                            }
                            VLC_Config.vipMap.put(vipBarrageMsg.getMessage().getUser_id(), vip_level);
                        }
                        smartLiveDanmakuFragment.addDanmaku(message, isMyMessage, bgcolor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateChatFragment(Bundle savedInstanceState, boolean sEnable, boolean rEnable) {
        rbacSendEnable = sEnable;
        rbacRcvEnable = rEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP gets special handling. Every other action, and any ACTION_UP not consumed
        // below, falls through to the normal dispatch at the end.
        int action = ev.getAction();
        boolean ret = false;
        try {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    if (mBaseSmartPlayerFragment != null && chatFragment != null) {
                        if (mBaseSmartPlayerFragment instanceof SmartLiveReplayFragment) {
                            if (chatFragment.getChatInputViewVisibility() == View.VISIBLE) {
                                // When the chat input is open, the tap goes to the chat fragment
                                // first. If the fragment consumes it, the bottom bar returns, the
                                // player controls hide and normal dispatch is skipped.
                                ret = chatFragment.dispatchTouchEvent(ev);
                                if (ret) {
                                    mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
                                    mBaseSmartPlayerFragment.setPlayControllerVisible(View.GONE);
                                    return false;
                                }
                            } else {
                                if (mBaseSmartPlayerFragment.getPlayController() != null) {
                                    Rect v1Range = new Rect();
                                    mBaseSmartPlayerFragment.getPlayController().getGlobalVisibleRect(v1Range);
                                    Rect v2Range = new Rect();
                                    mEntertainmentInteractionBar.getGlobalVisibleRect(v2Range);

                                    Rect entertainmentInfoBar = new Rect();
                                    mEntertainmentInfoBar.getGlobalVisibleRect(entertainmentInfoBar);
                                    Rect ivClose = new Rect();
                                    this.ivClose.getGlobalVisibleRect(ivClose);

                                    // The raw x is shifted left by 200 when it is over 200 before
                                    // testing the controller, bar and info bar, then shifted right
                                    // by 200 when positive before testing the close button. Raw x
                                    // 250 is tested at 50, then at 250. Raw x 150 is tested at
                                    // 150, then at 350.
                                    int x = (int) ev.getRawX();
                                    if (x > 200) {
                                        x -= 200;
                                    }
                                    int y = (int) ev.getRawY();
                                    if (!v2Range.contains(x, y) && !v1Range.contains(x, y) &&
                                            !entertainmentInfoBar.contains(x, y)) {
                                        if (x > 0) {
                                            x += 200;
                                        }
                                        if (!ivClose.contains(x, y)) {
                                            // A tap outside all those areas swaps between the
                                            // bottom bar and the player controls, so exactly one
                                            // of them is visible after each tap.
                                            if (mEntertainmentInteractionBar.getVisibility() == View.VISIBLE) {
                                                mEntertainmentInteractionBar.setVisibility(View.INVISIBLE);
                                                mBaseSmartPlayerFragment.setPlayControllerVisible(View.VISIBLE);
                                            } else {
                                                mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
                                                mBaseSmartPlayerFragment.setPlayControllerVisible(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (mBaseSmartPlayerFragment instanceof SmartLivePlayerFragment) {
                            if (chatFragment.getChatInputViewVisibility() == View.VISIBLE) {
                                // In live mode, a tap is only forwarded to an open chat input, and
                                // a consumed tap brings the bottom bar back.
                                ret = chatFragment.dispatchTouchEvent(ev);
                                if (ret) {
                                    mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception during this handling swallows the event without normal dispatch.
            return false;
        }
        ret = super.dispatchTouchEvent(ev);
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back closes an open chat input and restores the bar, consuming the key. Otherwise the
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && chatFragment.getChatInputViewVisibility() == View.VISIBLE) {
            chatFragment.setChatInputViewVisibility(View.GONE);
            mEntertainmentInteractionBar.setVisibility(View.VISIBLE);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onGiftClick(View v) {
        // Logs an analytics event, then blocks gifting to oneself by comparing the logged-in id
        // with the anchor id. If neither is known yet, both are 0 and the gift is blocked too.
        VLCEventDao.onEvent("vlc_live_reward", "打赏");
        if (curUserId == receiverId) {
            RemindUtils.instance.showMessage(this, R.string.live_gift_no_to_self);
            return;
        } else {
            // A fresh dialog is created on every click with the mode, room id and anchor id, and
            // the field keeps it for the pay receiver.
            giftDialogFragment = GiftDialogFragment.newInstance(xLauncherMode, xSid, receiverId);
            giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
        }
    }

    @Override
    public void onLiveRoomInfoClick(View v) {
        // Room info, quality switching, tools and mic-link only show fixed messages.
        RemindUtils.instance.showMessage(v.getContext(), R.string.live_reward_no_support_current);
    }

    @Override
    public void onShareClick(View v) {
        if (mBaseSmartPlayerFragment != null) {
            // The share itself is delegated to the player fragment. Reporting a completed share is
            // handled by mShareBroadcastReceiver.
            VLCEventDao.onEvent("vlc_live_share", "直播");
            mBaseSmartPlayerFragment.send2Social();
        }
    }

    @Override
    public void onSwitchingClick(View v) {
        VLCEventDao.onEvent("vlc_live_watch", "切换清晰度");
        RemindUtils.instance.showMessage(v.getContext(), "切换");
    }

    @Override
    public void onToolClick(View v) {
        RemindUtils.instance.showMessage(v.getContext(), "工具");
    }

    @Override
    public void onVideoClick(View v) {
        // The dialog is created lazily when live mode did not prebuild it. It opens focused on the
        // last chosen segment, or -1 when none was chosen yet, and it forces portrait while open.
        if (replaySegmentDialogFragment == null) {
            replaySegmentDialogFragment = ReplaySegmentDialogFragment.newInstance("" + xSid);
        }
        replaySegmentDialogFragment.setFocusSegmentId(focusSegmentId);
        replaySegmentDialogFragment.show(getSupportFragmentManager(), "ReplaySegmentDialogFragment");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onVoiceClick(View v) {
        RemindUtils.instance.showMessage(v.getContext(), "连麦");
    }

    @Override
    public void onChatClick(View v) {
        // Opens the chat input. The back key and taps consumed by the chat fragment close it
        // again.
        chatFragment.setChatInputViewVisibility(View.VISIBLE);
    }

    @Override
    public void onBarrageClick(View v) {
        // The button's tag selects the state: "on" shows chat messages and "off" hides them. A
        // null tag becomes "null" and changes nothing.
        if ("on".equals("" + v.getTag())) {
            chatFragment.setCharMessageVisibility(View.VISIBLE);
        }
        if ("off".equals("" + v.getTag())) {
            chatFragment.setCharMessageVisibility(View.GONE);
        }
    }

    /**
     * Id of the segment last chosen in the replay dialog, -1 until the first choice.
     */
    int focusSegmentId = -1;

    @Override
    public void onDisplayInnerItemClick(ReplaySegment item) {
        focusSegmentId = item.getSegment_id();
        mBaseSmartPlayerFragment.changeDisplayData(item);
        mEntertainmentInteractionBar.setVisibility(View.INVISIBLE);
        mBaseSmartPlayerFragment.setPlayControllerVisible(View.VISIBLE);
        if (replaySegmentDialogFragment != null) {
            replaySegmentDialogFragment.dismiss();
            setRequestedOrientation();
        }
    }

    /**
     * A display flag of 1 keeps portrait; any other value lets the system choose the orientation
     * again.
     */
    public void setRequestedOrientation() {
        if (initDisplay == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void notifyDataIsEmpty(boolean isEmpty) {

    }

    @Override
    public void onShowUserRemindPre(boolean isShow, VideoLiveBroadcast broadcast, String extraMsg) {
        super.onShowUserRemindPre(isShow, broadcast, extraMsg);
        if (isShow) {
            if (broadcast != null) {
                mEntertainmentLivePreView.setVisibility(View.VISIBLE);
                mEntertainmentLivePreView.init(broadcast.getOwner_id(), broadcast.getName(), extraMsg, xSid);
            }
        } else {
            mEntertainmentLivePreView.setVisibility(View.GONE);
        }
    }

    /**
     * Last broadcast received. The follow logic uses it to pick the single-follow call, and the
     * share receiver uses its ids.
     */
    private VideoLiveBroadcast tempVideoLiveBroadcast = null;

    /**
     * Display flag from the broadcast or replay. A value of 1 means the screen stays in portrait.
     */
    private int initDisplay;

    @Override
    public void onSetVideoLiveBroadcast(VideoLiveBroadcast broadcast) {
        tempVideoLiveBroadcast = broadcast;
        initDisplay = broadcast.getDisplay();
        if (initDisplay == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void refreshGiftCount(LiveGiftCountEntity liveGiftCountEntity, BaseException exception) {
        // The total price is truncated to an int for the coin display, so 12.9 shows as 12. A null
        // entity leaves the display unchanged, and the exception is not used.
        if (liveGiftCountEntity != null) {
            mEntertainmentInfoBar.setCoinSum(new Double(liveGiftCountEntity.getTotal_price()).intValue());
        }
    }

    @Override
    public void setLiveAnchorFollowStatus(final AnchorUser anchorUser) {
        setAttentionUI(anchorUser.getFollow_status(), anchorUser.getUser_id());
        mEntertainmentInfoBar.setEntertainmentInfoBarCB(new EntertainmentInfoBarCB() {
            @Override
            public void onClickFollowStatusCallBack() {
                final ArrayList<Long> anchorIds = new ArrayList<>();
                anchorIds.add(anchorUser.getUser_id());
                // The current status is read from the info bar tag, which setAttentionUI writes,
                // so each click acts on the latest applied status.
                final int followStatus = mEntertainmentInfoBar.getFollowTag();
                // Statuses 1 and 3 are shown as followed, so a click asks for confirmation before
                // the batch DAO sends the status. Statuses 0 and 2 follow without a dialog.
                if (followStatus == 1 || followStatus == 3) {
                    new MaterialDialog.Builder(EntertainmentLivePlayActivity.this)
                            .content(R.string.live_attention_dialog_content_yl)
                            .positiveText(R.string.live_attention_dialog_positive)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    FollowsBatchOperationReq followsBatchOperationReq = new FollowsBatchOperationReq(anchorIds);
                                    new FollowsBatchOperationDao(followStatus)
                                            .getObservable(followsBatchOperationReq)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<FollowsBatchOperationResp>() {
                                                @Override
                                                public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                                    if (followsBatchOperationResp != null) {
                                                        // In this branch the status is 1 or 3, so a non-null
                                                        // response sets the status to 0 (not followed).
                                                        if (followStatus == 0 || followStatus == 2) {
                                                            setAttentionUI(1, anchorUser.getUser_id());
                                                        } else if (followStatus == 1 || followStatus == 3) {
                                                            setAttentionUI(0, anchorUser.getUser_id());
                                                        }
                                                    }
                                                    // The follow button is re-enabled on success, on a
                                                    // null response and on error alike.
                                                    mEntertainmentInfoBar.setFollowEnabled(true);
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    mEntertainmentInfoBar.setFollowEnabled(true);
                                                }
                                            });
                                }
                            })
                            .negativeText(R.string.live_attention_dialog_negative)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    mEntertainmentInfoBar.setFollowEnabled(true);
                                }
                            })
                            .show()
                            .setCanceledOnTouchOutside(false);
                } else if (followStatus == 0 || followStatus == 2) {
                    // While a live broadcast is running (status 1) in live mode, the single-follow
                    // DAO is used with the broadcast sid and anchor id. In every other case the
                    // batch DAO is used with the one-element id list.
                    if(tempVideoLiveBroadcast != null && tempVideoLiveBroadcast.getBroadcast_status() == 1 && xLauncherMode == 0){
                        new FollowsOperationDao(followStatus, tempVideoLiveBroadcast.getSid(), anchorUser.getUser_id())
                                .getObservable(null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<FollowsOperationResp>() {
                                    @Override
                                    public void call(FollowsOperationResp followsOperationResp) {
                                        if (followsOperationResp != null) {
                                            if (followStatus == 0 || followStatus == 2) {
                                                setAttentionUI(1, anchorUser.getUser_id());
                                            } else if (followStatus == 1 || followStatus == 3) {
                                                setAttentionUI(0, anchorUser.getUser_id());
                                            }
                                        }
                                        mEntertainmentInfoBar.setFollowEnabled(true);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        mEntertainmentInfoBar.setFollowEnabled(true);
                                    }
                                });
                    }else {
                        new FollowsBatchOperationDao(followStatus)
                                .getObservable(new FollowsBatchOperationReq(anchorIds))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<FollowsBatchOperationResp>() {
                                    @Override
                                    public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                        if (followsBatchOperationResp != null) {
                                            if (followStatus == 0 || followStatus == 2) {
                                                setAttentionUI(1, anchorUser.getUser_id());
                                            } else if (followStatus == 1 || followStatus == 3) {
                                                setAttentionUI(0, anchorUser.getUser_id());
                                            }
                                        }
                                        mEntertainmentInfoBar.setFollowEnabled(true);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        mEntertainmentInfoBar.setFollowEnabled(true);
                                    }
                                });
                    }
                }
            }
        });
    }

    private void setAttentionUI(int followStatus, long userId) {
        // The follow button is hidden when the anchor is the logged-in user. Otherwise the status
        // is stored as the tag, and 1 or 3 shows followed while 0 or 2 shows not followed. Any
        // other value updates the tag but leaves the button's look unchanged.
        if (UCManager.getInstance().getCurrentUserId() == userId) {
            mEntertainmentInfoBar.setFollowVisibility(View.INVISIBLE);
        } else {
            mEntertainmentInfoBar.setFollowVisibility(View.VISIBLE);
            mEntertainmentInfoBar.setFollowTag(followStatus);
            switch (followStatus) {
                case 0:
                    mEntertainmentInfoBar.setFollow(false);
                    break;
                case 1:
                    mEntertainmentInfoBar.setFollow(true);
                    break;
                case 2:
                    mEntertainmentInfoBar.setFollow(false);
                    break;
                case 3:
                    mEntertainmentInfoBar.setFollow(true);
                    break;
            }
        }
    }

    private void setCurUserEnterInfo(long uid_l) {
        // Builds the current user's own enter notice off the main thread and appends it to the
        // queue. Any previous pipeline is cancelled first so only one is in flight.
        final String uid = String.valueOf(uid_l);
        if (RxJavaUtils.isSubscribed(mLiveCurUserEnterSub)) {
            mLiveCurUserEnterSub.unsubscribe();
        }

        LiveUserEnterMsg liveUserEnterMsg = new LiveUserEnterMsg();
        liveUserEnterMsg.setMessage(new LiveUserEnterMsgBody());

        // Only the first subscribeOn takes effect in RxJava, so every map step here runs on the IO
        // scheduler.
        this.mLiveCurUserEnterSub = Observable.just(liveUserEnterMsg)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LiveUserEnterMsg, LiveUserEnterMsg>() {
                    @Override
                    public LiveUserEnterMsg call(LiveUserEnterMsg liveUserEnterMsg) {
                        liveUserEnterMsg.getMessage().setUser_id(uid);
                        return liveUserEnterMsg;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<LiveUserEnterMsg, LiveUserEnterMsg>() {
                    @Override
                    public LiveUserEnterMsg call(LiveUserEnterMsg liveUserEnterMsg) {
                        try {
                            // The level cache is keyed by the JSON list form of the single id. An
                            // empty entry or a missing user falls back to the minimum level. An
                            // IOException is printed and leaves the level unset.
                            String key = JsonUtils.list2jsonStr(Arrays.asList(new String[]{uid}));
                            String json = VLC_Config.providerLevel.getString(key);
                            if (!TextUtils.isEmpty(json)) {
                                Map map = JsonUtils.json2map(json);
                                Map levelInfo = (Map) map.get(uid);
                                if (levelInfo != null) {
                                    // The level value is converted through its string form, so a
                                    // numeric JSON value such as 7 becomes the int 7.
                                    int level = new Integer("" + levelInfo.get("level"));
                                    liveUserEnterMsg.getMessage().setLevel(level);
                                } else {
                                    liveUserEnterMsg.getMessage().setLevel(VLC_Config.MIN_EXP_LEVEL);
                                }
                            } else {
                                liveUserEnterMsg.getMessage().setLevel(VLC_Config.MIN_EXP_LEVEL);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return liveUserEnterMsg;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<LiveUserEnterMsg, LiveUserEnterMsg>() {
                    @Override
                    public LiveUserEnterMsg call(LiveUserEnterMsg liveUserEnterMsg) {
                        int vip = 0;
                        try {
                            // The VIP level defaults to 0 when the cache has no value or the
                            // lookup throws.
                            Integer vipObj = VLC_Config.providerVip.getInt(uid);
                            if(vipObj != null){
                                vip = vipObj;
                            }
                        } catch (Exception e) {
                        }
                        liveUserEnterMsg.getMessage().setVip_level(vip);
                        return liveUserEnterMsg;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LiveUserEnterMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LiveUserEnterMsg liveUserEnterMsg) {
                        // The own notice joins the same queue as other entrants, so it is shown on
                        // a later timer tick in arrival order.
                        liveUserEnterMsgList.add(liveUserEnterMsg);
                    }
                });
    }

    /**
     * Runs on the timer thread every three seconds. Each run takes at most one notice from the
     * head of the queue and builds its banner text. Any exception is printed, and the next run
     * continues with the next notice.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                if (liveUserEnterMsgList != null && liveUserEnterMsgList.size() > 0) {
                    final LiveUserEnterMsg liveUserEnterMsg = liveUserEnterMsgList.remove(0);
                    if (liveUserEnterMsg != null && liveUserEnterMsg instanceof LiveUserEnterMsg) {
                        // Cancels the previous notice's pipeline so an earlier, slower name lookup
                        // cannot overwrite the newer banner.
                        if (RxJavaUtils.isSubscribed(mLiveUserEnterSub)) {
                            mLiveUserEnterSub.unsubscribe();
                        }
                        String uid = liveUserEnterMsg.getMessage().getUser_id();
                        // The text is built in three steps: the user name plus the enter text,
                        // then an optional level badge in front, then an optional VIP icon in
                        // front of that.
                        mLiveUserEnterSub = NameCache.instance.getUserNameObservable(uid) //通过UC获取用户名
                                .map(new Func1<String, CharSequence>() {
                                    @Override
                                    public CharSequence call(String userName) {
                                        SpannableStringBuilder builder = new SpannableStringBuilder();
                                        builder.append(userName).append(" ").append(getString(R.string.live_user_enter));
                                        return builder;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .map(new Func1<CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence charSequence) {
                                        SpannableStringBuilder builder = new SpannableStringBuilder();
                                        // A level of 12 produces the badge text "Lv12". The badge
                                        // is added only when VIP display is on, the user's VIP
                                        // level is above 0 and grade display is on.
                                        String level = "" + liveUserEnterMsg.getMessage().getLevel();
                                        if (VLC_Config.IF_SHOW_VIP == 1 && liveUserEnterMsg.getMessage().getVip_level() > 0) {
                                            SpannableString lv_ = new SpannableString("Lv" + level);
                                            IconTextSpan iconTextSpan = new IconTextSpan(getBaseContext(),
                                                    R.color.color6, R.color.color7,
                                                    lv_.toString(), 16, 12);
                                            lv_.setSpan(iconTextSpan, 0, lv_.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            if (VLC_Config.IF_SHOW_GRADE == 1) {
                                                builder.append(lv_);
                                            }
                                        }
                                        builder.append(charSequence);
                                        return builder;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence charSequence) {
                                        SpannableStringBuilder builder = new SpannableStringBuilder();
                                        int vip = 0;
                                        if (VLC_Config.IF_SHOW_VIP == 1) {
                                            vip = liveUserEnterMsg.getMessage().getVip_level();
                                        }
                                        Drawable drawable = null;
                                        // VIP levels 1 to 5 each choose an icon and a banner
                                        // background. A VIP level of 0, any other value, or VIP
                                        // display being off adds no icon.
                                        switch (vip) {
                                            case 5:
                                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip5);
                                                layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_5_bg);
                                                break;
                                            case 4:
                                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip4);
                                                layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_4_bg);
                                                break;
                                            case 3:
                                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip3);
                                                layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_3_bg);
                                                break;
                                            case 2:
                                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip2);
                                                layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_2_bg);
                                                break;
                                            case 1:
                                                drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip1);
                                                layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_1_bg);
                                                break;
                                        }
                                        if (drawable != null) {
                                            // The icon is sized to 32 by 16 dp and replaces the
                                            // five placeholder characters of "[vip]" through a
                                            // centered image span.
                                            drawable.setBounds(0, 0, DisplayUtil.dip2px(getApplicationContext(), 32), DisplayUtil.dip2px(getApplicationContext(), 16));
                                            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                                            SpannableString vip_ = new SpannableString("[vip]");
                                            vip_.setSpan(imageSpan, 0, 5, 1);
                                            builder.append(vip_).append(" ");
                                        }
                                        builder.append(charSequence);
                                        return builder;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .compose(RxJavaUtils.<CharSequence>applyDefaultSchedulers())
                                .subscribe(new Subscriber<CharSequence>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(CharSequence charSequence) {
                                        // Uses the same test as the level badge: VIP entrants get
                                        // the VIP banner and everyone else gets the plain one.
                                        if (VLC_Config.IF_SHOW_VIP == 1 && liveUserEnterMsg.getMessage().getVip_level() > 0) {
                                            if (layoutVipUserEnterInfo != null && tvVipUserEnterInfo != null) {
                                                layoutVipUserEnterInfo.setVisibility(View.VISIBLE);
                                                tvVipUserEnterInfo.setText(charSequence);
                                                if (RxJavaUtils.isSubscribed(mUserEnterTipSub)) {
                                                    mUserEnterTipSub.unsubscribe();
                                                }
                                                // Hides the banner and clears its text after two
                                                // seconds. A newer banner cancels this timer first.
                                                mUserEnterTipSub = Observable.timer(2, TimeUnit.SECONDS)
                                                        .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                                                        .subscribe(new Action1<Long>() {
                                                            @Override
                                                            public void call(Long timerTick) {
                                                                if (layoutVipUserEnterInfo != null && tvVipUserEnterInfo != null) {
                                                                    layoutVipUserEnterInfo.setVisibility(View.GONE);
                                                                    tvVipUserEnterInfo.setText("");
                                                                }
                                                            }
                                                        }, new Action1<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                            }
                                                        });
                                            }
                                        } else {
                                            if (layoutUserEnterInfo != null && tvUserEnterInfo != null) {
                                                layoutUserEnterInfo.setVisibility(View.VISIBLE);
                                                tvUserEnterInfo.setText(charSequence);
                                                if (RxJavaUtils.isSubscribed(mUserEnterTipSub)) {
                                                    mUserEnterTipSub.unsubscribe();
                                                }
                                                mUserEnterTipSub = Observable.timer(2, TimeUnit.SECONDS)
                                                        .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                                                        .subscribe(new Action1<Long>() {
                                                            @Override
                                                            public void call(Long timerTick) {
                                                                if (layoutUserEnterInfo != null && tvUserEnterInfo != null) {
                                                                    layoutUserEnterInfo.setVisibility(View.GONE);
                                                                    tvUserEnterInfo.setText("");
                                                                }
                                                            }
                                                        }, new Action1<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver mPayBroadcastReceiver = new BroadcastReceiver() {
        // The "result" extra "true" refreshes the open gift dialog's wallet balance and dismisses
        // it. Any other value shows a payment failure message.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("result").equals("true")) {
                if (giftDialogFragment != null) {
                    giftDialogFragment.getWalletEmoneyBalance();
                    giftDialogFragment.dismissAllowingStateLoss();
                }
            } else {
                RemindUtils.instance.showMessage(context, R.string.live_gift_pay_order_fail);
            }
        }
    };

    /**
     * 分享成功广播接收器
     */
    private BroadcastReceiver mShareBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A completed share is reported only in live mode and only after a broadcast has been
            // received. The response and any error are ignored.
            if (xLauncherMode == 0) {
                if (tempVideoLiveBroadcast != null) {
                    new ShareOperationDao(tempVideoLiveBroadcast.getBid(), tempVideoLiveBroadcast.getSid())
                            .getObservable(new ShareOperationReq(""))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ShareOperationResp>() {
                                @Override
                                public void call(ShareOperationResp shareOperationResp) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }
        }
    };

    private void addDanmakuConfig() {
        // Each display-status value attaches the danmaku fragment when true and detaches it when
        // false. Errors are logged with their message, or an empty string when there is none.
        danmakuVisableSubscription = DanmakuManager.getInstance(getApplicationContext()).getDisplayStatusObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean visible) {
                if (visible) {
                    attachDanmakuFragment();
                } else {
                    detachDanmakuFragment();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppDebugUtils.loges(SmartLivePlayActivity.class.getSimpleName(), "danmakuVisableSubscription-->" + (throwable != null ? throwable.getMessage() : ""));
            }
        });
    }

    /**
     * 加入弹幕Fragment
     */
    private void attachDanmakuFragment() {
        // Attaching requires both the chat room to be enabled and receiving to be permitted.
        // Otherwise it logs and returns, so before onCreateChatFragment sets the flag nothing is
        // attached.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，attachDanmakuFragment无效");
            return;
        } else if (!rbacRcvEnable) {
            AppDebugUtils.logw(getClass().getSimpleName(), "rbac未启用，attachDanmakuFragment无效");
            return;
        }
        if (smartLiveDanmakuFragment == null) {
            smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", "");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!isFinishing()) {
            // An already added fragment is simply shown. Otherwise any pending remove is committed
            // before the fragment is added to the danmaku container.
            if (smartLiveDanmakuFragment.isAdded()) {
                fragmentManager.beginTransaction().show(smartLiveDanmakuFragment).commit();
            } else {
                fragmentManager.beginTransaction().remove(smartLiveDanmakuFragment).commit();
                fragmentManager.beginTransaction().add(R.id.fl_danmaku_container, smartLiveDanmakuFragment).commitAllowingStateLoss();
            }
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment fail");
        }
    }

    /**
     * 移除弹幕
     */
    private void detachDanmakuFragment() {
        // Uses the same gates as attaching. Removal happens only while the fragment exists and is
        // not detached, and any failure is logged.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，attachDanmakuFragment无效");
            return;
        } else if (!rbacRcvEnable) {
            AppDebugUtils.logw(getClass().getSimpleName(), "rbac未启用，attachDanmakuFragment无效");
            return;
        }
        try {
            if (!isFinishing()) {
                if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
                    AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:remove");
                    getSupportFragmentManager().beginTransaction()
                            .remove(smartLiveDanmakuFragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }
    }

    /**
     * Chat send and receive permissions, both false until onCreateChatFragment stores them.
     */
    boolean rbacSendEnable, rbacRcvEnable;

    @Override
    public void refreshVipDanmakuSend(LiveVipDanmakuSendResp liveVipDanmakuSendResp, Exception exception) {
        if (liveVipDanmakuSendResp != null) {
            // Remaining quota is the maximum minus the number used. With a maximum of 20 and 17
            // used, 3 remain, which triggers the one-time low-quota message.
            int num = liveVipDanmakuSendResp.getMax_num() - liveVipDanmakuSendResp.getNum();
            if (num <= 5 && num > 0 && !isTostUseUpVipDanmaku) {
                RemindUtils.instance.showMessage(this, String.format(getString(R.string.live_is_useup_danmaku), "" + num));
                isTostUseUpVipDanmaku = true;
            }
            // Zero or less remaining switches the chat fragment's barrage button to its exhausted
            // state.
            if (num <= 0) {
                chatFragment.setVipBarrageImageResource(true, true);
            }
        } else if (exception != null) {
            // The no-role code shows a not-enabled message and resets the barrage button. The
            // limit code marks the button exhausted and offers the VIP upgrade dialog. Errors that
            // are not DAO errors show their message.
            if (exception instanceof DaoException) {
                DaoException daoException = (DaoException) exception;
                if (daoException.getExtraErrorInfo() != null) {
                    if ("IMP/HAS_NO_ROLE".equals(daoException.getExtraErrorInfo().getCode())) {
                        RemindUtils.instance.showMessage(this, R.string.live_is_no_open_danmaku);
                        chatFragment.setVipBarrageImageResource(false, false);
                    } else if ("IMP/BARRAGE_NUM_LIMIT".equals(daoException.getExtraErrorInfo().getCode())) {
                        chatFragment.setVipBarrageImageResource(true, true);
                        chatFragment.showVipUpgradeDialog();
                    }
                }
            } else {
                RemindUtils.instance.showMessage(this, exception.getMessage());
            }
        }
    }

    private void initProducts() {
        ProductDao productDao = new ProductDao();
        productDao.get().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<List<Product>>() {
                            @Override
                            public void call(List<Product> products) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ThrowableExtension.printStackTrace(throwable);
                            }
                        }
                );
    }

    /**
     * Lets code holding this Activity hide the bottom bar.
     */
    public void setEntertainmentInteractionBarHidden() {
        mEntertainmentInteractionBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (height > 0) {
            chatFragment.getChatInputView().setTranslationY(-height);
        } else {
            chatFragment.getChatInputView().setTranslationY(0);
        }
    }

    /**
     * Set after the first low-quota message and not reset here, so that message appears at most
     * once per Activity instance.
     */
    private boolean isTostUseUpVipDanmaku = false;

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public int getSelectedNum() {
        return this.selectedNum;
    }

    public void setSelectedGoodsInfoItem(GoodsInfoItems selectedGoodsInfoItem) {
        this.selectedGoodsInfoItem = selectedGoodsInfoItem;
    }

    public GoodsInfoItems getSelectedGoodsInfoItem() {
        return this.selectedGoodsInfoItem;
    }

    @Override
    public void onLoginSuccess() {
        // Records the logged-in id. In live mode it also queues the user's own enter notice and
        // starts the timer once, with its first run after three seconds and then every three
        // seconds. The null check keeps the single task from being scheduled twice, which Timer
        // does not allow.
        curUserId = UCManager.getInstance().getCurrentUserId();
        if (xLauncherMode == 0) {
            setCurUserEnterInfo(curUserId);
            if (timer == null) {
                timer = new Timer(true);
                timer.schedule(task, 3000, 3000);
            }
        }
    }

}
