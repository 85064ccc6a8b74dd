/*
 * Declares the contract between a live-push display screen and its presenter: the presenter takes
 * lifecycle, push and camera commands, and the view receives progress, status and prompt
 * callbacks.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;

public class LiveDisplayFragmentContract {

    public interface View extends BaseContractView {

        boolean isCameraLandscape();

        void toast(int resId);

        void onViewInitSuccess();

        void setSid(int sid);

        void onFail(Throwable e);

        /**
         * Background debug and background push each report in three steps: a start, repeated
         * progress carrying a duration, and an end.
         */
        void onBgDebugStart();

        void onBgDebugProcess(long duration);

        void onBgDebugFinish();

        void onBgPushStart(boolean isPublishing);

        void onBgPushProcess(long duration);

        void onBgPushStop();

        void onSpeedNotify(float speed);

        void onVideoFrameCacheNotify(int frameCache);

        void onChatRoomNotify(String body);

        /**
         * Only the remindLiveError overload that takes the causing Throwable carries data; each
         * remind method names one situation to tell the user about.
         */
        void remindPushStart();

        void remindPushPause();

        void remindLiveError();

        void remindLiveError(Throwable e);

        void remindPushEnd();

        void remindCameraOrMicOpenFailed();

        void remindDeviceError();

        void remindNetBusy();

        void remindNoNetwork();

        void remindNotWifi();

        void remindReConnectFail();
    }

    public interface Presenter extends BaseContractPresenter {

        void create(Context context, ViewGroup rootView);

        void startPush();

        void pausePush();

        void resumePush();

        void share2Social();

        boolean switchCamera();

        void stopPush();

        void onSaveInstanceState(Bundle savedState);

        void onRestoreInstanceState(Bundle savedInstanceState);

    }

}
