/*
 * Drives the entertainment anchor's overlay during a push. Its arguments come from the base
 * class's withArguments. initComponent wires the camera, stop and share buttons, then creates a
 * gift-count presenter and a member presenter for this broadcast. The base class's permission
 * check decides whether a VIP danmaku fragment is added as a child, and messages reach it only
 * once it exists. The host's push-state calls start and stop the info bar timer and member
 * polling, and onDestroyView releases both presenters.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.base.BaseException;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftCountEntity;
import com.nd.sdp.livepush.core.mlivepush.presenter.ILiveGiftCountContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.LiveMemberContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LiveGiftCountPresenter;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LiveMemberPresenter;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.ui.PushExit4AccountActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.SmartLivePushMainActivity;
import com.nd.sdp.livepush.imp.mlivepush.utils.PushMainDialogBuilder;
import com.nd.sdp.livepush.imp.mlivepush.widget.LiveInfoBarLayout;
import com.torsavio.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 娱乐直播互动界面: the gifts received so far, who watches, the VIP danmaku, share, and the end of
 * the broadcast with its summary screen.
 */
public class EntertainmentLiveInteractionFragment extends LiveInteractionFragment implements
        ILiveGiftCountContract.View, LiveMemberContract.View {

    private static final String TAG = "EntertainmentAction";
    /**
     * Hex 66 is 102 of 255, so this is black at about 40 percent opacity, drawn behind each VIP
     * danmaku.
     */
    private static final int VIP_DANMAKU_BACKGROUND = Color.parseColor("#66000000");

    private LiveInfoBarLayout layoutLiveInfoBar;
    private TextView tvGiftCount;
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;
    private LiveGiftCountPresenter mGiftCountPresenter;
    private LiveMemberPresenter mMemberPresenter;

    public static BaseFragment newInstance(int bid, int gid, int if_video, String beginTime, int slotTime) {
        return withArguments(new EntertainmentLiveInteractionFragment(), bid, gid, if_video, beginTime, slotTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sl_mpush_fragment_live_interaction_4_entertainment, container, false);
    }

    @Override
    protected void initComponent(View view) {
        layoutLiveInfoBar = (LiveInfoBarLayout) view.findViewById(R.id.layout_live_info_bar);
        tvGiftCount = (TextView) view.findViewById(R.id.tv_gift_count);
        // Shows zero until the first refreshGiftCount callback brings a total.
        tvGiftCount.setText(getString(R.string.sl_push_gift_count, "0"));
        view.findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_push_stop).setOnClickListener(this);
        view.findViewById(R.id.tv_push_share).setOnClickListener(this);
        mGiftCountPresenter = new LiveGiftCountPresenter(this);
        // bid is an int in the arguments, but the member presenter takes a string. The slot time
        // is read straight from ARG_SLOT_TIME because the base class has no getter for it.
        mMemberPresenter = new LiveMemberPresenter(this, String.valueOf(getBid()), getBeginTime(),
                getArguments().getInt("ARG_SLOT_TIME"));
    }

    @Override
    public void onClick(View view) {
        // The base class handles the camera switch button. This method adds the stop and share
        // buttons.
        super.onClick(view);
        if (view.getId() == R.id.tv_push_stop) {
            openStopPushDialog();
        } else if (view.getId() == R.id.tv_push_share && getPushMainWorker() != null
                && getPushMainWorker().getBroadcast() != null) {
            // Share needs a host that is a push worker and a broadcast that has already been read;
            // otherwise the tap does nothing.
            new BroadcastSharer(act).share(getPushMainWorker().getBroadcast());
        }
    }

    @Override
    protected void onRbacSuccessLoadChatRoom(Bundle savedInstanceState, int gid) {
        // The null check keeps a repeated callback from adding a second danmaku fragment to the
        // same container.
        if (smartLiveDanmakuFragment == null) {
            smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", String.valueOf(gid));
            // The RBAC answer arrives asynchronously, possibly after state is saved, so the add is
            // committed allowing state loss.
            getChildFragmentManager().beginTransaction().add(R.id.fl_fragment_damaku, smartLiveDanmakuFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRbacFailLoadChatRoom(Bundle savedInstanceState, int gid) {
        // No danmaku fragment is added here, so addMessageIntoDamaku drops every message from then
        // on.
        Log.d(TAG, "no chat room for " + gid);
    }

    /** Only VIP danmaku reach this screen's danmaku (the activity filters them). */
    @Override
    public void addMessageIntoDamaku(ISDPMessage message) {
        // Messages that arrive before the chat room loads, or when the permission is closed, are
        // dropped.
        if (smartLiveDanmakuFragment != null) {
            smartLiveDanmakuFragment.addDanmaku(message, true, VIP_DANMAKU_BACKGROUND);
        }
    }

    /** A gift came in: read the broadcast's totals again. */
    public void refreshGiftCount() {
        // The sid exists only on SmartLivePushMainActivity, which sets it when the broadcast
        // begins. Under any other host no request is made.
        if (act instanceof SmartLivePushMainActivity) {
            mGiftCountPresenter.refreshGiftCount(getBid(), ((SmartLivePushMainActivity) act).getSid());
        }
    }

    @Override
    public void refreshGiftCount(LiveGiftCountEntity entity, BaseException e) {
        // A null entity means no result, with e carrying the cause. A null view means the screen
        // is gone. In either case the result is dropped; otherwise total_price is shown, for
        // example 1250 as "1250" in the gift string.
        if (entity != null && getView() != null) {
            tvGiftCount.setText(getString(R.string.sl_push_gift_count, String.valueOf(entity.getTotal_price())));
        }
    }

    @Override
    public void refreshLiveMember(int number) {
        layoutLiveInfoBar.refreshMemberAccount(number);
    }

    /** Ends the push when the anchor confirms, then shows this session's summary screen. */
    @Override
    public void openStopPushDialog() {
        PushMainDialogBuilder.showExitDialog(act, new PushMainDialogBuilder.IExitDialogClickListener() {
            @Override
            public void onClick() {
                // If the host is not a push worker, confirming does nothing.
                if (getPushMainWorker() == null) {
                    return;
                }
                // The order matters: the stream and broadcast stop first, then the summary screen
                // opens with bid and sid, and only then does this screen finish.
                getPushMainWorker().iInteractionCallMainStopPush();
                if (act instanceof SmartLivePushMainActivity) {
                    // The summary is opened only under SmartLivePushMainActivity, because the sid
                    // comes from it.
                    PushExit4AccountActivity.startThisActivity(act, getBid(), ((SmartLivePushMainActivity) act).getSid());
                }
                getPushMainWorker().iFinishActivity();
            }
        });
    }

    @Override
    public void changeLiveStateStart() {
        // Member polling runs from start to stop. Pause and resume only stop and restart the
        // timer.
        layoutLiveInfoBar.startTimer();
        mMemberPresenter.startRequestMember();
    }

    @Override
    public void changeLiveStateResume() {
        layoutLiveInfoBar.startTimer();
    }

    @Override
    public void changeLiveStatePause() {
        layoutLiveInfoBar.stopTimer();
    }

    @Override
    public void changeLiveStateStop() {
        layoutLiveInfoBar.stopTimer();
        mMemberPresenter.stopRequestMember();
    }

    @Override
    public boolean isDebugStatus() {
        // This screen has no debug mode, so the host's isDebugStatus is false while this fragment
        // is shown.
        return false;
    }

    @Override
    public void sendCtlMessage(String pram) {
        // There is no control channel here, so the message is only logged.
        Log.d(TAG, "no chat room to send " + pram);
    }

    @Override
    public void onBgDebugStart() {
    }

    @Override
    public void onBgDebugProcess(long millisUntilFinished) {
    }

    @Override
    public void onBgDebugFinish() {
    }

    @Override
    public void onBgPushStart(boolean isActiveByDebug) {
        // The isActiveByDebug flag is ignored; any push start switches the info bar to its display
        // mode.
        layoutLiveInfoBar.setDisplayMode(true);
    }

    @Override
    public void onBgPushProcess(long millisUntilFinished) {
    }

    @Override
    public void destroy() {
        // Releases the two presenters that initComponent created. onDestroyView calls this before
        // the parent's teardown.
        mGiftCountPresenter.destroy();
        mMemberPresenter.destroy();
    }

    @Override
    public void onDestroyView() {
        destroy();
        super.onDestroyView();
    }
}
