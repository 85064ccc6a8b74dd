/*
 * Drives the live watching screen: start shows a loading reminder and loads the broadcast for the
 * viewer's seat, and onLoaded hands it to the view (chat room, watch type, play message), starts
 * the status monitor and plays it. play adds one LiveVideoPlayer to the view's container and
 * starts the charge timer once playback begins. The broadcast and player fields are the state that
 * every later call shares. The monitor calls back through onLiveStateChange and onExit, and chat
 * messages arrive through dealISDPMessage. destroy unsubscribes and stops the monitor; for a
 * living broadcast it also stops charging and leaves the seat, and then it stops the player.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.dao.IVideoLiveBroadcastDao;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.monitor.LiveStatusMonitor;
import com.nd.sdp.live.core.play.monitor.callback.ILiveStateChangeCallback;
import com.nd.sdp.live.core.play.presenter.ISmartLivePlayerContract;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.util.Map;

import devices.LiveVideoPlayer;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Watching a live broadcast: reads the broadcast with its play address (from the viewer's seat),
 * plays it in the player's container, names the chat room and the watchers to the screen, keeps the
 * watching charged while it plays, and follows the broadcast's status (paused, live again, ended).
 */
public class SmartLivePlayerPresenter implements ISmartLivePlayerContract.Presenter, ILiveStateChangeCallback {

    /** The chat-room command of an anchor who ended the broadcast. */
    private static final String CMD_LIVE_END = "LIVE_END";

    private final Context context;
    private final ISmartLivePlayerContract.View view;
    /**
     * How the screen was opened; START_FROM_CMP is handed to the monitor as START_FROM_LIST, and
     * every other value is passed as is.
     */
    private final int jumpStyle;
    /**
     * Broadcast id used both to build the dao and to start the live check.
     */
    private final int bid;
    /**
     * Seat id that the broadcast is read for; the charge timer and the seat-out are keyed by it
     * too.
     */
    private final String seatHid;
    /**
     * Created with this presenter as its callback, so onLiveStateChange and onExit come from it.
     */
    private final LiveStatusMonitor monitor;
    /**
     * Set by onLoaded, switchLine and onLiveStateChange, and null until the first load succeeds;
     * play, stopChargeTimer, share2Social and destroy check for null.
     */
    private VideoLiveBroadcast broadcast;
    /**
     * Built only on a first (non-switch) load, from the owner id.
     */
    private LivePlayMsg livePlayMsg;
    /**
     * Created by play on first need and added to the container once, then reused for later plays
     * and line switches.
     */
    private LiveVideoPlayer player;
    /**
     * The pending load; each new load unsubscribes the previous one, so only the latest result
     * reaches onLoaded.
     */
    private Subscription loadSubscription;

    /**
     * tag is not kept.
     */
    public SmartLivePlayerPresenter(Context context, String tag, ISmartLivePlayerContract.View view, int jumpStyle, int bid, String seatHid) {
        this.context = context;
        this.view = view;
        this.jumpStyle = jumpStyle;
        this.bid = bid;
        this.seatHid = seatHid;
        this.monitor = new LiveStatusMonitor(this);
    }

    @Override
    public void start() {
        // The loading reminder stays until onLoaded's play or the error handler replaces it.
        view.remindUser(Style.LIVE_LOADING, null, null);
        // -1 selects the getObservable(seatHid) form, so the result is handled as a first load
        // rather than a switch.
        load(-1);
    }

    /** Reads the broadcast and its play address (watchType -1: the broadcast's own). */
    private void load(final int watchType) {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        IVideoLiveBroadcastDao<VideoLiveBroadcast> dao = IVideoLiveBroadcastDao.newInstance(
                IVideoLiveBroadcastDao.START_FROM_LIST, String.valueOf(bid));
        // A negative watchType asks for the broadcast's own address, and 0 or more asks for that
        // watch type; e.g. switchVideoRate(2) loads with watchType 2, and onLoaded then only
        // reports the rate switch. Results are delivered on the main thread.
        loadSubscription = (watchType < 0 ? dao.getObservable(seatHid) : dao.getObservable(seatHid, watchType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoLiveBroadcast>() {
                    @Override
                    public void call(VideoLiveBroadcast loaded) {
                        // The view may be gone by the time the response arrives; the result is
                        // dropped then.
                        if (view.canOperateView()) {
                            onLoaded(loaded, watchType >= 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view.canOperateView()) {
                            // The chat fragment is told of the failure with a null name, gid 0 and
                            // the error, and the failure reminder then shows the same message.
                            view.callMainChatFragment(null, 0, new BaseException(throwable.getMessage()));
                            view.remindUser(Style.LOAD_FAIL, null, throwable.getMessage());
                        }
                    }
                });
    }

    private void onLoaded(VideoLiveBroadcast loaded, boolean switched) {
        broadcast = loaded;
        // For a switch, only the broadcast is replaced and the view is told of the new rate; the
        // chat, monitor and playback steps of a first load are skipped.
        if (switched) {
            view.notifySwitchVideoRate(loaded, false, null);
            return;
        }
        livePlayMsg = new LivePlayMsg(loaded.getOwner_id(), null);
        view.setVideoLiveBroadcast(loaded);
        view.initWatchType(loaded);
        view.callMainChatFragment(loaded.getName(), loaded.getGid(), null);
        view.callMainChatRoomAccount(loaded.getBid(), loaded.isDebuging(), null);
        view.liveLoadComplete(livePlayMsg);
        // A screen opened from CMP is checked as if it had been opened from the list.
        monitor.startLiveCheck(jumpStyle == IVideoLiveBroadcastDao.START_FROM_CMP
                ? IVideoLiveBroadcastDao.START_FROM_LIST : jumpStyle, bid);
        // Runs last, so the view already holds the broadcast when play decides what to show.
        play();
    }

    @Override
    public void play() {
        if (broadcast == null) {
            // Nothing to play before the first load.
            return;
        }
        if (!broadcast.isLiving()) {
            // A broadcast that is not living gets the PAUSE reminder when paused and FINISH
            // otherwise, and the player is not touched.
            view.remindUser(broadcast.isPause() ? Style.PAUSE : Style.FINISH, broadcast, null);
            return;
        }
        ViewGroup container = view.getPlayerContainerViewGroup();
        // The player is made only when the view offers a container; without one, player stays null
        // and the play fails below.
        if (player == null && container != null) {
            player = new LiveVideoPlayer(context);
            container.addView(player);
        }
        // Plays the path from position 0; if there is no player or play returns false, PLAY_FAIL
        // shows and the charge timer is not started.
        if (player == null || !player.play(broadcast.getPlayPath(), 0)) {
            view.remindUser(Style.PLAY_FAIL, broadcast, null);
            return;
        }
        view.setBannerVisibility(android.view.View.GONE);
        view.remindUser(Style.NONE, broadcast, null);
        // Charging is keyed by bid, seat and current watch type; stopChargeTimer passes the same
        // three values.
        monitor.maintainChargeTimer(broadcast.getBid(), seatHid, broadcast.getCurrentWatchType());
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        // Resumes only a living broadcast, so a paused or ended one stays stopped when the screen
        // comes back.
        if (player != null && broadcast != null && broadcast.isLiving()) {
            player.resume();
        }
    }

    @Override
    public void reload() {
        // Reloading means a fresh loading reminder and a first load, so the chat, monitor and play
        // steps all run again.
        start();
    }

    @Override
    public VideoLiveBroadcast getBroadcast() {
        return broadcast;
    }

    /** An anchor who ended the broadcast stops the watching. */
    @Override
    public void dealISDPMessage(ISDPMessage sdpMessage) {
        // Only custom messages can carry the end command.
        if (!(sdpMessage instanceof ICustomMessage)) {
            return;
        }
        try {
            // The raw message is parsed as a JSON map, and its "cmd" value is compared as a
            // string; e.g. {"cmd":"LIVE_END"} stops charging and the player and then shows FINISH.
            Map map = JsonUtils.json2map(sdpMessage.getRawMessage());
            if (map != null && CMD_LIVE_END.equals(String.valueOf(map.get("cmd")))) {
                stopChargeTimer();
                if (player != null) {
                    player.stop();
                }
                view.remindUser(Style.FINISH, broadcast, null);
            }
        } catch (Exception e) {
            // a message that is not JSON concerns no player
        }
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return livePlayMsg;
    }

    @Override
    public boolean hasNet() {
        // Asks the network checker whether the device is online, using the application context.
        return new NetworkChecker(context).isOnline(context.getApplicationContext());
    }

    /** Reads the play address of another watch type (quality or audio line). */
    @Override
    public void switchVideoRate(int rate, boolean isRotate) {
        // A rate of 0 or more is loaded as a switch; a negative one would be handled as a first
        // load.
        load(rate);
    }

    @Override
    public void switchLine(VideoLiveBroadcast videoLiveBroadcast, boolean isRotate) {
        // The given broadcast replaces the current one, the old stream is stopped, and play runs
        // all its checks again on the new one.
        broadcast = videoLiveBroadcast;
        if (player != null) {
            player.stop();
        }
        play();
    }

    /** Asks the share component to share the broadcast: its web page and its live_detail page. */
    @Override
    public void share2Social() {
        // Nothing has loaded yet, so there is nothing to share.
        if (broadcast == null) {
            view.toast(R.string.live_push_share_fail);
            return;
        }
        // The share content is the summary formatted into the share_content string, and the web
        // link is the share host plus "#/live/<bid>".
        SmartLiveSDPManager.sendSocialTriggerEvent(context, broadcast.getName(),
                String.format(context.getString(R.string.live_push_share_content), broadcast.getSummary()),
                broadcast.getBanner_url(), SmartLivePushEnvironment.getLiveShareHost() + "#/live/" + broadcast.getBid(),
                "cmp://com.nd.sdp.component.videolive/live_detail?bid=" + broadcast.getBid());
    }

    @Override
    public void stopChargeTimer() {
        // Before a load there is no bid or watch type to stop with.
        if (broadcast != null) {
            monitor.stopChargeTimer(broadcast.getBid(), seatHid, broadcast.getCurrentWatchType());
        }
    }

    /** The polled broadcast is live again (with a new address) or paused. */
    @Override
    public void onLiveStateChange(VideoLiveBroadcast changed) {
        // Callbacks that arrive after the view is gone are ignored.
        if (!view.canOperateView()) {
            return;
        }
        // A changed play address, such as a broadcast back live on a new URL, replaces the
        // broadcast and plays it; the same address only reports a pause. With no broadcast loaded,
        // only the pause branch can run.
        if (broadcast != null && !changed.isEqualPlayParamsUrl(broadcast.getPlayPath())) {
            broadcast = changed;
            play();
        } else if (changed.isPause()) {
            view.remindUser(Style.PAUSE, changed, null);
        }
    }

    @Override
    public void onExit() {
        // The forced exit reaches the view only while it can still be operated.
        if (view.canOperateView()) {
            view.callMainForceExit();
        }
    }

    @Override
    public void destroy() {
        // The pending load is cancelled first so that no result reaches a destroyed screen.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        monitor.stopLiveCheck();
        // Charging stop and seat-out happen only for a living broadcast, while the live check
        // above stops in every case.
        if (broadcast != null && broadcast.isLiving()) {
            stopChargeTimer();
            monitor.liveSeatOut(broadcast.getBid(), seatHid);
        }
        if (player != null) {
            player.stop();
        }
    }
}
