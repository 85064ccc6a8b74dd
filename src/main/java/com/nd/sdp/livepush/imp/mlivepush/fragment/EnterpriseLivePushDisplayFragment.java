package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.EntertainmentLiveInteractionContact;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.EntertainmentLiveInteractionPresenter;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;

/**
 * The enterprise push picture: the broadcast's name over the camera, and a share button that
 * shares the broadcast through the social share event.
 */
public class EnterpriseLivePushDisplayFragment extends LivePushDisplayFragment implements EntertainmentLiveInteractionContact.View {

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
        super.initComponent(view);
        ((TextView) view.findViewById(R.id.tv_push_name)).setText(getArguments().getString("ARG_NAME"));
        tvShare = (TextView) view.findViewById(R.id.tv_push_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act instanceof IPushMainWorker && ((IPushMainWorker) act).getBroadcast() != null) {
                    new EntertainmentLiveInteractionPresenter(act, EnterpriseLivePushDisplayFragment.this)
                            .share2Social(((IPushMainWorker) act).getBroadcast());
                }
            }
        });
    }

    public void setShareVisible(int visibility) {
        tvShare.setVisibility(visibility);
    }

    @Override
    public void refreshInfoSuccess(Broadcast broadcast) {
    }

    @Override
    public void refreshInfoFail(Throwable throwable) {
    }

    @Override
    public void toast(int resId) {
        if (act != null) {
            Toast.makeText(act, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
