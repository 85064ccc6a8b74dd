package com.nd.hy.android.refactor.elearning.carlibrary.store;

import android.text.TextUtils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.refactor.elearning.carlibrary.SdpConfigUtil;
import com.nd.hy.android.refactor.elearning.carlibrary.TempUrl;
import com.nd.hy.android.refactor.elearning.carlibrary.api.ResourceConfigClientApi;
import com.nd.hy.android.refactor.elearning.carlibrary.requst.common.RetrofitErrorHandler;
import com.nd.hy.android.refactor.elearning.carlibrary.resourceConfig.ResourceConfigVo;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempDataVo;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import rx.Observable;
import rx.functions.Func1;

/**
 * Reads the resource types and their card templates from the resource configuration service,
 * whose host SdpConfigUtil takes from the component settings, in the asked language.
 */
public class GetResourceConfig {

    private static final GetResourceConfig INSTANCE = new GetResourceConfig();

    public static GetResourceConfig get() {
        return INSTANCE;
    }

    /**
     * Builds a new client on every call, so the host and the language always come from this call
     * and never from a cached client.
     */
    private ResourceConfigClientApi api(final String language) {
        // the host is read from the component settings in force now (the factory may have been
        // started again with other settings since an earlier request)
        SdpConfigUtil.initUrl();
        return new RestAdapter.Builder()
                .setEndpoint(TempUrl.INSTANCE.getResourceConfigUrl())
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // A null or empty language sends no Accept-Language header at all.
                        if (!TextUtils.isEmpty(language)) {
                            request.addHeader("Accept-Language", language);
                        }
                    }
                })
                .build()
                .create(ResourceConfigClientApi.class);
    }

    /** The resource types configured, in the language. */
    public Observable<List<ResourceConfigVo>> GetResourceConfigList(String language) {
        return api(language).getResourceConfigList();
    }

    /** The card templates of all the resource types configured, in the language. */
    public Observable<TempDataVo> bindTempDataVo(String language) {
        return GetResourceConfigList(language).map(new Func1<List<ResourceConfigVo>, TempDataVo>() {
            @Override
            public TempDataVo call(List<ResourceConfigVo> resourceConfigVos) {
                List<TempData> items = new ArrayList<>();
                // A null answer gives an empty item list, never a null one.
                if (resourceConfigVos != null) {
                    for (ResourceConfigVo resourceConfigVo : resourceConfigVos) {
                        // Types without templates add nothing.
                        if (resourceConfigVo.getTemplates() == null) {
                            continue;
                        }
                        for (TempData tempData : resourceConfigVo.getTemplates()) {
                            // A template keeps its own res_type; only a missing one takes its
                            // type's code. TempFactoty needs it for the key, and skips templates
                            // that lack one.
                            if (tempData.getResType() == null) {
                                // This changes the objects of the answer themselves, not copies.
                                tempData.setResType(resourceConfigVo.getResourceType());
                            }
                            items.add(tempData);
                        }
                    }
                }
                TempDataVo tempDataVo = new TempDataVo();
                // The version is never set here and stays 0.
                tempDataVo.setItems(items);
                return tempDataVo;
            }
        });
    }
}
