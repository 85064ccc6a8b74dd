/*
 * Reuses the enterprise preparation panel unchanged, including the begin-time text and the start
 * button. newInstance also stores the broadcast id under ARG_BID as an int.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.os.Bundle;

import com.nd.sdp.livepush.imp.base.BaseFragment;

/** 娱乐直播准备界面: as the enterprise one, for the broadcast bid. */
public class EntertainmentLivePrepareFragment extends EnterpriseLivePrepareFragment {

    public static BaseFragment newInstance(int bid, String beginTime, int slotTime) {
        EntertainmentLivePrepareFragment f = new EntertainmentLivePrepareFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_BID", bid);
        args.putString("ARG_BEGIN_TIME", beginTime);
        args.putInt("ARG_SLOT_TIME", slotTime);
        f.setArguments(args);
        return f;
    }
}
