/*
 * Defines the recorded-playback presenter and view pair. The presenter loads replay data and its
 * message history by recording id, controls seeking and position, and switches segments. The view
 * starts playback at a URL and offset, appends replayed messages, and learns the video size and
 * network changes.
 */
package com.nd.sdp.live.core.play.presenter;

import android.view.ViewGroup;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.ReplayMessageEntity;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

/**
 * 录播功能
 */
public interface ISmartLiveReplayContract {
    interface View extends BaseContractView {
        void toast(int msgId);
        /* data change*/
        void replayLoadComplete(ReplayEntity replayEntity);
        /**
         * Gives the view the current video width and height so it can size the player.
         */
        void synchronizeVideoInfo(int curVideoWidth, int curVideoHeight);
        void onNetChange(ConnectivityStatus connectivityType);

        /* callback to index*/
        void callMainForceExit();

        /* view change*/
        ViewGroup getPlayerContainerViewGroup();
        void setBannerVisibility(int bannerVisibility);
        void remindUser(Style topTips);
        /**
         * Lets the presenter read back which reminder style the view is showing.
         */
        Style getCurrentRemindStyle();

        /* player control*/
        void startReplay(String replayUrl, int seekTime);
        void addReplayMessage(ReplayMessageEntity replayMessageEntity);
    }

    interface Presenter extends BaseContractPresenter {
        /* player control*/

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
         * 跳转获拖动到指定播放时间
         * @param msec msec
         */
        void seekTo(int msec);

        /**
         * 获取当前的缓冲时间
         * @return 当前缓冲时间
         */
        int getCurrentPosition();

        /**
         * 获取显示时长
         * @return 显示时长
         */
        int getDisplayDuring();

        /* business*/
        void share2Social();

        boolean hasNet();

        /* data */
        void requestReplayData(String rid);
        /**
         * page, begin and end select which slice of the recording's messages to load.
         */
        void requestMessagesData(String rid,int isComplete,int page,int begin,int end);

        /**
         * Switches the playback data to another segment of the recording.
         */
        void changeSegmentData(ReplaySegment mReplaySegment);
    }
}
