/*
 * Uses the plain camera push panel unchanged. newInstance only fills the arguments: the broadcast
 * id as a string, begin time, slot time and anchor type, all readable through getArguments.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.os.Bundle;

import com.nd.sdp.livepush.imp.base.BaseFragment;

/** 娱乐直播推流显示: the camera picture and the push of the broadcast bid. */
public class EntertainmentLivePushDisplayFragment extends LivePushDisplayFragment {

    public static BaseFragment newInstance(String bid, String beginTime, int slotTime, int anchorType) {
        EntertainmentLivePushDisplayFragment f = new EntertainmentLivePushDisplayFragment();
        Bundle args = new Bundle();
        args.putString("ARG_BID", bid);
        args.putString("ARG_BEGIN_TIME", beginTime);
        args.putInt("ARG_SLOT_TIME", slotTime);
        args.putInt("ARG_ANCHOR_TYPE", anchorType);
        f.setArguments(args);
        return f;
    }
}
