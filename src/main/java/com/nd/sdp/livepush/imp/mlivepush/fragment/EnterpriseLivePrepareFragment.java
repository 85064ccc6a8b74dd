/*
 * Builds the panel shown before a broadcast begins. newInstance stores the begin time and slot
 * time in the arguments. initComponent writes the begin time into the layout's text. The start
 * button hands control to the host screen, but only when that screen implements IPushMainWorker.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;

/**
 * 直播准备界面: the broadcast's planned start, and the button that begins it.
 */
public class EnterpriseLivePrepareFragment extends BaseFragment {

    /**
     * The keys ARG_BEGIN_TIME and ARG_SLOT_TIME are read back by name, so initComponent in this
     * class and in subclasses depends on these arguments being set.
     */
    public static BaseFragment newInstance(String beginTime, int slotTime) {
        EnterpriseLivePrepareFragment f = new EnterpriseLivePrepareFragment();
        Bundle args = new Bundle();
        args.putString("ARG_BEGIN_TIME", beginTime);
        args.putInt("ARG_SLOT_TIME", slotTime);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sl_mpush_fragment_live_prepare, container, false);
    }

    @Override
    protected void initComponent(View view) {
        ((TextView) view.findViewById(R.id.tv_prepare_begin_time)).setText(
                getString(R.string.sl_push_prepare_begin_time, getArguments().getString("ARG_BEGIN_TIME")));
        view.findViewById(R.id.btn_prepare_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the host is called, so a second tap cannot ask to
                // begin the broadcast twice. It stays disabled even when the host is not a push
                // worker.
                v.setEnabled(false);
                if (act instanceof IPushMainWorker) {
                    ((IPushMainWorker) act).iPrepareCallMainStartLive();
                }
            }
        });
    }
}
