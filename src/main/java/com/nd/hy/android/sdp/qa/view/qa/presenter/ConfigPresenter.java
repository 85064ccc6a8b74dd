/*
 * Reads the ele-qa component's configuration from the config central and keeps its user_qa_limit
 * setting in the ConfigData singleton. triggerConfig and getConfig both run the lookup on an io
 * thread through RxJava. triggerConfig only stores the result, while getConfig also emits the
 * stored flag, observed on the main thread, to the Callback registered by setCallback. On success
 * the response goes to formatConfig, which writes the value; on failure the flag already held by
 * ConfigData is reported unchanged. setCallback has to be called before getConfig's result
 * arrives, or the result is dropped.
 */
package com.nd.hy.android.sdp.qa.view.qa.presenter;

import android.text.TextUtils;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.view.data.ConfigData;
import com.nd.sdp.android.centralsdk.ConfigCentralManager;
import com.nd.sdp.android.centralsdk.dao.IConfigCentralResultListener;
import com.nd.sdp.android.centralsdk.model.ConfigFormatCode;
import com.nd.sdp.android.centralsdk.model.ConfigResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.LogUtils;

/**
 * 从配置中心加载问答组件配置（user_qa_limit）
 */

public class ConfigPresenter {

    private static final String TAG = ConfigPresenter.class.getSimpleName();
    private ConfigPresenter.Callback mCallback;

    /**
     * Fire-and-forget: the subscriber is passed as null and nothing is emitted, so only the
     * ConfigData side effect and a log line remain.
     */
    public void triggerConfig() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                getConfigFromConfigCentral(false, null);

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void getConfig() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                getConfigFromConfigCentral(true, subscriber);
                //        (boolean)返回问答设置项目
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Reached only if the lookup throws inside call; the flag currently held by
                    // ConfigData is reported instead.
                    @Override
                    public void onError(Throwable e) {
                        if (mCallback != null) {
                            mCallback.onUserQaLimit(ConfigData.getInstance().isUserQaLimit());
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (mCallback != null) {
                            mCallback.onUserQaLimit(aBoolean);
                        }


                    }
                });
    }

    private static void getConfigFromConfigCentral(final boolean isSendResult, final Subscriber<? super Boolean> subscriber) {
        List<ConfigFormatCode> componentIds = new ArrayList<ConfigFormatCode>();
        componentIds.add(new ConfigFormatCode("com.nd.sdp.component:ele-qa"));
        String bizType = ElearningConfigs.getBizType();
        // TextUtils.isEmpty is true for null as well, so the lookup never receives a null biz
        // type.
        if (TextUtils.isEmpty(bizType)) {
            bizType = "";
        }
        ConfigCentralManager.instance().getConfigCentral().getConfigListByBizType(new IConfigCentralResultListener() {
            @Override
            public void onSuccess(List<ConfigResponse> result) {
                formatConfig(result);
                // formatConfig runs before emitting, so the value sent is the freshly stored one
                // whenever the response carried a string.
                if (isSendResult) {
                    LogUtils.e(">>>ConfigPresenter:配置初始化成功", "获取");
                    if (subscriber != null) {
                        subscriber.onNext(ConfigData.getInstance().isUserQaLimit());
                    }
                } else {
                    LogUtils.e(">>>ConfigPresenter:配置初始化成功", "触发");
                }
            }

            @Override
            public void onError(String errMsg) {
                if (isSendResult) {
                    if (subscriber != null) {
                        // A failed lookup still emits whatever ConfigData held before, so
                        // getConfig's callback fires either way.
                        subscriber.onNext(ConfigData.getInstance().isUserQaLimit());
                    }
                    LogUtils.e(">>>ConfigPresenter:获取-配置初始化失败", errMsg);
                } else {
                    LogUtils.e(">>>ConfigPresenter:触发-配置初始化失败", errMsg);
                }
            }
        }, componentIds, bizType, false);


    }

    private static void formatConfig(List<ConfigResponse> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        // Only the first response is inspected; any others are ignored.
        ConfigResponse resultConfig = result.get(0);
        if (resultConfig != null) {
            Map<String, Object> properties = resultConfig.getProperties();
            if (properties != null && !properties.isEmpty() && properties.containsKey("user_qa_limit")) {

                Object isLimit = properties.get("user_qa_limit");
                // Only string values are stored. A property of "true" reaches setUserQaLimit,
                // while a Boolean true or a missing key leaves ConfigData unchanged.
                if (isLimit instanceof String) {
                    LogUtils.e(">>>ConfigPresenter数据解析", (String) isLimit);
                    ConfigData.getInstance().setUserQaLimit((String) isLimit);
                }
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    public interface Callback {
        void onUserQaLimit(boolean isUserQaLimit);
    }

}
