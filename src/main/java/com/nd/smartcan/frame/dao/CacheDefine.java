/*
 * Holds the machinery behind CacheDao: a per-request state object that builds the cache key, one
 * layer for single entities, one for paged lists, and the listener interfaces for async results.
 * Sync reads run on the caller's thread. Async reads take a snapshot of params, options, key and
 * expiry on the caller's thread, then run on a shared daemon pool and pass each callback through
 * the listener's handler. Both layers read and write the store only through the DAO's readCache
 * and writeCache, and fetch through the DAO's execute with GET.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 带缓存数据访问（{@link CacheDao}）的数据层与回调。
 * <p>
 * 缓存规则：同一命名空间下，以“地址模板 + 参数 + 选项”（列表再加分页位置）为键保存响应。
 * 不强制请求且有未过期的缓存时直接用缓存；否则向服务端请求并更新缓存。
 * 同步取数据时连不上服务端（没有响应）而有（已过期的）缓存，返回缓存。异步取数据时有缓存就先回调缓存（注明是否过期），
 * 强制请求、没有缓存或缓存过期时再回调服务端数据或异常，最后回调 done()。
 */
public final class CacheDefine {

    /**
     * Cached pool: each async read gets an idle or new daemon thread, so concurrent reads do not
     * wait behind each other and the threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "maf-cache-dao");
            thread.setDaemon(true);
            return thread;
        }
    });

    private CacheDefine() {
    }

    /**
     * 单个数据的异步回调，在 {@link #getCallBackLooperHandler()} 的线程上调用（为 null 时在工作线程上）
     */
    public interface IDataRetrieveListener<T> {

        /**
         * isExpire is true when the delivered cache entry is past the define's expiry; a server
         * result or an exception then follows.
         */
        void onCacheDataRetrieve(T data, boolean isExpire);

        void onServerDataRetrieve(T data);

        void onException(Exception e);

        /**
         * Always the last call of an async read, after the cache, server or exception calls,
         * including after an exception.
         */
        void done();

        /**
         * Read on the worker thread at the start of each async read; null makes every callback run
         * on that worker thread.
         */
        Handler getCallBackLooperHandler();
    }

    /**
     * 列表数据的异步回调；extInfo 是响应中 items 以外的字段（如 count）
     */
    public interface IListDataRetrieveListener<T> {

        /**
         * isTimeOut means the same as isExpire for single data. extInfo stays empty when the
         * cached response was a bare array.
         */
        void onCacheDataRetrieve(List<T> list, Map<String, Object> extInfo, boolean isTimeOut);

        void onServerDataRetrieve(List<T> list, Map<String, Object> extInfo);

        void onException(Exception e);

        void done();

        Handler getCallBackLooperHandler();
    }

    /**
     * 一次取数据的请求状态：数据源定义、参数（填地址占位符，其余作为查询参数）和选项
     */
    public static class DataLayer {

        private final DataSourceDefine mDefine;
        /**
         * Insertion order is kept for the request itself; the cache key sorts its own copy, so
         * order never changes the key.
         */
        private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();
        private final Map<String, Object> mOptions = new LinkedHashMap<String, Object>();

        public DataLayer(DataSourceDefine define) {
            mDefine = define;
        }

        public DataSourceDefine getDefine() {
            return mDefine;
        }

        /**
         * Replaces any existing value under the same name.
         */
        public void bindParam(String name, Object value) {
            mParams.put(name, value);
        }

        public void applyParam(Map<String, ?> params) {
            if (params != null) {
                mParams.putAll(params);
            }
        }

        /**
         * Options build up across calls until reset; a null map leaves them unchanged.
         */
        public void setOptions(Map<String, ?> options) {
            if (options != null) {
                mOptions.putAll(options);
            }
        }

        /**
         * 清掉参数和选项
         */
        public void reset() {
            mParams.clear();
            mOptions.clear();
        }

        /**
         * Returns a copy, so a snapshot taken for an async read is not changed by a later reset or
         * applyParam on the shared layer.
         */
        Map<String, Object> params() {
            return new LinkedHashMap<String, Object>(mParams);
        }

        Map<String, Object> options() {
            return new LinkedHashMap<String, Object>(mOptions);
        }

        /**
         * The key joins the api, the sorted params and the sorted options with spaces. Example:
         * api "/users/${id}", params {id=7, $limit=20} and no options give "/users/${id}
         * {$limit=20, id=7} {}". Values are compared as text, so 7 and "7" give the same key.
         * Params are passed in, which lets list paging add its own, while options are read from
         * the layer.
         */
        String cacheKey(Map<String, Object> params) {
            return mDefine.getApi() + " " + sorted(params) + " " + sorted(mOptions);
        }

        private static String sorted(Map<String, ?> map) {
            Map<String, String> sorted = new TreeMap<String, String>();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // String.valueOf turns null keys and values into "null", so a null entry still
                // takes part in the key.
                sorted.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            return sorted.toString();
        }
    }

    /**
     * 单个数据的数据层
     */
    public static class DetailDataLayer<T> {

        private final CacheDao<T> mDao;
        private final DataLayer mDataLayer;

        /**
         * Package-private: only CacheDao creates layers, handing each its own DataLayer built from
         * the define.
         */
        DetailDataLayer(CacheDao<T> dao, DataSourceDefine define) {
            mDao = dao;
            mDataLayer = new DataLayer(define);
        }

        public DataLayer getDataLayer() {
            return mDataLayer;
        }

        public void reset() {
            mDataLayer.reset();
        }

        public void applyParam(Map<String, ?> params) {
            mDataLayer.applyParam(params);
        }

        public void setOptions(Map<String, ?> options) {
            mDataLayer.setOptions(options);
        }

        /**
         * 同步取数据（见 {@link CacheDefine} 的缓存规则）
         *
         * @param isForceRequest true 时不用缓存，直接向服务端请求
         */
        public T get(boolean isForceRequest) throws DaoException {
            // One copy serves both the key and the request, so they always agree.
            Map<String, Object> params = mDataLayer.params();
            String key = mDataLayer.cacheKey(params);
            // A forced request never reads the cache, so it has no stale entry to fall back on
            // below.
            CacheStore.Entry entry = isForceRequest ? null : mDao.readCache(CacheStore.KIND_DETAIL, key);
            // A fresh entry is returned as-is; the define's expiry is passed to Entry.isExpired to
            // decide freshness.
            if (entry != null && !entry.isExpired(mDataLayer.getDefine().getExpire())) {
                return mDao.toEntity(entry.data);
            }
            String json;
            try {
                json = fetch(params);
            } catch (DaoException e) {
                // Only failures that got no server answer fall back to the cached entry, which is
                // expired at this point. A failure with any other status is rethrown even when a
                // cache entry exists.
                if (entry != null && isNetworkFailure(e)) {
                    return mDao.toEntity(entry.data);
                }
                throw e;
            }
            // The raw response is stored first, and the entity is then built from that same text.
            mDao.writeCache(CacheStore.KIND_DETAIL, key, json);
            return mDao.toEntity(json);
        }

        /**
         * 异步取数据（见 {@link CacheDefine} 的缓存规则）
         */
        public void get(final IDataRetrieveListener<T> listener, final boolean isForceRequest) {
            // The snapshot is taken on the caller's thread, while CacheDao still holds the layer's
            // lock; the task below touches no shared layer state except the final define.
            final Map<String, Object> params = mDataLayer.params();
            final Map<String, Object> options = mDataLayer.options();
            final String key = mDataLayer.cacheKey(params);
            final int expire = mDataLayer.getDefine().getExpire();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Handler handler = listener.getCallBackLooperHandler();
                    // Stays true when there is no cache entry, so a miss always goes to the
                    // server.
                    boolean needServer = true;
                    try {
                        // Unlike the sync get, the cache is read even when forced, so a forced
                        // request still reports the cached value first and then the server one.
                        CacheStore.Entry entry = mDao.readCache(CacheStore.KIND_DETAIL, key);
                        if (entry != null) {
                            final boolean expired = entry.isExpired(expire);
                            // Converted on the worker thread before posting, so a conversion error
                            // skips the cache callback and is reported through onException
                            // instead.
                            final T data = mDao.toEntity(entry.data);
                            // Example: an expired entry, not forced, gives
                            // onCacheDataRetrieve(data, true), then server data or onException,
                            // then done. A fresh entry, not forced, gives only the cache callback
                            // and done.
                            needServer = isForceRequest || expired;
                            deliver(handler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCacheDataRetrieve(data, expired);
                                }
                            });
                        }
                        if (needServer) {
                            String json = fetch(params, options);
                            mDao.writeCache(CacheStore.KIND_DETAIL, key, json);
                            final T data = mDao.toEntity(json);
                            deliver(handler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onServerDataRetrieve(data);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        deliver(handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onException(e);
                            }
                        });
                    }
                    // Outside the try, so done follows every path. With a handler, all callbacks
                    // are posted in order to the same queue.
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.done();
                        }
                    });
                }
            });
        }

        private String fetch(Map<String, Object> params) throws DaoException {
            // The sync path reads the options from the live layer; CacheDao holds the layer's lock
            // during the sync get.
            return fetch(params, mDataLayer.options());
        }

        private String fetch(Map<String, Object> params, Map<String, Object> options) throws DaoException {
            // A GET with no body, where the params and options are passed to the DAO along with
            // the define's api.
            return mDao.execute("GET", mDataLayer.getDefine().getApi(), null, params, options);
        }
    }

    /**
     * 列表数据的数据层，按页取数据（每页 {@link #getPageSize()} 条）
     */
    public static class ListDataLayer<T> {

        private static final int DEFAULT_PAGE_SIZE = 20;

        private final CacheDao<T> mDao;
        private final DataLayer mDataLayer;
        /**
         * Fixed at 20 with no setter, so every page uses the same limit.
         */
        private final int mPageSize = DEFAULT_PAGE_SIZE;
        /**
         * Item offset of the current page. It is volatile so a change made on one caller thread is
         * seen by the next caller.
         */
        private volatile int mOffset;

        ListDataLayer(CacheDao<T> dao, DataSourceDefine define) {
            mDao = dao;
            mDataLayer = new DataLayer(define);
        }

        public DataLayer getDataLayer() {
            return mDataLayer;
        }

        public int getPageSize() {
            return mPageSize;
        }

        /**
         * 清掉参数和选项，回到第一页
         */
        public void reset() {
            mDataLayer.reset();
            mOffset = 0;
        }

        public void applyParam(Map<String, ?> params) {
            mDataLayer.applyParam(params);
        }

        public void setOptions(Map<String, ?> options) {
            mDataLayer.setOptions(options);
        }

        /**
         * 同步取当前页（见 {@link CacheDefine} 的缓存规则）
         */
        public List<T> retrieveData(boolean isForceRequest) throws DaoException {
            // The key includes offset and limit, so each page is cached separately.
            Map<String, Object> params = pageParams(mOffset);
            String key = mDataLayer.cacheKey(params);
            CacheStore.Entry entry = isForceRequest ? null : mDao.readCache(CacheStore.KIND_LIST, key);
            if (entry != null && !entry.isExpired(mDataLayer.getDefine().getExpire())) {
                // ext is null here: sync callers get only the items, never the other response
                // fields.
                return parse(entry.data, null);
            }
            String json;
            try {
                json = fetch(params);
            } catch (DaoException e) {
                // The same fallback as the detail layer: an expired page is returned only when the
                // server gave no answer.
                if (entry != null && isNetworkFailure(e)) {
                    return parse(entry.data, null);
                }
                throw e;
            }
            mDao.writeCache(CacheStore.KIND_LIST, key, json);
            return parse(json, null);
        }

        /**
         * 异步取当前页（见 {@link CacheDefine} 的缓存规则）
         */
        public void retrieveData(IListDataRetrieveListener<T> listener, boolean isForceRequest) {
            // Uses the current offset, which CacheDao.list has just reset to 0.
            load(listener, mOffset, isForceRequest);
        }

        /**
         * 异步取下一页（向服务端请求）
         */
        public void nextPage(IListDataRetrieveListener<T> listener) {
            // Moves forward before loading: after list the offset is 0, the first nextPage loads
            // items 20 to 39 and the next loads 40 to 59. The offset stays moved whatever the
            // load's outcome.
            mOffset += mPageSize;
            // Forced, so the server is always asked; load still delivers a cached copy of that
            // page first.
            load(listener, mOffset, true);
        }

        private void load(final IListDataRetrieveListener<T> listener, int offset, final boolean isForceRequest) {
            // The offset is passed in rather than read inside the task, so the page is fixed at
            // call time.
            final Map<String, Object> params = pageParams(offset);
            final Map<String, Object> options = mDataLayer.options();
            final String key = mDataLayer.cacheKey(params);
            final int expire = mDataLayer.getDefine().getExpire();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Handler handler = listener.getCallBackLooperHandler();
                    try {
                        boolean needServer = true;
                        CacheStore.Entry entry = mDao.readCache(CacheStore.KIND_LIST, key);
                        if (entry != null) {
                            final boolean expired = entry.isExpired(expire);
                            // Each callback gets its own fresh ext map, so the cache and server
                            // deliveries do not share one.
                            final Map<String, Object> ext = new LinkedHashMap<String, Object>();
                            final List<T> list = parse(entry.data, ext);
                            // Example: a fresh cached page on nextPage is still followed by a
                            // server call, because nextPage forces it.
                            needServer = isForceRequest || expired;
                            deliver(handler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCacheDataRetrieve(list, ext, expired);
                                }
                            });
                        }
                        if (needServer) {
                            String json = fetch(params, options);
                            mDao.writeCache(CacheStore.KIND_LIST, key, json);
                            final Map<String, Object> ext = new LinkedHashMap<String, Object>();
                            final List<T> list = parse(json, ext);
                            deliver(handler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onServerDataRetrieve(list, ext);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        deliver(handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onException(e);
                            }
                        });
                    }
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.done();
                        }
                    });
                }
            });
        }

        /**
         * 参数加上分页：地址模板有 ${offset}/${limit} 时填它们，否则加查询参数 $offset/$limit
         */
        private Map<String, Object> pageParams(int offset) {
            // params() returns a copy, so adding paging values does not change the layer's own
            // map.
            Map<String, Object> params = mDataLayer.params();
            String api = String.valueOf(mDataLayer.getDefine().getApi());
            // Example: api "/items/${offset}/${limit}" gives offset=0 and limit=20 for the
            // placeholders; "/items" gives query params $offset=0 and $limit=20. A null api
            // becomes "null" and has no placeholders.
            boolean placeholders = api.contains("${offset}") || api.contains("${limit}");
            params.put(placeholders ? "offset" : "$offset", offset);
            params.put(placeholders ? "limit" : "$limit", mPageSize);
            return params;
        }

        private String fetch(Map<String, Object> params) throws DaoException {
            return fetch(params, mDataLayer.options());
        }

        private String fetch(Map<String, Object> params, Map<String, Object> options) throws DaoException {
            return mDao.execute("GET", mDataLayer.getDefine().getApi(), null, params, options);
        }

        /**
         * 响应是数组，或带 items 数组的对象（其余字段放进 ext）
         */
        private List<T> parse(String json, Map<String, Object> ext) throws DaoException {
            // A null or blank body is an immutable empty list and leaves ext untouched.
            if (json == null || json.trim().isEmpty()) {
                return Collections.emptyList();
            }
            ObjectMapper mapper = ClientResourceUtils.getObjectMapper();
            try {
                JsonNode root = mapper.readTree(json);
                JsonNode items = root;
                // For an object response, items comes from its "items" field and every other field
                // goes into ext as plain Java values. An array response is itself the item list
                // and adds nothing to ext.
                if (root.isObject()) {
                    items = root.get("items");
                    if (ext != null) {
                        Iterator<Map.Entry<String, JsonNode>> fields = root.fields();
                        while (fields.hasNext()) {
                            Map.Entry<String, JsonNode> field = fields.next();
                            if (!"items".equals(field.getKey())) {
                                ext.put(field.getKey(), mapper.treeToValue(field.getValue(), Object.class));
                            }
                        }
                    }
                }
                List<T> list = new ArrayList<T>();
                // A missing or non-array items field gives an empty, modifiable list rather than
                // an error.
                if (items != null && items.isArray()) {
                    for (JsonNode item : items) {
                        // Each element is converted to the DAO's entity type; one element that
                        // does not fit fails the whole page with IllegalArgumentException, which
                        // is wrapped below.
                        T value = mapper.convertValue(item, mDao.getEntityType());
                        list.add(value);
                    }
                }
                return list;
            } catch (IOException | IllegalArgumentException e) {
                // Parse and conversion errors become a DaoException with status
                // CONNECTOR_ERROR_UNKNOWN, keeping the cause.
                throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not convert json to a list of "
                        + mDao.getEntityType() + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * 请求没有得到服务端响应（连接器状态）
     */
    private static boolean isNetworkFailure(DaoException e) {
        // Any status whose code is at or above that of CONNECTOR_ERROR_UNKNOWN counts as no
        // answer; lower codes do not.
        return e.getStatus().getCode() >= Status.CONNECTOR_ERROR_UNKNOWN.getCode();
    }

    private static void deliver(Handler handler, Runnable runnable) {
        // Without a handler the callback runs at once on the current worker thread; with one it is
        // queued, and it runs later in posting order.
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
