package com.nd.module_im.im.presenter.impl;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the user's other logged-in endpoints: loads them and forces a chosen one offline.
 */
public class MultiOnlinePresenterImpl implements IMultiOnlinePresenter {
    

    private IMultiOnlinePresenter.IView mView;
    private Subscription mSubscription;

    public MultiOnlinePresenterImpl(IMultiOnlinePresenter.IView multiView) {
        this.mView = multiView;
    }


    @Override
    public void getData() {
        // The query runs on the network scheduler and results arrive on the main thread, so the
        // view can be updated directly.
        mSubscription = _IMManager.instance.getLoginDetailObservable()
                .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .subscribe(new Subscriber<List<LoginDetailInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(List<LoginDetailInfo> multiData) {
                        mView.getDataComplete(multiData);
                    }
                });

    }

    @Override
    public void offline(LoginDetailInfo loginDetailInfo) {
        // Endpoints whose version fails the check are never forced offline; the user gets a toast
        // instead.
        if (enableOffline(loginDetailInfo)) {
            _IMManager.instance.forceOffline(loginDetailInfo.platform, loginDetailInfo.pointId);
        } else {
            mView.toast(R.string.im_chat_multi_online_disable_offline);
        }
    }

    /**
     * 版本号中不含空格时才允许下线
     * */
    private boolean enableOffline(LoginDetailInfo loginDetailInfo) {
        return !(loginDetailInfo.version.contains(" "));
    }

    @Override
    public void onDestroy() {
        // onDestroy may run before getData, or after the stream has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
