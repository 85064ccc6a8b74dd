/*
 * Fetches the broadcast product list from the live server as an RxJava Observable and keeps the
 * latest result in a static field. Nothing is requested until subscription, and each subscription
 * sends a new GET inside the subscribing call. The JSON array is parsed with Jackson, stored in
 * ProductConfig.sProducts, and then emitted.
 */
package com.nd.sdp.live.core.base.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Description：产品信息接口
 */
public class ProductDao {

    public static class ProductConfig{
        /**
         * Process-wide copy of the last list that get() fetched. It is null until a fetch
         * finishes, and each later fetch that does not throw ResourceException replaces it, even
         * when the parsed value is null.
         */
        public static List<Product> sProducts;
    }


    public Observable<List<Product>> get() {
        return Observable.create(new Observable.OnSubscribe<List<Product>>() {
            @Override
            public void call(Subscriber<? super List<Product>> subscriber) {
                // The endpoint is the live server host from SmartLiveEnvironment plus a fixed
                // path, with no query parameters.
                Uri.Builder builder = Uri.parse(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/product").buildUpon();
                Uri uri = builder.build();
                ClientResource clientResource = new ClientResource(uri.toString());

                try {
                    // The sdp-biz-type header is sent only when SDP_BIZ_TYPE_VALUE is neither null
                    // nor empty.
                    if(!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                        clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                    }

                    // The converter turns the response text into List<Product> through a
                    // TypeReference, which keeps the Product element type that a plain List.class
                    // would lose to erasure.
                    List<Product> products = (List<Product>) clientResource.get(new IJsonConverter() {
                        @Override
                        public Object toObject(String s) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            List<Product> products = null;

                            try {
                                products = objectMapper.readValue(s, new TypeReference<List<Product>>() {});
                            } catch (IOException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                            return products;
                        }

                        @Override
                        public String toJson(Object o) {
                            return null;
                        }
                    });

                    ProductConfig.sProducts = products;

                    subscriber.onNext(products);
                }catch (ResourceException e){
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        });
    }
}
