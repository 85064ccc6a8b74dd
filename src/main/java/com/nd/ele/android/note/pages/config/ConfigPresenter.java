/*
 * Loads the note component's settings from the config center, stores them in ConfigData, and can
 * report the resulting user-note-limit flag through a Callback. Both public entry points run the
 * request on an IO thread and observe on the main thread. triggerConfig only refreshes ConfigData,
 * while getConfig also forwards the flag to the callback set with setCallback.
 * getConfigFromConfigCentral builds the request for the ele-note component and business type, and
 * formatConfig copies the user_note_limit property from the first response into ConfigData.
 */
package com.nd.ele.android.note.pages.config;

import android.text.TextUtils;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.centralsdk.ConfigCentralManager;
import com.nd.sdp.android.centralsdk.dao.IConfigCentralResultListener;
import com.nd.sdp.android.centralsdk.model.ConfigFormatCode;
import com.nd.sdp.android.centralsdk.model.ConfigResponse;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 配置数据加载相关操作
 */
public class ConfigPresenter {

    private static final String TAG = ConfigPresenter.class.getSimpleName(); 

    private Callback mCallback;

    public ConfigPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 触发配置数据加载（仅触发 不需要回执结果）
     */
    public void triggerConfig() {
        // Subscribes without a subscriber, so no result is delivered; the useful effect is the
        // ConfigData update inside the config-center listener.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                getConfigFromConfigCentral(false, null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 获取配置项数据（需要回执结果）
     */
    public void getConfig() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The subscriber is passed on so the config-center listener can emit the flag once
                // it has a result.
                getConfigFromConfigCentral(true, subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures already arrive as onNext. This path covers errors
                        // raised in the stream itself and still reports the stored flag.
                        if (mCallback != null) {
                            mCallback.onUserNoteLimit(ConfigData.getInstance().isUserNoteLimit());
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // mCallback is read at delivery time, so a callback set or cleared after
                        // getConfig was called still takes effect.
                        if (mCallback != null) {
                            mCallback.onUserNoteLimit(aBoolean);
                        }
                    }
                });
    }

    /**
     * Nothing is emitted unless isSendResult is true and the subscriber is non-null; triggerConfig
     * passes false and null.
     */
    private static void getConfigFromConfigCentral(final boolean isSendResult, final Subscriber<? super Boolean> subscriber) {
        List<ConfigFormatCode> formatCodes = new ArrayList<>();
        formatCodes.add(new ConfigFormatCode("com.nd.sdp.component:ele-note"));

        String bizType = ElearningConfigs.getBizType();
        // An empty business type is sent instead of null.
        if (TextUtils.isEmpty(bizType)) {
            bizType = "";
        }

        ConfigCentralManager.instance().getConfigCentral().getConfigListByBizType(new IConfigCentralResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(List<ConfigResponse> list) {
                formatConfig(list);
                if (isSendResult && subscriber != null) {
                    subscriber.onNext(ConfigData.getInstance().isUserNoteLimit());
                }
            }

            @Override
            public void onError(String msg) {
                if (isSendResult && subscriber != null) {
                    // A failure leaves ConfigData untouched, so the flag reported is whatever an
                    // earlier load stored, or false if none did.
                    subscriber.onNext(ConfigData.getInstance().isUserNoteLimit());
                }
            }
        }, formatCodes, bizType, false);
    }

    /**
     * Only the first response is read, and the value is stored only when the user_note_limit key
     * holds a String. Any other shape leaves the previous setting in place; for example, a numeric
     * 1 would not turn the limit on.
     */
    private static void formatConfig(List<ConfigResponse> configCentralList) {
        if (configCentralList != null && !configCentralList.isEmpty()) {
            ConfigResponse configResponse = configCentralList.get(0);
            if (configResponse != null) {
                Map<String, Object> configProperties = configResponse.getProperties();
                if (configProperties != null && !configProperties.isEmpty() && configProperties.containsKey("user_note_limit")) {
                    Object configValue = configProperties.get("user_note_limit");
                    if (configValue instanceof String) {
                        ConfigData.getInstance().setUserNoteLimit((String) configValue);
                    }
                }
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives true when the user note limit is on.
     */
    public interface Callback {
        void onUserNoteLimit(boolean isUserNoteLimit);
    }

}
