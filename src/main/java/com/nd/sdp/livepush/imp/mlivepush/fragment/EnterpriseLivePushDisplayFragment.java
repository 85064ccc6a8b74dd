/*
 * Adds the broadcast's name and a share button on top of the camera push panel. newInstance packs
 * bid, begin time, slot time, anchor type, name, summary and banner address into the arguments.
 * initComponent runs the parent's setup first, then shows ARG_NAME. The share button shares the
 * host's broadcast through a BroadcastSharer, but only when the host is a push worker that already
 * holds the broadcast.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;

/**
 * The enterprise push picture: the broadcast's name over the camera, and a share button that
 * shares the broadcast through the social share event.
 */
public class EnterpriseLivePushDisplayFragment extends LivePushDisplayFragment {

    private TextView tvShare;

    public static BaseFragment newInstance(String bid, String beginTime, int slotTime, int anchorType, String name,
                                           String summary, String bannerUrl) {
        EnterpriseLivePushDisplayFragment f = new EnterpriseLivePushDisplayFragment();
        Bundle args = new Bundle();
        args.putString("ARG_BID", bid);
        args.putString("ARG_BEGIN_TIME", beginTime);
        args.putInt("ARG_SLOT_TIME", slotTime);
        args.putInt("ARG_ANCHOR_TYPE", anchorType);
        args.putString("ARG_NAME", name);
        args.putString("ARG_SUMMARY", summary);
        args.putString("ARG_BANNER_URL", bannerUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initComponent(View view) {
        // The parent finds the speed label and registers this fragment as the engine's listener,
        // so skipping this call would leave both unset.
        super.initComponent(view);
        ((TextView) view.findViewById(R.id.tv_push_name)).setText(getArguments().getString("ARG_NAME"));
        tvShare = (TextView) view.findViewById(R.id.tv_push_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act instanceof IPushMainWorker && ((IPushMainWorker) act).getBroadcast() != null) {
                    new BroadcastSharer(act).share(((IPushMainWorker) act).getBroadcast());
                }
            }
        });
    }

    /**
     * Call this only after initComponent, which assigns tvShare. Pass a View visibility constant
     * such as View.GONE.
     */
    public void setShareVisible(int visibility) {
        tvShare.setVisibility(visibility);
    }
}
