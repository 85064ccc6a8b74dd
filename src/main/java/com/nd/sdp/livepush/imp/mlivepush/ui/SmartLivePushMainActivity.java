/*
 * Coordinates one broadcast's push screen and acts as the IPushMainWorker for its fragments.
 * initDataUponLoadXML rejects a missing bid, and initComponent has the presenter load the
 * broadcast. onBroadcastLoaded stores the broadcast, then shows the display and preparation
 * fragments or asks for permissions first. The prepare button leads to beginBroadcast,
 * onBroadcastBegun hands the stream address to the display fragment, and the display's start
 * callback swaps in the interaction fragment. Subclasses build the three fragments, which read
 * broadcast, bid and sid back through this activity.
 */
package com.nd.sdp.livepush.imp.mlivepush.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePushMainContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LivePushMainPresenter;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.live.impl.base.PermissionCheckActivity;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LiveInteractionFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LivePushDisplayFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * [根界面] 推流主界面: the anchor's screen of one broadcast (intent extra "bid"). It reads the
 * broadcast, shows the camera picture and the preparation until the anchor begins, then pushes to
 * the address the live service gives and shows the interaction over it; it ends the broadcast when
 * the anchor stops. Each product builds its own fragments.
 */
public abstract class SmartLivePushMainActivity extends PermissionCheckActivity implements IPushMainWorker,
        LivePushMainPresenter.View {

    /**
     * The extra is read with a default of 0, which initDataUponLoadXML treats as no broadcast.
     */
    public static final String EXTRA_BID = "bid";

    private static final String TAG = "SmartLivePushMain";

    protected LivePushMainPresenter presenter;
    protected BaseFragment mLivePushDisplayFragment;
    protected BaseFragment mLivePrepareFragment;
    protected BaseFragment mLiveInteractionFragment;
    /** The broadcast being pushed, once read. */
    protected Broadcast broadcast;
    /**
     * Positive once onCreate gets past initDataUponLoadXML.
     */
    private int mBid;
    /**
     * Zero until onBroadcastBegun sets it. Interaction fragments read it for gift totals and the
     * summary screen.
     */
    private int mSid;

    /** Opens the push screen of a broadcast. */
    public static void startThisActivity(Context context, Class<? extends SmartLivePushMainActivity> screen, int bid) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_BID, bid);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        mBid = getIntent().getIntExtra(EXTRA_BID, 0);
        // A bid of zero or less, including a missing extra, closes the screen before any layout is
        // set.
        if (mBid <= 0) {
            Toast.makeText(this, R.string.sl_push_no_broadcast, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // The load's answer arrives in onBroadcastLoaded or onFail.
        presenter = new LivePushMainPresenter(String.valueOf(mBid), this);
        presenter.loadBroadcast();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    public abstract BaseFragment constructLiveInteractionFragment(int bid, int gid, int if_video, String beginTime, int slotTime);

    public abstract BaseFragment constructLivePrepareFragment(Broadcast broadcast);

    public abstract BaseFragment constructLivePushDisplayFragment(Broadcast broadcast);

    /** The permissions are asked for once the broadcast is read (onBroadcastLoaded). */
    @Override
    protected boolean askPermissionsOnCreate() {
        // Asking on create would come before the broadcast, and so the permission list, is known.
        return false;
    }

    /** The anchor has entered the broadcast's chat room. */
    public abstract void onLoginSuccess();

    /** A message of the broadcast's chat room. */
    public abstract void onMessageReceived(ISDPMessage msg);

    @Override
    public void onBroadcastLoaded(Broadcast broadcast) {
        synchronizeBroadcast(broadcast);
        // With nothing to request, the panels are shown at once. Otherwise askPermissions is
        // called and this method shows nothing itself.
        String[] permissions = registerPermission();
        if (permissions.length == 0) {
            doMPLoadPrepareFragment(broadcast, null);
            return;
        }
        askPermissions();
    }

    /** Shows the camera picture and the preparation of the broadcast; t is what failed on the way. */
    public void doMPLoadPrepareFragment(Broadcast broadcast, Throwable t) {
        // A failure or a null broadcast is only reported through onFail, and no fragment is shown.
        if (t != null || broadcast == null) {
            onFail(t);
            return;
        }
        mLivePushDisplayFragment = constructLivePushDisplayFragment(broadcast);
        mLivePrepareFragment = constructLivePrepareFragment(broadcast);
        // Both replacements share one transaction, so the camera and the preparation panel appear
        // together. State loss is allowed because the load answer may arrive after state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_push_display, mLivePushDisplayFragment)
                .replace(R.id.fl_push_interaction, mLivePrepareFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBroadcastBegun(ABeginBroadcastResp resp) {
        // The sid is stored before the push starts, so it is already set when the interaction
        // fragment asks for it.
        setSid(resp.getSid());
        // The instanceof check also skips the call while the display fragment is still null.
        if (mLivePushDisplayFragment instanceof LivePushDisplayFragment) {
            ((LivePushDisplayFragment) mLivePushDisplayFragment).startPush(resp.getUrl());
        }
    }

    @Override
    public void onFail(Throwable throwable) {
        // The failure is logged with the bid and the user sees a generic toast, but the screen
        // stays open.
        Log.w(TAG, "broadcast " + mBid + ": " + throwable);
        Toast.makeText(this, R.string.sl_push_failed, Toast.LENGTH_SHORT).show();
    }

    /** Shows the interaction over the running push; t is what failed on the way, if anything. */
    public void doMainPLoadInteractionFragment(int bid, int gid, int if_video, String beginTime, int slotTime, Throwable t) {
        if (t != null) {
            onFail(t);
            return;
        }
        // The interaction fragment replaces the preparation panel in the same container.
        mLiveInteractionFragment = constructLiveInteractionFragment(bid, gid, if_video, beginTime, slotTime);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_push_interaction, mLiveInteractionFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns null until the interaction fragment is built and added, so every forwarder below
     * does nothing before then.
     */
    private LiveInteractionFragment interaction() {
        return mLiveInteractionFragment instanceof LiveInteractionFragment && mLiveInteractionFragment.isAdded()
                ? (LiveInteractionFragment) mLiveInteractionFragment : null;
    }

    @Override
    public void synchronizeBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public Broadcast getBroadcast() {
        return broadcast;
    }

    @Override
    public void setSid(int sid) {
        mSid = sid;
    }

    public int getSid() {
        return mSid;
    }

    @Override
    public LivePushMainContract.Presenter getMainPresenter() {
        return presenter;
    }

    @Override
    public boolean isDebugStatus() {
        return interaction() != null && interaction().isDebugStatus();
    }

    @Override
    public void notifyPushInitSuccess() {
        Log.d(TAG, "push ready");
    }

    @Override
    public void iFinishActivity() {
        finish();
    }

    @Override
    public void iCallMainSwitchCamera() {
        if (mLivePushDisplayFragment instanceof LivePushDisplayFragment) {
            ((LivePushDisplayFragment) mLivePushDisplayFragment).switchCamera();
        }
    }

    @Override
    public void iInteractionCallMainStopPush() {
        if (mLivePushDisplayFragment instanceof LivePushDisplayFragment) {
            ((LivePushDisplayFragment) mLivePushDisplayFragment).stopPush();
        }
        // Passes the broadcast's if_video, or 0 when the broadcast was never read.
        presenter.stopBroadcast(broadcast == null ? 0 : broadcast.getIf_video());
    }

    @Override
    public void iPrepareCallMainStartLive() {
        presenter.beginBroadcast();
    }

    @Override
    public void iDisplayCallPushIsStart() {
        // Only the first start builds the interaction panel. executePendingTransactions adds it at
        // once, so interaction() finds it in the lines below.
        if (mLiveInteractionFragment == null) {
            doMainPLoadInteractionFragment(mBid, broadcast.getGid(), broadcast.getIf_video(),
                    broadcast.getBegin_time(), broadcast.getSlot_time(), null);
            getSupportFragmentManager().executePendingTransactions();
        }
        if (interaction() != null) {
            interaction().changeLiveStateStart();
            // false marks this start as a real push, not one from debug mode.
            interaction().onBgPushStart(false);
        }
    }

    @Override
    public void iDisplayCallPushIsResume() {
        if (interaction() != null) {
            interaction().changeLiveStateResume();
        }
    }

    @Override
    public void iDisplayCallPushIsEnd() {
        if (interaction() != null) {
            interaction().changeLiveStateStop();
        }
    }

    @Override
    public void iDisplayCallPushIsPause() {
        if (interaction() != null) {
            interaction().changeLiveStatePause();
        }
    }

    @Override
    public void iDisplayCallPushOccurError(int errorCode) {
        // A push error only logs and shows a toast. The interaction state is left as it was.
        Log.w(TAG, "push error " + errorCode);
        Toast.makeText(this, R.string.sl_push_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBgDebugStart() {
        if (interaction() != null) {
            interaction().onBgDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long speed) {
        if (interaction() != null) {
            interaction().onBgDebugProcess(speed);
        }
    }

    @Override
    public void onBgDebugFinish() {
        if (interaction() != null) {
            interaction().onBgDebugFinish();
        }
    }

    @Override
    public void onBgPushStart(boolean isContinue) {
        if (interaction() != null) {
            interaction().onBgPushStart(isContinue);
        }
    }

    @Override
    public void onBgPushProcess(long speed) {
        if (interaction() != null) {
            interaction().onBgPushProcess(speed);
        }
    }

    @Override
    public void onBgPushStop() {
        if (interaction() != null) {
            interaction().onBgPushStop();
        }
    }

    @Override
    public void onChatRoomNotify(String msg) {
        Log.d(TAG, "chat room: " + msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when initDataUponLoadXML closed the screen before initComponent
        // ran.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
