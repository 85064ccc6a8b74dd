/*
 * Drives the on-screen controls of a live push session: it binds the camera, chat and red-packet
 * buttons and the info bar, and reacts to lifecycle and push-state callbacks from its parent
 * class. After a permission check passes, onRbacSuccessLoadChatRoom adds a chat child fragment
 * chosen by the Activity's "type" extra and a danmaku child fragment, and the group id is bound to
 * the chat one second later. Trial mode is marked only by tvDebugState being visible;
 * isDebugStatus and openStopPushDialog read that visibility, so onBgDebugStart and onBgDebugFinish
 * must keep it in step. Countdown callbacks drive the reminder label, a one-time toast and
 * dialogs, and exit paths end either in the summary dialog or in finishing the Activity through
 * IPushMainWorker.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.chatroom.VLC_Config;
import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.dao.RbacFactory;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;
import com.nd.sdp.livepush.imp.mlivepush.utils.PushMainDialogBuilder;
import com.nd.sdp.livepush.imp.mlivepush.widget.LiveEndRemainToast;
import com.nd.sdp.livepush.imp.mlivepush.widget.LiveInfoBarLayout;
import com.nd.sdp.livepush.imp.mlivepush.widget.PushDebugExitDialog;
import com.nd.sdp.livepush.imp.mlivepush.widget.PushDebugRemindDialog;
import com.nd.sdp.livepush.imp.mlivepush.widget.PushExit4AccountDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播互动界面
 */
public class EnterpriseLiveInteractionFragment extends LiveInteractionFragment {

    /**
     * Log tag used by newInstance; the ApkLogger calls below pass the same text as a literal
     * instead of this constant.
     */
    private static final String TAG = "EnterpriseAction";

    // 摄像头前后台切换
    private ImageView ivSwitchCamera;
    // 聊天室/弹幕开关
    private ImageView ivSwitchChat;

    /**
     * Null until loadChatRoomFragment restores or creates it, and stays null when the chat room is
     * disabled or creation fails; the click and timer paths check for null before using it.
     */
    @Nullable
    private LivePushChatFragment mLivePushChatFragment;
    /**
     * Set by refreshLiveMember and read only when sending a red packet, where values below 1 are
     * raised to 1 first.
     */
    private int chatRoomMemberNum = 1;

    private FrameLayout flDanmaku;

    // 弹幕
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;

    private FrameLayout flFragmentChat;

    private LiveInfoBarLayout layoutLiveInfoBar;

    private ImageView ivRedpacket;

    private TextView tvDebugState;
    private TextView tvLiveState;

    /**
     * At most one summary dialog is kept here, because startAccountDialog dismisses the previous
     * one before creating the next.
     */
    private PushExit4AccountDialog exit4AccountDialog;
    /**
     * Created at most once per fragment during the last trial minute; being non-null also stops
     * further requests in onBgDebugProcess and lets onBgDebugFinish read the user's continue
     * choice.
     */
    PushDebugRemindDialog pushDebugRemindDialog = null;
    /**
     * Set before the config request and cleared in both its success and error callbacks, so ticks
     * arriving while a request is in flight do not start another one.
     */
    private volatile boolean remindConfigLoading = false;

    /**
     * Created on the first tick inside the ten-minute window and never reset, so the toast appears
     * once even if several ticks fall in that window.
     */
    LiveEndRemainToast liveEndRemainToast = null;

    public EnterpriseLiveInteractionFragment() {
    }

    /**
     * The session values go into the argument bundle so they survive fragment recreation; gid is
     * stored but not written to the log line.
     */
    public static BaseFragment newInstance(int bid, int gid, int if_video, String beginTime, int slotTime) {
        Log.v(TAG,"bid=" + bid + ",if_video=" + if_video + ",beginTime=" + beginTime + ",slotTime="+ slotTime);
        BaseFragment f = new EnterpriseLiveInteractionFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_BID", bid);
        args.putInt("if_video", if_video);
        args.putInt("ARG_GID", gid);
        args.putString("ARG_BEGIN_TIME", beginTime);
        args.putInt("ARG_SLOT_TIME", slotTime);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sl_mpush_fragment_live_interaction_4_enterprise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The danmaku fragment is created once and then reused. If it is already added it is shown
     * again. Otherwise any stale instance is removed and it is added into fl_fragment_damaku. Each
     * transaction uses commitAllowingStateLoss, so it can run after state has been saved.
     */
    private void reloadDanmaku() {
        // When the chat room is disabled nothing is created, so smartLiveDanmakuFragment stays
        // null.
        if (SmartLivePushComConfig.isSmartLiveChatRoomEnable()) {
            if (smartLiveDanmakuFragment == null) {
                smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance(
                        "", "");
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            if (smartLiveDanmakuFragment.isAdded()) {
                fragmentManager.beginTransaction().show(smartLiveDanmakuFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().remove(smartLiveDanmakuFragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(R.id.fl_fragment_damaku, smartLiveDanmakuFragment).commitAllowingStateLoss();
            }
        }

    }

    @Override
    protected void initComponent(View view) {

        // All views are looked up before any listener is set, since the listeners and later
        // callbacks dereference these fields.
        flFragmentChat = (FrameLayout) view.findViewById(R.id.fl_fragment_chat);

        ivSwitchCamera = (ImageView) view.findViewById(R.id.iv_switch_camera);
        ivSwitchChat = (ImageView) view.findViewById(R.id.iv_switch_chat);
        ivRedpacket = (ImageView) view.findViewById(R.id.iv_redpacket);

        layoutLiveInfoBar = (LiveInfoBarLayout) view.findViewById(R.id.layout_live_info_bar);

        flDanmaku = (FrameLayout) view.findViewById(R.id.fl_fragment_damaku);

        tvDebugState = (TextView) view.findViewById(R.id.tv_debug_state);

        tvLiveState = (TextView) view.findViewById(R.id.tv_live_state);

        // The fragment itself handles these three clicks; its onClick lets the parent handle the
        // view first, then dispatches on the view id.
        ivSwitchCamera.setOnClickListener(this);
        ivSwitchChat.setOnClickListener(this);
        ivRedpacket.setOnClickListener(this);

        // Tapping the info bar opens the same stop dialog that the parent may open by other means,
        // so the trial or normal exit flow is chosen in one place.
        layoutLiveInfoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStopPushDialog();
            }
        });

        // The permission check runs on the IO scheduler and its result is applied on the main
        // thread because both callbacks change view visibility.
        RbacFactory.Instance
                .check("close_red_envelope")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        RbacFactory.Instance.log("close_red_envelope:" + aBoolean);

                        // The button shows only when the permission is granted and the
                        // red-envelope page can be resolved; this async result and
                        // onRbacSuccessLoadChatRoom or onRbacFailLoadChatRoom all set the same
                        // visibility, so whichever runs last wins.
                        if (aBoolean && AppFactory.instance().getIApfPage().urlAvailable("cmp://com.nd.social.redenvelope/redenvelope_room_page")) {
                            ivRedpacket.setVisibility(View.VISIBLE);
                        } else {
                            ivRedpacket.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("close_red_envelope:" + (throwable != null ? throwable.getMessage() : ""));
                        // On error the button is made INVISIBLE, which keeps its layout space,
                        // unlike the GONE used by the chat-room permission paths.
                        ivRedpacket.setVisibility(View.INVISIBLE);
                    }
                });

    }

    // 权限验证，聊天室
    @Override
    protected void onRbacSuccessLoadChatRoom(Bundle savedInstanceState, int gid) {
        // The chat fragment is loaded before the danmaku fragment; both depend on the same
        // chat-room enable flag.
        loadChatRoomFragment(savedInstanceState, gid);
        reloadDanmaku();

        // A status of 0 hides both the chat switch and the red-packet button; any other value
        // shows both.
        if (VLC_Config.CHATROOM_STATUS == 0) {
            ivSwitchChat.setVisibility(View.GONE);
            ivRedpacket.setVisibility(View.GONE);
        } else {
            ivSwitchChat.setVisibility(View.VISIBLE);
            ivRedpacket.setVisibility(View.VISIBLE);
        }
    }

    // 权限验证，聊天室
    @Override
    protected void onRbacFailLoadChatRoom(Bundle savedInstanceState, int gid) {
        ivSwitchChat.setVisibility(View.GONE);
        ivRedpacket.setVisibility(View.GONE);
    }

    @Override
    public void addMessageIntoDamaku(ISDPMessage message) {
        // Custom messages are parsed from their raw JSON and shown only when cmd equals "REWARD",
        // e.g. {"cmd":"REWARD"} is added while {"cmd":"LIKE"} is dropped; box messages are always
        // added and any other type is ignored.
        if (message instanceof ICustomMessage) {
            Map<String, Object> content = null;
            try {
                content = JsonUtils.json2map(message.getRawMessage());
                if (content != null && content.containsKey("cmd")) {
                    String cmd = content.get("cmd").toString();
                    if ("REWARD".equals(cmd)) {
                        smartLiveDanmakuFragment.addDanmaku(message, false, 0);
                    }
                }
            } catch (IOException e) {
                // A parse failure is only printed, so that message is skipped and later messages
                // still go through.
                e.printStackTrace();
            }
        } else {
            if (message instanceof IBoxMessage) {
                smartLiveDanmakuFragment.addDanmaku(message, false, 0);
            }
        }

    }

    /**
     * 加载聊天室
     *
     * @param savedInstanceState
     * @param gid 群id
     */
    private void loadChatRoomFragment(Bundle savedInstanceState, final int gid) {

        if (SmartLivePushComConfig.isSmartLiveChatRoomEnable()) {

            // On recreation the fragment manager has already restored the chat fragment under this
            // tag, so it is reused instead of adding a second one.
            if (null != savedInstanceState) {
                mLivePushChatFragment = (LivePushChatFragment) getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHAT");
            }

            if (null == mLivePushChatFragment) {
                Intent intent = act.getIntent();
                // Without a "type" extra there is no chat class to create and the Activity is
                // finished instead.
                if (null != intent.getExtras() && intent.hasExtra("type")) {
                    // The extra must name a concrete LivePushChatFragment subclass with a public
                    // no-argument constructor; otherwise newInstance throws, the field stays null
                    // and the check below raises IllegalArgumentException.
                    Class<? extends LivePushChatFragment> type = (Class<? extends LivePushChatFragment>) act.getIntent().getSerializableExtra("type");
                    try {
                        mLivePushChatFragment = type.newInstance();
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (isDetached() || mLivePushChatFragment == null) {
                        throw new IllegalArgumentException("Chat Type Error");
                    }
                    // The chat fragment receives every extra of the Activity's Intent as its
                    // arguments.
                    mLivePushChatFragment.setArguments(act.getIntent().getExtras());
                    // The tag used here is the one looked up on recreation above.
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment_chat, mLivePushChatFragment, "FRAGMENT_TAG_CHAT").commit();

                    // 延迟绑定群id
                    flFragmentChat.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 传入群id
                            if (null != mLivePushChatFragment && !isDetached()) {
                                mLivePushChatFragment.setChatRoomId(String.valueOf(gid));
                            }
                        }
                    }, 1000);
                } else {
                    act.finish();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The chat fragment is told to finish before the view hierarchy is torn down, and the
        // summary dialog is dismissed afterwards so it does not outlive the view.
        if (null != mLivePushChatFragment) {
            mLivePushChatFragment.onFinish();
        }
        super.onDestroyView();
        dismissAccountDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int i = view.getId();
        // The chat container's visibility is the toggle state: both the chat and danmaku
        // containers change together and the icon is swapped, and INVISIBLE keeps their layout
        // space.
        if (i == R.id.iv_switch_chat) {
            if (flFragmentChat.getVisibility() == View.VISIBLE) {
                VLCEventDao.onEvent("vlc_live_barrage", "关弹幕");
                ivSwitchChat.setImageResource(R.drawable.live_menu_button_barrage_close);
                flFragmentChat.setVisibility(View.INVISIBLE);
                flDanmaku.setVisibility(View.INVISIBLE);
            } else {
                ivSwitchChat.setImageResource(R.drawable.live_menu_button_barrage_open);
                VLCEventDao.onEvent("vlc_live_barrage", "开弹幕");
                flFragmentChat.setVisibility(View.VISIBLE);
                flDanmaku.setVisibility(View.VISIBLE);
            }

        } else if (i == R.id.iv_redpacket) {
            if (null != mLivePushChatFragment && !isDetached()) {
                // A member count of 0 or less is sent as 1, e.g. refreshLiveMember(0) followed by
                // a tap sends "1".
                if (chatRoomMemberNum <=1) {
                    chatRoomMemberNum = 1;
                }
                // The conversation id and room id come from the loaded chat fragment, and the
                // member count is passed as a string.
                SmartLiveSDPManager.sendRedpacket(view.getContext(), mLivePushChatFragment.getConvId(), mLivePushChatFragment.getRoomId(), "" + chatRoomMemberNum);
            }

        }
    }

    /**
     * Stops the push through the main worker if one exists, then finishes the Activity directly
     * with no summary dialog; both trial-mode confirmations lead here.
     */
    private void exitWithoutAccountDialog() {
        // 通知mainActivity去停止推流
        if (null != getPushMainWorker()) {
            getPushMainWorker().iInteractionCallMainStopPush();
        }

        if (act instanceof IPushMainWorker) {
            (((IPushMainWorker) act)).iFinishActivity();
        }
    }

    @Override
    public void openStopPushDialog() {

        // Trial mode is detected from the trial label: confirming its dialog exits at once, while
        // the normal dialog stops the push and then shows the summary, whose onFinish closes the
        // Activity.
        if (tvDebugState.getVisibility() == View.VISIBLE) {
            //- 体验版
            PushDebugExitDialog dialog = PushDebugExitDialog.newInstance(new WeakReference<Context>(act).get());
            dialog.setListener(new PushDebugExitDialog.IClickListener() {
                @Override
                public void confirm() {
                    exitWithoutAccountDialog();
                }
            });
            dialog.show();
        } else {
            PushMainDialogBuilder.showExitDialog(new WeakReference<Context>(act).get(), new PushMainDialogBuilder.IExitDialogClickListener() {
                @Override
                public void onClick() {
                    // 停止推流
                    if (null != getPushMainWorker()) {
                        getPushMainWorker().iInteractionCallMainStopPush();
                    }
                    // 计算数据、退出
                    startAccountDialog(R.string.sl_push_dialog_exit_finish);
                }
            });
        }
    }

    /**
     * The chat message count is read from the main presenter only when the Activity implements
     * IPushMainWorker, otherwise 0 is shown.
     */
    private void startAccountDialog(@StringRes int titleRes) {
        // 本场数据
        int chatMsgCount = 0;
        if (act instanceof IPushMainWorker) {
            chatMsgCount = ((IPushMainWorker) act).getMainPresenter().getChatMsgCount();
        }

        // Any earlier summary dialog is dismissed first, so repeated stop events never stack two
        // dialogs.
        dismissAccountDialog();
        exit4AccountDialog = PushExit4AccountDialog.newInstance(act, titleRes, String.valueOf(getBid()), 0, 0, chatMsgCount);
        exit4AccountDialog.setListener(new PushExit4AccountDialog.IClickListener() {
            @Override
            public void onFinish() {
                if (act instanceof IPushMainWorker) {
                    (((IPushMainWorker) act)).iFinishActivity();
                }
            }
        });
        exit4AccountDialog.show();
    }

    private void dismissAccountDialog() {
        // Dismissing is skipped when no dialog exists or it is not showing.
        if (null != exit4AccountDialog && exit4AccountDialog.isShowing()) {
            exit4AccountDialog.dismiss();
        }
    }

    //- 直播状态变化，刷新视图
    @Override
    public void changeLiveStateStart() {
        super.changeLiveStateStart();

        // The info bar timer runs while the stream is started or resumed and is stopped on pause
        // and stop.
        layoutLiveInfoBar.startTimer();
    }

    @Override
    public void changeLiveStateResume() {
        super.changeLiveStateResume();

        layoutLiveInfoBar.startTimer();
    }

    @Override
    public void changeLiveStatePause() {
        super.changeLiveStatePause();

        layoutLiveInfoBar.stopTimer();
    }

    @Override
    public void changeLiveStateStop() {
        super.changeLiveStateStop();

        layoutLiveInfoBar.stopTimer();
    }

    //- 启动体验版
    @Override
    public void onBgDebugStart() {
        ApkLogger.get().logd("EnterpriseAction", "onBgDebugStart=");
        // Showing this label is what puts the fragment in trial mode for isDebugStatus and
        // openStopPushDialog.
        tvDebugState.setVisibility(View.VISIBLE);
        tvDebugState.setText(R.string.sl_push_debuging);

        // setDisplayMode(false) here and setDisplayMode(true) in onBgPushStart switch the info bar
        // between its trial and formal states.
        layoutLiveInfoBar.setDisplayMode(false);
    }

    //- 体验直播推流过程中
    @Override
    public void onBgDebugProcess(long millisUntilFinished) {
        ApkLogger.get().logd("EnterpriseAction", "onBgDebugProcess=" + millisUntilFinished);
        // Nothing happens until less than 60000 ms remain in the trial.
        if (millisUntilFinished < 60000) {

            // The reminder dialog is only requested once: not when it already exists and not while
            // a request is still running.
            if (null == pushDebugRemindDialog && !remindConfigLoading) {
                remindConfigLoading = true;
                new GetOrgConfigDao().getObservable(null).subscribe(new Action1<OrgConfigResp>() {
                    @Override
                    public void call(OrgConfigResp s) {
                        remindConfigLoading = false;
                        // Re-checked because the dialog may have been created while the request
                        // was running.
                        if (null != pushDebugRemindDialog) {
                            return;
                        }

                        // Confirming the reminder ends the session at once; the user's continue
                        // choice is read later through isContinuePush.
                        pushDebugRemindDialog = PushDebugRemindDialog.newInstance(act, getIf_video());
                        pushDebugRemindDialog.setListener(new PushDebugRemindDialog.IClickListener() {
                            @Override
                            public void confirm() {
                                exitWithoutAccountDialog();
                            }
                        });
                        pushDebugRemindDialog.show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Clearing the flag on error lets the next tick retry the request.
                        remindConfigLoading = false;
                    }
                });
            }

            // Seconds come from integer division, e.g. 59999 ms shows "59" and 999 ms shows "0".
            tvDebugState.setText(String.format(getString(R.string.sl_push_debuging_remain), String.valueOf(millisUntilFinished / 1000)));
        }
    }

    //- 结束体验版
    @Override
    public void onBgDebugFinish() {
        ApkLogger.get().logd("EnterpriseAction", "onBgDebugFinish");
        // Hiding the label ends trial mode for isDebugStatus and the stop dialog.
        tvDebugState.setVisibility(View.GONE);
        if (pushDebugRemindDialog != null) {
            // If the reminder dialog exists and the user did not choose to continue, the push and
            // timer stop and the trial-end summary opens; the dialog is dismissed either way, and
            // if it was never created nothing else happens.
            if (!pushDebugRemindDialog.isContinuePush()) {
                // 通知mainActivity去停止推流
                if (null != getPushMainWorker()) {
                    getPushMainWorker().iInteractionCallMainStopPush();
                }
                layoutLiveInfoBar.stopTimer();
                // 体验结束对话框
                startAccountDialog(R.string.sl_push_dialog_debug_exit_finish);
            }
            if (pushDebugRemindDialog.isShowing()) {
                pushDebugRemindDialog.dismiss();
            }
        }
    }

    //- 正式推流开始
    @Override
    public void onBgPushStart(boolean isActiveByDebug) {
        // After a trial, the live label and formal info bar mode appear only when the user chose
        // to continue in the reminder dialog; a push not started from a trial switches the info
        // bar at once.
        if (isActiveByDebug) {
            if (pushDebugRemindDialog != null && pushDebugRemindDialog.isContinuePush()) {
                // 继续推流，显示直播中
                remindLiveBegin();
                layoutLiveInfoBar.setDisplayMode(true);
            }
        } else {
            layoutLiveInfoBar.setDisplayMode(true);
        }
    }

    @Override
    public void onBgPushProcess(long millisUntilFinished) {

        // 直播中提示显示6秒后隐藏
        if (tvDebugState.getVisibility() == View.GONE && tvLiveState.getVisibility() == View.VISIBLE &&
            (tvLiveState.getTag() == null || (boolean)tvLiveState.getTag() == false)) {
            // A true tag marks that the live label has already been auto-hidden once, and after
            // that this branch no longer posts the hide.
            tvLiveState.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached() && tvLiveState != null) {
                        tvLiveState.setTag(true);
                        tvLiveState.setVisibility(View.GONE);
                    }
                }
            }, 6000);
        }

        // The window 599000 to 601000 ms catches a tick near ten minutes left even when ticks do
        // not land exactly on 600000.
        if (millisUntilFinished > 599000 && millisUntilFinished < 601000) {
            // 距离结束提醒10min
            remindPushRemain();
        }

        // In the final minute the countdown text is refreshed on every tick.
        if (millisUntilFinished < 60000) {
            // 提醒直播结束
            remindPushWillFinish(millisUntilFinished);
        }
    }

    @Override
    public void onBgPushStop() {
        // The reminder label is hidden and the normal summary dialog follows the parent's stop
        // handling.
        super.onBgPushStop();

        // 关闭所有提醒
        tvLiveState.setVisibility(View.GONE);

        startAccountDialog(R.string.sl_push_dialog_exit_finish);
    }

    @Override
    public void sendCtlMessage(String pram) {
        // Delegates to the chat fragment created in loadChatRoomFragment.
        mLivePushChatFragment.sendCtlMessage(pram);
    }

    @Override
    public void refreshLiveMember(int memberSize) {
        // Stored so a later red packet can report the current member count.
        this.chatRoomMemberNum = memberSize;
        layoutLiveInfoBar.refreshMemberAccount(memberSize);
    }

    //- 距离结束提醒10min时候
    private void remindPushRemain() {
        if (liveEndRemainToast == null) {
            liveEndRemainToast = new LiveEndRemainToast(getContext());
            liveEndRemainToast.show();
        }
    }

    //- 直播结束
    private void remindPushWillFinish(long millisUntilFinished) {
        CharSequence cc = null;

        tvLiveState.setVisibility(View.VISIBLE);

        String strSecond = String.valueOf(millisUntilFinished / 1000);
        String strMeg = String.format(getString(R.string.sl_push_pushing_end_remain), strSecond);
        //秒数着色，位于末尾一个字符之前
        SpannableString spannableString = new SpannableString(strMeg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color13));
        // The span covers the seconds placed just before the final character: for a message of
        // length L and "45" seconds it spans L-3 to L-1, leaving the last character uncolored.
        spannableString.setSpan(foregroundColorSpan, spannableString.length() - 1 - strSecond.length(), spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        cc = spannableString;

        tvLiveState.setText(cc);
    }

    //- 直播中
    public void remindLiveBegin() {
        CharSequence cc = null;

        tvLiveState.setVisibility(View.VISIBLE);

        //直播中用一个点图标表示
        String strMeg = " " + getString(R.string.sl_push_pushing);
        SpannableString spannableString = new SpannableString(strMeg);
        Drawable drawable = getResources().getDrawable(R.drawable.live_push_ing_dot);
        // An ImageSpan draws the drawable at its bounds, so an 18 by 18 pixel box is set before
        // wrapping it.
        drawable.setBounds(0, 0, 18, 18);
        CenterAlignImageSpan alignImageSpan = new CenterAlignImageSpan(drawable);
        // The image span replaces the leading space at index 0, so the dot appears before the live
        // text.
        spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        cc = spannableString;

        tvLiveState.setText(cc);
    }

    @Override
    public boolean isDebugStatus() {
        // Trial status is read from the trial label's visibility, which onBgDebugStart sets and
        // onBgDebugFinish clears.
        return tvDebugState.getVisibility() == View.VISIBLE;
    }
}
