/*
 * Static helpers that read settings from the config central SDK and keep two bug-feedback strings
 * in local preferences. getConfigList wraps a blocking config central request in an Observable.
 * getConfigProperties builds on it to pick out the properties of one format code. The feedback
 * getters and setters store their values under a key scoped to the app package and the current
 * user.
 */
package com.nd.module_im.appFactoryComponent;

import android.text.TextUtils;

import com.nd.sdp.android.centralsdk.ConfigCentralManager;
import com.nd.sdp.android.centralsdk.IConfigCentralRequest;
import com.nd.sdp.android.centralsdk.model.ConfigFormatCode;
import com.nd.sdp.android.centralsdk.model.ConfigResponse;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class ConfigCentralUtils {

    public ConfigCentralUtils() {}

    /**
     * Requests configs for one format code, then returns the properties of the first response
     * whose format code equals it exactly. For example, with responses [no format, "b", "a"] and a
     * request for "a", the first two are skipped and the third is used. A null list or no match
     * completes without emitting anything.
     */
    public static Observable<Map<String, Object>> getConfigProperties(final String formatCode) {

        Observable<List<ConfigResponse>> observable = getConfigList(formatCode);
        return observable.flatMap(new Func1<List<ConfigResponse>, Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call(List<ConfigResponse> configResponses) {

                return toProperties(configResponses);
            }

            private Observable<Map<String, Object>> toProperties(List<ConfigResponse> configResponses) {

                ConfigResponse targetResponse = null;
                if (configResponses != null) {
                    for (ConfigResponse configResponse : configResponses) {
                        ConfigFormatCode responseFormatCode = configResponse.getResponse();
                        // A response without a format object cannot be matched, so it is skipped
                        // instead of being dereferenced.
                        if (responseFormatCode == null) {
                            continue;
                        }
                        String code = responseFormatCode.getFormaCode();
                        if (!TextUtils.isEmpty(code) && TextUtils.equals(formatCode, code)) {
                            targetResponse = configResponse;
                            break;
                        }
                    }
                }
                if (targetResponse != null) {
                    return Observable.just(targetResponse.getProperties());
                } else {
                    return Observable.empty();
                }
            }
        });
    }

    /**
     * Cold Observable: the request runs on the subscribing thread each time someone subscribes,
     * since no scheduler is set here. Callers choose the thread.
     */
    public static Observable<List<ConfigResponse>> getConfigList(final String... codes) {

        return Observable.create(new Observable.OnSubscribe<List<ConfigResponse>>() {
            @Override
            public void call(Subscriber<? super List<ConfigResponse>> subscriber) {
                fetchConfigs(subscriber);
            }

            private void fetchConfigs(Subscriber<? super List<ConfigResponse>> subscriber) {
                try {
                    IConfigCentralRequest cs = ConfigCentralManager.instance().getConfigCentral();
                    List<ConfigFormatCode> fcs = new ArrayList<>();
                    // Each code becomes one ConfigFormatCode. With no codes, an empty request list
                    // is sent.
                    for (String code : codes) {
                        ConfigFormatCode fc = new ConfigFormatCode(code);
                        fcs.add(fc);
                    }
                    List<ConfigResponse> responses = cs.getConfigListByBizType(fcs, "", true);
                    subscriber.onNext(responses);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }


    public static String getBugFeedBackUid() {
        return Remember.getString(buildCacheKey("im_bug_feedback_uid"), null);
    }

    public static String getBugFeedBackName() {
        return Remember.getString(buildCacheKey("im_bug_feedback_name"), null);
    }

    public static void setBugFeedBackName(String name) {
        Remember.putString(buildCacheKey("im_bug_feedback_name"), name);
    }

    public static void setBugFeedBackUid(String uid) {
        Remember.putString(buildCacheKey("im_bug_feedback_uid"), uid);
    }

    /**
     * The key is the package name, then the current user's uid, then the given key, joined with no
     * separator. A stored value therefore belongs to one app and one user.
     */
    private static String buildCacheKey(String key) {
        AppFactory factory = AppFactory.instance();
        return factory.getIApfApplication().getApplicationContext().getPackageName() + factory.getUid() + key;
    }

}
