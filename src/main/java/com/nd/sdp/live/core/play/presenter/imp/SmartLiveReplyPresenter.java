/*
 * Drives the replay screen: requestReplayData loads the replay on an io thread, keeps its path and
 * its duration in milliseconds, and calls start, which only shows the banner and a reminder.
 * Playback waits for play, which adds one LiveVideoPlayer to the view's container and starts it
 * with playPath and duration. changeSegmentData swaps in a segment's path and duration before
 * playing again. Chat history is read on its own in pages of 20, and destroy unsubscribes both
 * loads and stops the player.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.dao.ReplayChatHistroyDao;
import com.nd.sdp.live.core.play.dao.ReplayQueryDao;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.ReplayMessageEntity;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.core.play.presenter.ISmartLiveReplayContract;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;

import devices.LiveVideoPlayer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Watching a replay: reads the replay and its address, plays it (or one of its segments) in the
 * player's container, moves and pauses it for the controller bar, and reads the chat kept with it.
 */
public class SmartLiveReplyPresenter implements ISmartLiveReplayContract.Presenter {

    /**
     * Messages per history page; page n starts at offset n × 20, e.g. page 2 reads from offset 40.
     */
    private static final int MESSAGE_PAGE_SIZE = 20;

    private final Context context;
    /**
     * Id used by reload and by the share link; requestReplayData takes its own rid.
     */
    private final int replayId;
    private final ISmartLiveReplayContract.View view;
    private ReplayEntity replay;
    /**
     * The address that play uses: the replay's path, or a segment's URL after changeSegmentData.
     */
    private String playPath;
    /**
     * Length in milliseconds of what plays now: the replay's or a segment's seconds times 1000.
     */
    private int duration;
    private LiveVideoPlayer player;
    /**
     * The pending replay load; a new request cancels the previous one.
     */
    private Subscription replaySubscription;
    /**
     * The pending history page; a new page request cancels the previous one.
     */
    private Subscription messagesSubscription;

    /**
     * tag is not kept.
     */
    public SmartLiveReplyPresenter(Context context, String tag, int replayId, ISmartLiveReplayContract.View view) {
        this.context = context;
        this.replayId = replayId;
        this.view = view;
    }

    @Override
    public void requestReplayData(String rid) {
        if (replaySubscription != null) {
            replaySubscription.unsubscribe();
        }
        replaySubscription = new ReplayQueryDao(rid).getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayEntity>() {
                    @Override
                    public void call(ReplayEntity entity) {
                        // A response that arrives after the view is gone is dropped, and playPath
                        // and duration stay unchanged.
                        if (!view.canOperateView()) {
                            return;
                        }
                        replay = entity;
                        playPath = entity.getReplayPath();
                        // Seconds to milliseconds, e.g. 90 becomes 90000.
                        duration = entity.getDuration() * 1000;
                        view.replayLoadComplete(entity);
                        // Runs after the view has the entity, so start's reminder reflects the
                        // path just stored.
                        start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view.canOperateView()) {
                            view.remindUser(Style.LOAD_FAIL);
                        }
                    }
                });
    }

    @Override
    public void requestMessagesData(String rid, int isComplete, int page, int begin, int end) {
        if (messagesSubscription != null) {
            messagesSubscription.unsubscribe();
        }
        messagesSubscription = new ReplayChatHistroyDao().getObservable(rid, page * MESSAGE_PAGE_SIZE, MESSAGE_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayMessageEntity>() {
                    @Override
                    public void call(ReplayMessageEntity messages) {
                        if (view.canOperateView()) {
                            view.addReplayMessage(messages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /** Shows the replay's start; the user's play begins it. */
    @Override
    public void start() {
        view.setBannerVisibility(android.view.View.VISIBLE);
        // An empty or null path shows LOAD_FAIL; otherwise no reminder is shown.
        view.remindUser(TextUtils.isEmpty(playPath) ? Style.LOAD_FAIL : Style.NONE);
    }

    @Override
    public void play() {
        ViewGroup container = view.getPlayerContainerViewGroup();
        // The player is made only when the view offers a container, and then only once.
        if (player == null && container != null) {
            player = new LiveVideoPlayer(context);
            container.addView(player);
        }
        // If there is no player or play returns false, PLAY_FAIL shows and the banner stays
        // visible.
        if (player == null || !player.play(playPath, duration)) {
            view.remindUser(Style.PLAY_FAIL);
            return;
        }
        view.setBannerVisibility(android.view.View.GONE);
        // The view is told that playback starts at position 0 and is given the total duration.
        view.startReplay(playPath, 0);
        view.synchronizeVideoInfo(duration, 0);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void reload() {
        // Reload reads the replay by this presenter's id, converted to a string.
        requestReplayData(String.valueOf(replayId));
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getCurrentPosition() {
        // 0 before any player exists.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public int getDisplayDuring() {
        // In milliseconds, matching seekTo and getCurrentPosition.
        return duration;
    }

    /** Asks the share component to share the replay: its web page. */
    @Override
    public void share2Social() {
        if (replay == null) {
            view.toast(R.string.live_push_share_fail);
            return;
        }
        // The replay name serves as both title and content, the web link is the share host plus
        // "#/replay/<replayId>", and no component page is passed.
        SmartLiveSDPManager.sendSocialTriggerEvent(context, replay.getReplayName(), replay.getReplayName(),
                replay.getBannerPath(), SmartLivePushEnvironment.getLiveShareHost() + "#/replay/" + replayId, null);
    }

    @Override
    public boolean hasNet() {
        return new NetworkChecker(context).isOnline(context.getApplicationContext());
    }

    /** Plays a segment of the replay in its place. */
    @Override
    public void changeSegmentData(ReplaySegment segment) {
        // The switch reminder shows first; the segment's seconds then become milliseconds, e.g. 30
        // becomes 30000.
        view.remindUser(Style.SWITCH_VIDEO);
        playPath = segment.getUrl();
        duration = segment.getDuration() * 1000;
        play();
    }

    @Override
    public void destroy() {
        if (replaySubscription != null) {
            replaySubscription.unsubscribe();
        }
        if (messagesSubscription != null) {
            messagesSubscription.unsubscribe();
        }
        if (player != null) {
            player.stop();
        }
    }
}
