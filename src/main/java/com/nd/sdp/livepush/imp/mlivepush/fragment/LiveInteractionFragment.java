package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.base.dao.RbacFactory;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播互动界面的基类: the anchor's controls over the running push. It reads the broadcast from its
 * arguments (ARG_BID, ARG_GID, if_video, ARG_BEGIN_TIME, ARG_SLOT_TIME), loads the chat room when
 * the user may receive chat messages, and follows the push state the screen hands on.
 */
public abstract class LiveInteractionFragment extends BaseFragment implements View.OnClickListener {

    /** Chat messages reach the anchor unless this function is closed to the user. */
    private static final String RBAC_RECEIVE_MESSAGE = "close_receive_message";

    /** Gives an interaction fragment the broadcast's arguments that this class reads. */
    protected static BaseFragment withArguments(BaseFragment fragment, int bid, int gid, int if_video, String beginTime,
                                                int slotTime) {
        // These keys are the ones the getters below read. If a key is renamed, its getter returns
        // 0 or null.
        Bundle args = new Bundle();
        args.putInt("ARG_BID", bid);
        args.putInt("if_video", if_video);
        args.putInt("ARG_GID", gid);
        args.putString("ARG_BEGIN_TIME", beginTime);
        args.putInt("ARG_SLOT_TIME", slotTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The permission check runs on the io scheduler, and its result is handled on the main
        // thread, where the chat room callbacks run.
        RbacFactory.Instance.check(RBAC_RECEIVE_MESSAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean open) {
                        // The check can finish after the view is gone. In that case no chat room
                        // is loaded.
                        if (isDetached() || getView() == null) {
                            return;
                        }
                        if (open) {
                            onRbacSuccessLoadChatRoom(savedInstanceState, getGid());
                        } else {
                            onRbacFailLoadChatRoom(savedInstanceState, getGid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed check counts as closed. The fail callback still runs only while
                        // the view exists.
                        RbacFactory.Instance.log(RBAC_RECEIVE_MESSAGE + ":" + throwable.getMessage());
                        if (!isDetached() && getView() != null) {
                            onRbacFailLoadChatRoom(savedInstanceState, getGid());
                        }
                    }
                });
    }

    public int getBid() {
        return getArguments().getInt("ARG_BID");
    }

    public int getGid() {
        return getArguments().getInt("ARG_GID");
    }

    public int getIf_video() {
        return getArguments().getInt("if_video");
    }

    public String getBeginTime() {
        return getArguments().getString("ARG_BEGIN_TIME");
    }

    /** The screen the fragment is shown in, when it carries the push. */
    public IPushMainWorker getPushMainWorker() {
        // Null when the fragment sits in a screen that does not carry the push. Callers check for
        // null first.
        return act instanceof IPushMainWorker ? (IPushMainWorker) act : null;
    }

    /** The camera switch is the same on every screen: the push screen turns the camera. */
    @Override
    public void onClick(View view) {
        // Clicks on any other view do nothing here.
        if (view.getId() == R.id.iv_switch_camera && getPushMainWorker() != null) {
            getPushMainWorker().iCallMainSwitchCamera();
        }
    }

    /** The user may receive chat messages: show the chat room of group gid. */
    protected abstract void onRbacSuccessLoadChatRoom(Bundle savedInstanceState, int gid);

    /** The user may not receive chat messages, or the check failed. */
    protected abstract void onRbacFailLoadChatRoom(Bundle savedInstanceState, int gid);

    public abstract void addMessageIntoDamaku(ISDPMessage message);

    /** Asks the anchor whether to end the broadcast. */
    public abstract void openStopPushDialog();

    public abstract boolean isDebugStatus();

    /** Sends a control message into the chat room. */
    public abstract void sendCtlMessage(String pram);

    public abstract void refreshLiveMember(int memberSize);

    /**
     * The live state callbacks do nothing by default. A subclass overrides the ones it shows.
     */
    public void changeLiveStateStart() {
    }

    public void changeLiveStateResume() {
    }

    public void changeLiveStatePause() {
    }

    public void changeLiveStateStop() {
    }

    public abstract void onBgDebugStart();

    public abstract void onBgDebugProcess(long millisUntilFinished);

    public abstract void onBgDebugFinish();

    public abstract void onBgPushStart(boolean isActiveByDebug);

    public abstract void onBgPushProcess(long millisUntilFinished);

    /**
     * The end of a background push also ends the live state, so an override should keep the call
     * to changeLiveStateStop.
     */
    public void onBgPushStop() {
        changeLiveStateStop();
    }
}
