package com.nd.sdp.live.impl.play.fragment;

import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.play.widget.SmartPlayController;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * The player part of a play screen (a live broadcast or a replay). The screen asks it what it can
 * do (share, change the line, danmaku, reward, red packets) and for the pages under its tabs.
 */
public abstract class BaseSmartPlayerFragment extends BaseFragment {

    /** A page under the play screen's tabs: its id, its name, its fragment and its place in the pager. */
    public static class InnerPage {

        private final int id;
        private final int nameRes;
        private final BaseFragment fragment;
        /**
         * The position in the pager, kept apart from the page's id.
         */
        private final int index;

        public InnerPage(int id, int nameRes, BaseFragment fragment, int index) {
            this.id = id;
            this.nameRes = nameRes;
            this.fragment = fragment;
            this.index = index;
        }

        public int getId() {
            return id;
        }

        public int getNameRes() {
            return nameRes;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public int getIndex() {
            return index;
        }
    }

    public abstract LivePlayMsg getLivePlayMsg();

    public abstract VideoLiveBroadcast getVideoLiveBroadcast();

    /** Shares what is played. */
    public abstract void send2Social();

    /**
     * Plays the given broadcast in this same player.
     */
    public abstract void reload(VideoLiveBroadcast broadcast);

    /** A chat-room message that may concern the player (e.g. the broadcast paused or ended). */
    public abstract void remindCustomMessage(ISDPMessage message);

    /** Shows the choice of lines and qualities. */
    public void popupSwitchWatchType() {
    }

    /**
     * Does nothing by default; only players that switch lines override it.
     */
    public void switchVideoRate(int watchType, boolean isAuditionFree) {
    }

    /** Plays another part of what is shown (e.g. a replay segment). */
    public void changeDisplayData(Object data) {
    }

    /**
     * Every ability is false by default; a player reports true only for those it overrides.
     */
    public boolean hasShareAbility() {
        return false;
    }

    public boolean hasWatchTypeAbility() {
        return false;
    }

    public boolean hasDanmuAbility() {
        return false;
    }

    public boolean hasRewardAbility() {
        return false;
    }

    public boolean hasRedpacketAbility() {
        return false;
    }

    /** The pages under the tabs; none by default. */
    public Observable<List<InnerPage>> getChildPagerObservable() {
        // Emits one empty list at once, so a subscriber gets no pages instead of waiting.
        return Observable.just(Collections.<InnerPage>emptyList());
    }

    /** Whether the screen shows the button of the segment list. */
    public Observable<Boolean> isShowSegmentBtnObservable() {
        // Emits false once, so the segment button stays hidden unless a player overrides this.
        return Observable.just(false);
    }

    /** The controller bar of a replay; a live player has none. */
    public SmartPlayController getPlayController() {
        // Callers must handle null, which is what every live player returns.
        return null;
    }

    /**
     * Does nothing by default, matching the missing controller.
     */
    public void setPlayControllerVisible(int visible) {
    }
}
