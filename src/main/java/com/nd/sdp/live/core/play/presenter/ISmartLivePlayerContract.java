/*
 * Defines the live player's presenter and view pair. The presenter runs playback from start
 * through play, pause, resume and reload, handles incoming IM messages, switches rate and line,
 * shares and stops billing. The view receives broadcast state, load results, network changes,
 * reminders and forced exit, and exposes the container that holds the player.
 */
package com.nd.sdp.live.core.play.presenter;

import android.view.ViewGroup;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface ISmartLivePlayerContract {

    interface View extends BaseContractView {
        void setIsAudioLine(boolean isAudioLine);
        void setVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast);

        /**
         * P层获知直播状态，V层加载对应逻辑
         * @param videoLiveBroadcast 直播间广播
         */
        void initWatchType(VideoLiveBroadcast videoLiveBroadcast);
        void toast(int msgId);
        void remindUser(Style topTips, VideoLiveBroadcast videoLiveBroadcast, String msg);
        void liveLoadComplete(LivePlayMsg livePlayMsg);
        void onNetChange(ConnectivityStatus connectivityType);

        void callMainChatFragment(String hid, int gid, BaseException exception);
        void callMainChatRoomAccount(int accountCount, boolean showMemberPic, BaseException exception);
        void callMainForceExit();

        /**
         * Lets the presenter place the player inside the view's layout.
         */
        ViewGroup getPlayerContainerViewGroup();
        void setBannerVisibility(int bannerVisibility);

        /**
         * Counterpart of switchVideoRate; it gets the broadcast, the rotation flag and any
         * exception back in one call.
         */
        void notifySwitchVideoRate(VideoLiveBroadcast videoLiveBroadcast, boolean isRotate, BaseException exception); //显示QD

        /**
         * 后台调试的内容
         */
        void onBgDebugStart();
        /**
         * Called between onBgDebugStart and onBgDebugFinish with the current text size.
         */
        void onBgDebugProcess(long textSize);
        void onBgDebugFinish();
    }

    interface Presenter extends BaseContractPresenter {
        /**
         * 开始转圈。并非直接进行播放，在调用start前，必须让view先行调起loadingView
         * 实现上为 SDPVideoView的setVideoPath接口
         */
        void start();

        /**
         * 停止转圈。并同步更改view中的主题背景等
         * 当直播内容到位后，自动执行
         */
        void play();

        /**
         * 暂停播放
         */
        void pause();

        /**
         * 重新播放，走缓冲逻辑
         */
        void resume();

        /**
         * 重新进行视频线路连接
         */
        void reload();

        /**
         * 获取直播间广播信息
         * @return 直播间广播信息
         */
        VideoLiveBroadcast getBroadcast();

        /**
         * Takes a message from the IM SDK for the presenter to act on.
         */
        void dealISDPMessage(ISDPMessage sdpMessage);

        LivePlayMsg getLivePlayMsg();

        boolean hasNet();

        void switchVideoRate(int rate, boolean isRotate);

        void switchLine(VideoLiveBroadcast videoLiveBroadcast, boolean isRotate);

        void share2Social();

        void stopChargeTimer();
    }
}
