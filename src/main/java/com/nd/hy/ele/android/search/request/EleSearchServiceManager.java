/*
 * Builds Retrofit clients for the search and counter services, each pointed at the host stored
 * under its key in the global HTTP arguments. Both share one Jackson mapper for reading replies. A
 * missing or empty host throws IllegalStateException when the client is created, and
 * ElePageSectionProvider catches it.
 */
package com.nd.hy.ele.android.search.request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import retrofit.RestAdapter;

/**
 * The search and counter services on the hosts of their global HTTP arguments
 * ("EleSearchBaseUrl", "EleSearchCounterBaseUrl"); with no host the call fails with "no host".
 */
public class EleSearchServiceManager {

    public static final String SEARCH_BASE_URL_KEY = "EleSearchBaseUrl";
    public static final String COUNTER_BASE_URL_KEY = "EleSearchCounterBaseUrl";

    /**
     * Ignores unknown reply fields, so extra fields sent by a service do not fail the parse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public ClientApi getClientApi() {
        return create(SEARCH_BASE_URL_KEY, ClientApi.class);
    }

    public CounterClientApi getCounterClientApi() {
        return create(COUNTER_BASE_URL_KEY, CounterClientApi.class);
    }

    private static <T> T create(String hostKey, Class<T> api) {
        Object host = GlobalHttpConfig.getArgument(hostKey);
        // Trailing slashes are stripped so the endpoint joins the paths, which start with a slash,
        // with a single slash; a host ending in two slashes loses both.
        String endpoint = host == null ? "" : host.toString().replaceAll("/+$", "");
        if (endpoint.length() == 0) {
            throw new IllegalStateException("no host: " + hostKey);
        }
        return new RestAdapter.Builder().setEndpoint(endpoint).setConverter(new JsonConverter(MAPPER))
                .build().create(api);
    }
}
