/*
 * Owns one LivePushEngine for the camera stream. The host screen drives it through startPush,
 * stopPush and switchCamera. The engine reports back through the Listener callbacks, and this
 * fragment forwards them to the host as push started, ended or failed. Each callback checks the
 * host again, so under a host that is not a push worker the events are swallowed. The engine is
 * stopped whenever the view is torn down.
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

import devices.LivePushEngine;

/**
 * 推流显示界面: the camera picture and the push to the address the live service gave; it tells
 * the screen when the push starts and ends.
 */
public class LivePushDisplayFragment extends BaseFragment implements LivePushEngine.Listener {

    /**
     * Created with the fragment rather than the view, so the engine exists before initComponent
     * registers the listener.
     */
    private final LivePushEngine mEngine = new LivePushEngine();
    private TextView tvSpeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sl_mpush_fragment_live_push_display, container, false);
    }

    @Override
    protected void initComponent(View view) {
        tvSpeed = (TextView) view.findViewById(R.id.tv_push_speed);
        // The host learns of push start, stop and errors only through these callbacks, so they are
        // tied to this fragment here.
        mEngine.setListener(this);
    }

    private IPushMainWorker worker() {
        return act instanceof IPushMainWorker ? (IPushMainWorker) act : null;
    }

    public void startPush(String url) {
        mEngine.start(url);
    }

    public void stopPush() {
        mEngine.stop();
    }

    public void switchCamera() {
        mEngine.switchCamera();
    }

    public boolean isFrontCamera() {
        return mEngine.isFrontCamera();
    }

    /**
     * Call this only after initComponent, which assigns tvSpeed.
     */
    public void setSpeedVisible(int visibility) {
        tvSpeed.setVisibility(visibility);
    }

    @Override
    public void onPushStarted() {
        if (worker() != null) {
            // On the first start, the host answers by loading the interaction panel and starting
            // its timers.
            worker().iDisplayCallPushIsStart();
        }
    }

    @Override
    public void onPushStopped() {
        if (worker() != null) {
            worker().iDisplayCallPushIsEnd();
        }
    }

    @Override
    public void onPushError(int errorCode) {
        if (worker() != null) {
            worker().iDisplayCallPushOccurError(errorCode);
        }
    }

    @Override
    public void onDestroyView() {
        // The engine is stopped before the parent's teardown so the stream does not outlive the
        // view.
        mEngine.stop();
        super.onDestroyView();
    }
}
