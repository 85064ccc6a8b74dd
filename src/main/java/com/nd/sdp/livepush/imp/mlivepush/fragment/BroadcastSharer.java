/*
 * Shares a broadcast on demand and reports problems to the user. share builds a new presenter
 * around the given activity and this object, then asks it to share the broadcast. Any resource
 * message the presenter sends back becomes a short toast. The two refresh callbacks do nothing.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.EntertainmentLiveInteractionContact;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.EntertainmentLiveInteractionPresenter;

/** Shares the pushed broadcast through the interaction presenter; a failure is told as a toast. */
class BroadcastSharer implements EntertainmentLiveInteractionContact.View {

    private final Activity mActivity;

    BroadcastSharer(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call builds a new presenter, so nothing is kept from one share to the next.
     */
    void share(Broadcast broadcast) {
        new EntertainmentLiveInteractionPresenter(mActivity, this).share2Social(broadcast);
    }

    @Override
    public void refreshInfoSuccess(Broadcast broadcast) {
    }

    @Override
    public void refreshInfoFail(Throwable throwable) {
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }
}
