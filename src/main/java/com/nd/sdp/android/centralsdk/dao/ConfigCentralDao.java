/*
 * Answers config centre queries either from configurations received earlier or by a GET whose
 * answer is filtered and parsed. The blocking query normalises its inputs and tries the cache when
 * allowed; otherwise it fetches and stores each response under its business type and format code.
 * The asynchronous query runs the blocking one on a pooled thread and posts success or failure to
 * the main thread. All callers of one instance share the cache.
 */
package com.nd.sdp.android.centralsdk.dao;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.centralsdk.IConfigCentralRequest;
import com.nd.sdp.android.centralsdk.model.ConfigFormatCode;
import com.nd.sdp.android.centralsdk.model.ConfigResponse;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queries the config centre over REST and keeps the configurations it receives.
 * <p>
 * Request: {@code GET ${ConfigCentralBaseUrl}/v0.1/configs?biz_type=<type>&format_codes=<c1>,<c2>};
 * the host is the global http argument {@link #BASE_URL_KEY}. Answer:
 * {@code {"items": [{"format_code": "...", "biz_type": "...", "properties": {...}}]}}; of these, only
 * the configurations of the codes asked for (and of the business type, when an item names one)
 * are taken.
 * <p>
 * The configurations received are kept by business type and format code; a query with
 * {@code useCache} is answered from them when every requested code is there.
 */
public class ConfigCentralDao implements IConfigCentralRequest {

    /** The global http argument holding the base address of the config centre. */
    public static final String BASE_URL_KEY = "ConfigCentralBaseUrl";

    /**
     * The base address comes from the global argument; biz_type and format_codes are bound for
     * each request in fetch.
     */
    static final String API = "${" + BASE_URL_KEY + "}/v0.1/configs?biz_type=${biz_type}&format_codes=${format_codes}";

    /**
     * Unknown fields in an item are ignored when it is read into a ConfigResponse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Configurations received, by business type then format code. */
    private final Map<String, Map<ConfigFormatCode, ConfigResponse>> mCache = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public List<ConfigResponse> getConfigListByBizType(List<ConfigFormatCode> formatCodes, String bizType,
                                                       boolean useCache) throws DaoException {
        // A null type becomes "" and null codes become an empty list, so the cache key and the
        // request never see null.
        String type = bizType == null ? "" : bizType;
        List<ConfigFormatCode> codes = formatCodes == null ? new ArrayList<ConfigFormatCode>() : formatCodes;
        if (useCache) {
            List<ConfigResponse> cached = fromCache(codes, type);
            if (cached != null) {
                return cached;
            }
        }
        // A server answer is taken and stored even when useCache is false, so later cached queries
        // can use it.
        List<ConfigResponse> responses = fetch(codes, type);
        Map<ConfigFormatCode, ConfigResponse> byCode = mCache.get(type);
        if (byCode == null) {
            byCode = new ConcurrentHashMap<>();
            mCache.put(type, byCode);
        }
        // Each response is stored under its own format code object within the requested type; a
        // response with no code is returned but not stored.
        for (ConfigResponse response : responses) {
            if (response != null && response.getResponse() != null && response.getResponse().getFormaCode() != null) {
                byCode.put(response.getResponse(), response);
            }
        }
        return responses;
    }

    @Override
    public void getConfigListByBizType(final IConfigCentralResultListener listener,
                                       final List<ConfigFormatCode> formatCodes, final String bizType,
                                       final boolean useCache) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the pool thread; only a DaoException is turned into onError,
                    // with its message.
                    final List<ConfigResponse> result = getConfigListByBizType(formatCodes, bizType, useCache);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked on the main thread, so a null listener still
                            // lets the query and the cache update run.
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final DaoException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    private void deliver(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /**
     * @return the cached configurations of all the codes, in their order; null when one is missing
     */
    private List<ConfigResponse> fromCache(List<ConfigFormatCode> codes, String bizType) {
        Map<ConfigFormatCode, ConfigResponse> byCode = mCache.get(bizType);
        // An empty list of codes is never answered from the cache, so it always goes to the
        // server.
        if (byCode == null || codes.isEmpty()) {
            return null;
        }
        List<ConfigResponse> result = new ArrayList<>(codes.size());
        for (ConfigFormatCode code : codes) {
            // A null code or one that is not stored makes the whole answer a miss: with codes A
            // and B and only A stored, the method returns null and everything is fetched again.
            ConfigResponse response = code == null ? null : byCode.get(code);
            if (response == null) {
                return null;
            }
            result.add(response);
        }
        return result;
    }

    private List<ConfigResponse> fetch(List<ConfigFormatCode> codes, String bizType) throws DaoException {
        StringBuilder joined = new StringBuilder();
        for (ConfigFormatCode code : codes) {
            // Null and empty codes are left out of the list, so codes A, null and B give "A,B".
            if (code == null || TextUtils.isEmpty(code.getFormaCode())) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(code.getFormaCode());
        }
        ClientResource resource = new ClientResource(API);
        resource.bindArgument("biz_type", bizType);
        resource.bindArgument("format_codes", joined.toString());
        String body;
        try {
            // A failed request becomes a DaoException wrapping the ResourceException, so callers
            // see one exception type.
            body = resource.get();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        List<ConfigResponse> result = new ArrayList<>();
        // An empty body gives an empty list, not an error.
        if (TextUtils.isEmpty(body)) {
            return result;
        }
        // When no code had text, wanted stays empty and every item with a format code is kept.
        Set<String> wanted = new HashSet<>();
        for (ConfigFormatCode code : codes) {
            if (code != null && !TextUtils.isEmpty(code.getFormaCode())) {
                wanted.add(code.getFormaCode());
            }
        }
        try {
            JsonNode items = MAPPER.readTree(body).get("items");
            if (items == null || !items.isArray()) {
                return result;
            }
            for (JsonNode item : items) {
                // Only the configurations asked for are answered, whatever else the server sends.
                String formatCode = item.path("format_code").asText(null);
                if (formatCode == null || (!wanted.isEmpty() && !wanted.contains(formatCode))) {
                    continue;
                }
                JsonNode itemBizType = item.get("biz_type");
                // An item naming another business type is skipped, and one with no biz_type or a
                // null one is kept. When A is asked for in type x, an item of A in type y is
                // dropped and an item of A with no type is taken.
                if (itemBizType != null && !itemBizType.isNull() && !bizType.equals(itemBizType.asText())) {
                    continue;
                }
                result.add(MAPPER.treeToValue(item, ConfigResponse.class));
            }
        } catch (IOException e) {
            // Unreadable JSON is reported as a DaoException with an unknown-connector status and
            // the parser's message.
            throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN,
                    "cannot read the config centre answer: " + e.getMessage(), e);
        }
        return result;
    }
}
