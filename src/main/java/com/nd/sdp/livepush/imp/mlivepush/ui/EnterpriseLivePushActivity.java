/*
 * Enterprise variant of the live push main screen. It locks landscape, uses its own layout, and
 * returns enterprise versions of the interaction, prepare and display fragments from the construct
 * hooks that SmartLivePushMainActivity overrides. After the base class loads the interaction
 * fragment, it shows the share control and hides the speed readout on the display fragment. Each
 * received chat message raises the presenter's message count and, when the interaction fragment is
 * attached, is added to its danmaku. It lists no permissions and leaves the permission and login
 * callbacks empty.
 */
package com.nd.sdp.livepush.imp.mlivepush.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.EnterpriseLiveInteractionFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.EnterpriseLivePrepareFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.EnterpriseLivePushDisplayFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LiveInteractionFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LivePushDisplayFragment;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** [根界面]
 * Name    ：EnterpriseLivePushActivity
 */
public class EnterpriseLivePushActivity extends SmartLivePushMainActivity {

    public EnterpriseLivePushActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Landscape is requested before delegating to the base setup, whose result is returned
        // unchanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return super.initDataUponLoadXML(savedInstanceState);
    }
    @Override
    public int getLayoutResID() {
        return R.layout.sl_mpush_activity_live_push_main_enterprise;
    }


    @Override
    public String getThisActivityName() {
        return this.getClass().getName();
    }

    @Override
    public BaseFragment constructLiveInteractionFragment(int bid, int gid, int if_video, String beginTime, int slotTime){
        return EnterpriseLiveInteractionFragment.newInstance(bid, gid, if_video, beginTime, slotTime);
    }

    @Override
    public BaseFragment constructLivePrepareFragment(Broadcast broadcast) {
        // Only the begin time and slot time are passed on, and broadcast must be non-null.
        return  EnterpriseLivePrepareFragment.newInstance(broadcast.getBegin_time(), broadcast.getSlot_time());
    }

    @Override
    public BaseFragment constructLivePushDisplayFragment(Broadcast broadcast) {
        // The numeric bid is turned into a String because the display fragment takes it in that
        // form.
        return  EnterpriseLivePushDisplayFragment.newInstance(String.valueOf(broadcast.getBid()), broadcast.getBegin_time(),
                broadcast.getSlot_time(),broadcast.getAnchor_type(), broadcast.getName(), broadcast.getSummary(), broadcast.getBanner_url());
    }

    @Override
    public void doMainPLoadInteractionFragment(int bid, int gid, int if_video, String beginTime, int slotTime, Throwable t){
        // The base load runs first and receives the throwable; the two visibility changes below
        // apply only when a display fragment is held.
        super.doMainPLoadInteractionFragment(bid, gid, if_video, beginTime, slotTime, t);
        if (null != mLivePushDisplayFragment && mLivePushDisplayFragment instanceof LivePushDisplayFragment) {
            ((EnterpriseLivePushDisplayFragment)mLivePushDisplayFragment).setShareVisible(View.VISIBLE);
        }
        if (null != mLivePushDisplayFragment && mLivePushDisplayFragment instanceof LivePushDisplayFragment) {
            ((EnterpriseLivePushDisplayFragment)mLivePushDisplayFragment).setSpeedVisible(View.INVISIBLE);
        }
    }
    @Override
    public String[] registerPermission() {
        // An empty array means this screen lists no permissions.
        return new String[0];
    }

    @Override
    public void onPermissionsResult(boolean allow, String failedPermission) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onMessageReceived(ISDPMessage msg) {
        Log.v(getClass().getSimpleName(), "onMessageSend" + msg.toString());
        // The chat count rises for each message even when the interaction fragment is not
        // attached.
        if (null != super.presenter) {
            super.presenter.increaseChatMsgCount();
        }

        // The isAdded check keeps messages away from a fragment that is not attached to this
        // activity.
        if (null != mLiveInteractionFragment && mLiveInteractionFragment.isAdded()) {
            ((LiveInteractionFragment) mLiveInteractionFragment).addMessageIntoDamaku(msg);
        }

    }
}
