/*
 * Builds Retrofit services for the note pages from hosts read from the app's config, using one
 * shared Jackson mapper. Each getter call creates a new service object. When the configured host
 * is null or blank, create returns a dynamic proxy whose methods all return an error Observable
 * instead of a Retrofit client.
 */
package com.nd.ele.android.note.service;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit.RestAdapter;
import rx.Observable;

/**
 * The note pages' services, on the hosts of the settings (servers "note_api" and "note_gateway");
 * with no host a call fails with "no host".
 */
public final class DataLayer {

    private static final DataLayer INSTANCE = new DataLayer();
    /**
     * With FAIL_ON_UNKNOWN_PROPERTIES turned off, a response can carry fields the model classes
     * lack without failing the parse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private DataLayer() {
    }

    public static DataLayer getInstance() {
        return INSTANCE;
    }

    public NoteService getNoteService() {
        return create(EleConfigPropertyUtils.getServerHost("note_api", "host"), NoteService.class);
    }

    public NoteGatewayService getGateWayService() {
        return create(EleConfigPropertyUtils.getServerHost("note_gateway", "host"), NoteGatewayService.class);
    }

    private static <T> T create(String host, Class<T> service) {
        String endpoint = host == null ? "" : host.replaceAll("/+$", "");
        if (TextUtils.isEmpty(endpoint)) {
            return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Every method of both service interfaces returns an Observable, so a
                            // missing host reaches callers through their ordinary onError path.
                            return Observable.error(new IllegalStateException("no host"));
                        }
                    }));
        }
        return new RestAdapter.Builder().setEndpoint(endpoint).setConverter(new JsonConverter(MAPPER))
                .build().create(service);
    }
}
