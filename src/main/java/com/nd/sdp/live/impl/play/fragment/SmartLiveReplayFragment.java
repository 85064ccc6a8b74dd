/*
 * Abstract replay-playback fragment. It reads a replay id, banner path and conversation id from
 * its arguments, builds a replay presenter and asks it for replay data as soon as the fragment is
 * created. The presenter reports back through the View contract methods such as startReplay,
 * synchronizeVideoInfo and setBannerVisibility. The SmartPlayController reports user actions
 * through the IWorker callbacks, which usually log a watch event and forward the action to the
 * presenter. Screen-wide actions (orientation, chat panel, forced exit) go to the host only when
 * it is a SmartLivePlayActivity, and the controller's show/hide animation is built lazily and
 * reused.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.ISmartLiveReplayContract;
import com.nd.sdp.live.core.play.presenter.imp.SmartLiveReplyPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.widget.SmartPlayController;
import com.nd.sdp.live.impl.play.widget.remindview.Style;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class SmartLiveReplayFragment extends BaseSmartPlayerFragment implements ISmartLiveReplayContract.View,
        SmartPlayController.IWorker,
        View.OnClickListener {

    /**
     * Argument key for the replay id, read with getInt in onCreate.
     */
    public static final String BUNDLE_KEY_REPLAY_ID = "BUNDLE_KEY_REPLAY_ID";   //回播id

    /**
     * Argument key for the banner image path, loaded into ivLiveBanner once the view exists.
     */
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH"; //直播间banner

    /**
     * Argument key for the chat conversation id, stored in conversationId.
     */
    public static final String CHAT_CONVID = "conversationId";

    /**
     * Stays 0 when there are no arguments or the key is absent, because getInt falls back to 0.
     */
    protected int replayID;

    protected ISmartLiveReplayContract.Presenter presenter;

    protected FrameLayout flPlayerContainer;

    protected ImageView ivLiveBanner;

    protected SmartPlayController videoController;

    protected String conversationId;

    protected String mBannerPath;

    protected BaseAnimation videoControllerAnim;

    public SmartLiveReplayFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            replayID = getArguments().getInt(BUNDLE_KEY_REPLAY_ID);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
            conversationId = getArguments().getString(CHAT_CONVID);
        }
        // The presenter is built even without arguments, then with id 0; for replay id 42 its tag
        // is "LiveReplay_42". Data is requested here, before the views exist, which is why
        // setBannerVisibility null-checks the banner.
        presenter = new SmartLiveReplyPresenter(act, "LiveReplay_" + replayID, replayID, this);
        presenter.requestReplayData(String.valueOf(replayID));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the hosting activity when the base class has not set act yet.
        act = act == null ? getActivity() : act;
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        videoController = (SmartPlayController) view.findViewById(R.id.spc_video_controller);
        // Registers this fragment so the controller's play, pause, seek and size actions reach the
        // IWorker methods below.
        videoController.setIWorker(this);
        // The default host picture is passed along with the banner path for display.
        SmartLiveSDPManager.displayImage(ivLiveBanner, mBannerPath, R.drawable.live_host_picture_default);
    }

    @Override
    public void send2Social() {
        presenter.share2Social();
    }

    @Override
    public void reload(VideoLiveBroadcast videoLiveBroadcast) {
        presenter.reload();
    }

    @Override
    public void remindCustomMessage(ISDPMessage message) {

    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return null;
    }

    @Override
    public VideoLiveBroadcast getVideoLiveBroadcast() {
        return null;
    }

    @Override
    public void onVideoProgressChangeByController(int progress) {
        VLCEventDao.onEvent("vlc_replay_watch", "切换进度");
        // The controller's progress value goes to the presenter unchanged.
        presenter.seekTo(progress);
    }

    @Override
    public void onVideoPlayByController() {
        presenter.play();
    }

    @Override
    public void onVideoResumeByController() {
        presenter.resume();
        // Style.NONE clears the pause reminder shown by onVideoPauseByController.
        remindUser(Style.NONE);
    }

    @Override
    public void onVideoPauseByController() {
        VLCEventDao.onEvent("vlc_replay_watch", "暂停");
        presenter.pause();
        remindUser(Style.PAUSE);
    }

    @Override
    public void onVideoSizeChangeByController() {
        VLCEventDao.onEvent("vlc_replay_watch", "切换全屏观看");
        // With any other host the event is still logged but the orientation does not change.
        if (act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).orientation();
        }
    }

    @Override
    public int getCurrentPositionForController() {
        return presenter.getCurrentPosition();
    }

    @Override
    public int getDuringForController() {
        return presenter.getDisplayDuring();
    }

    @Override
    public void onChatSwitch() {
        // Turns on the push animation for both the landscape chat panel and the toolbar in one
        // step.
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(true);
            ((SmartLivePlayActivity) act).setToolsBarPushAnimation(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean canOperateView() {
        // The presenter can call this to skip view work once the fragment is detached.
        return !isDetached();
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    @Override
    public void startReplay(String replayName, int gid) {
        // Playback starts first; the host then gets the replay name and group id for its chat
        // room, with null as the third argument.
        presenter.start();
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).notifyChatRoomMsg(replayName, gid, null);
        }
    }

    @Override
    public void setBannerVisibility(int visibility) {
        if (ivLiveBanner != null) {
            ivLiveBanner.setVisibility(visibility);
        }
    }

    @Override
    public void synchronizeVideoInfo(int duration, int currentPosition) {
        AppDebugUtils.logd(getClass().getSimpleName(), "duration : " + duration + " , currentPosition=" + currentPosition);
        // Only the duration drives the controller; currentPosition is just logged.
        videoController.start(duration);
    }

    @Override
    public void toast(int res) {
        RemindUtils.instance.showMessage(act, res);
    }

    @Override
    public boolean hasShareAbility() {
        return RbacFactory.CLOSE_SHARE_LIVE;
    }

    @Override
    public boolean hasDanmuAbility() {
        return true;
    }

    @Override
    public SmartPlayController getPlayController() {
        return videoController;
    }

    @Override
    public void setPlayControllerVisible(int visible) {
        super.setPlayControllerVisible(visible);
        // Only VISIBLE and GONE animate; INVISIBLE skips the animation but still sets the
        // visibility below.
        switch (visible) {
            case View.VISIBLE:
                startVideoControllerAnim(true);
                break;
            case View.GONE:
                startVideoControllerAnim(false);
                break;
            default:
                break;
        }
        videoController.setVisibility(visible);
    }

    @Override
    public void callMainForceExit() {
        // A forced exit goes through the host's back-press handling.
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).onBackPressed();
        }
    }

    protected void startVideoControllerAnim(boolean bShow) {
        // The animation is bound to videoController on first use and reused by every later show or
        // hide.
        if (videoControllerAnim == null) {
            videoControllerAnim = new BottomPushAnimation(videoController, new BaseAnimation.IAnimationListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // Touch is turned off while the controller slides, so taps do not land
                    // mid-animation.
                    videoController.enableTouch(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoController.enableTouch(true);
                }

                @Override
                public void onAutoHideFinish() {

                }

                @Override
                public boolean breakWhenHide() {
                    // Reports whether the host's keyboard is shown; for any other host this is
                    // false.
                    return act instanceof SmartLivePlayActivity ? ((SmartLivePlayActivity) act).isKeyboardShown() : false;
                }
            });
        }

        if (bShow) {
            videoControllerAnim.show();
        } else {
            videoControllerAnim.hide();
        }
    }
}
