/*
 * Generic REST access whose calls are wrapped as cold RxJava Observables; a concrete subclass
 * supplies the base URL and binds T. Each verb builds a ClientResource and adds the sdp-biz-type
 * header. It then makes the request and converts the body to the class that getTargetClass finds
 * by reflection, emitting the value. A ResourceException goes through processError and reaches the
 * subscriber as a DaoException, and onCompleted is then called on both paths. The request runs
 * only when the Observable is subscribed.
 */
package com.nd.sdp.live.core.base.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

public abstract class RxDao<T> extends RestDao<T> {

    /**
     * Finds T by walking up from the runtime class until a superclass is declared with type
     * arguments, then takes the first argument. For example, LiveDao extends RxDao<Live> gives
     * Live at once. SubDao extends LiveDao starts at the plain Class LiveDao, steps up, and finds
     * RxDao<Live>. The chain must bind T to a concrete class, or the casts below fail.
     */
    protected Class<T> getTargetClass() {
        Class clazz = getClass();
        Type type = clazz.getGenericSuperclass();

        while ((type instanceof Class)) {
            // 父类不带泛型参数时继续向上查找，直到找到带具体类型的ParameterizedType
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
            if (clazz == Object.class) {
                break;
            }
        }

        Class<T> t = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        AppDebugUtils.logd(getClass().getSimpleName(), "t=" + t);
        return t;
    }

    /**
     *  查询参数中会追加当前组织的org_id
     * @param query
     * @return 返回一个根节点为T类型的json
     */
    public Observable<T> getAppendOrgid(@NonNull final ArrayMap<String, String> query) {
        // Works like get(query) but first adds the current organisation id. Its header rule is
        // only the SDP_BIZ_TYPE_VALUE check, with no host-specific value.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Uri.Builder builder = Uri.parse(getResourceUri()).buildUpon();
                // A null query makes no request and reports a plain Exception instead.
                if (builder != null && query != null) {

                    // This writes into the caller's map, replacing any org_id already there, so
                    // the parameter is sent once with the current organisation value.
                    query.put("org_id", String.valueOf(SmartLiveSDPManager.instance.getOrgID()));

                    // Each map entry becomes one query parameter, in the map's iteration order.
                    for (String key : query.keySet()) {
                        builder = builder.appendQueryParameter(key, query.get(key));
                    }

                    Uri uri = builder.build();

                    ClientResource clientResource = new ClientResource(uri.toString());
                    try {
                        if(!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                            clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                        }
                        T data = clientResource.get(getTargetClass());
                        subscriber.onNext(data);
                    } catch (ResourceException e) {
                        subscriber.onError(processError(e));
                    }
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception());
                }
            }
        });
    }

    /**
     *
     * @param query
     * @return 返回一个根节点为T类型的json
     */
    public Observable<T> get(@NonNull final ArrayMap<String, String> query) {
        // Appends every query entry to getResourceUri() and sends a GET, converting the response
        // to T.
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {
                Uri.Builder builder = Uri.parse(getResourceUri()).buildUpon();
                if (builder != null && query != null) {
                    for (String key : query.keySet()) {
                        builder = builder.appendQueryParameter(key, query.get(key));
                    }

                    Uri uri = builder.build();

                    ClientResource clientResource = new ClientResource(uri.toString());
                    // Gift profit and order hosts get a fixed biz type, the others SDP_BIZ_TYPE_VALUE when set.
                    if(uri.toString().contains(SmartLiveEnvironment.getLiveGiftProfitServerHost()) ||
                            uri.toString().contains(SmartLiveEnvironment.getLiveGiftOrderServerHost())) {
                        // The test is a substring match against the whole URI string, query
                        // parameters included.
                        clientResource.addHeader("sdp-biz-type", "im-broadcasts");
                    } else {
                        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                            clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                        }
                    }

                    try {
                        T data = clientResource.get(getTargetClass());
                        subscriber.onNext(data);
                    } catch (ResourceException e) {
                        subscriber.onError(processError(e));
                    }
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception());
                }
            }
        });
    }

    /**
     * Calls ClientResource.post with only the target class, so no request object is passed, and
     * emits the converted response.
     */
    public Observable<T> post() {
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {

                ClientResource clientResource = new ClientResource(getResourceUri());

                try {

                    if(!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                        clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                    }

                    T data = clientResource.post(getTargetClass());
                    subscriber.onNext(data);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * param is handed to ClientResource.patch as the request object, and the response is converted
     * to T.
     */
    public Observable<T> patch(final Object param) {
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {

                ClientResource clientResource = new ClientResource(getResourceUri());

                try {
                    if(!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                        clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                    }
                    T data = clientResource.patch(param, getTargetClass());
                    subscriber.onNext(data);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Same flow as patch, but uses ClientResource.put with param.
     */
    public Observable<T> put(final Object param) {
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {

                ClientResource clientResource = new ClientResource(getResourceUri());

                try {
                    if(!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                        clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                    }
                    T data = clientResource.put(param, getTargetClass());
                    subscriber.onNext(data);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Because the item type is Void, a successful call emits one null item followed by
     * onCompleted.
     */
    public Observable<Void> delete() {
        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {

                ClientResource clientResource = new ClientResource(getResourceUri());

                try {
                    if(!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                        clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                    }
                    clientResource.delete(getTargetClass());
                    subscriber.onNext(null);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Logs the resource URI as a warning and prints the cause's stack trace. It then wraps the
     * original exception in a DaoException, so every verb reports the same error type.
     */
    private DaoException processError(ResourceException e) {
        Log.w(getClass().getSimpleName(), getUri());
        ThrowableExtension.printStackTrace(e.getCause());
        return new DaoException(e);
    }

    public String getUri() {
        return getResourceUri();
    }

    /**
     * Must return the full base URL. get and getAppendOrgid append query parameters to it, and the
     * other verbs use it unchanged.
     */
    @Override
    protected abstract String getResourceUri();
}
