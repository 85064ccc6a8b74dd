/*
 * Process-wide registry of business contexts. createBizContext makes a context with a random UUID
 * id, caches it and saves it at once. getBizContext returns the cached context, or else rebuilds
 * it from the storage given to setStorage and caches the result. Without a storage, contexts live
 * only in memory and cannot be found again after a restart.
 */
package com.nd.smartcan.commons.util.dataRelay;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 业务上下文管理：创建上下文、按 id 取回上下文；上下文通过设置的 {@link IBizContextStorage} 保存，
 * 进程重启后仍可按 id 取回
 */
public final class BizContextManager {

    private static final BizContextManager INSTANCE = new BizContextManager();

    /**
     * Volatile, and each method copies it into a local first, so a concurrent setStorage cannot
     * switch storage halfway through one save or load.
     */
    private volatile IBizContextStorage mStorage;
    private final Map<String, BizContext> mContexts = new HashMap<String, BizContext>();

    private BizContextManager() {
    }

    public static BizContextManager getInstance() {
        return INSTANCE;
    }

    public void setStorage(IBizContextStorage storage) {
        mStorage = storage;
    }

    /**
     * 创建一个新的空上下文（id 为新的 UUID）
     */
    public IBizContext createBizContext() {
        BizContext context = new BizContext(UUID.randomUUID().toString(), this);
        synchronized (mContexts) {
            mContexts.put(context.getId(), context);
        }
        // The empty context is saved at once, so it can be loaded by its id even before any value
        // is put.
        save(context);
        return context;
    }

    /**
     * 按 id 取上下文：先取内存中的，再从存储中读取；id 为空或没有这个上下文时返回 null
     */
    public IBizContext getBizContext(String id) {
        if (id == null || id.length() == 0) {
            return null;
        }
        synchronized (mContexts) {
            BizContext context = mContexts.get(id);
            if (context != null) {
                return context;
            }
            IBizContextStorage storage = mStorage;
            String content = storage == null ? null : storage.load(id);
            if (content == null) {
                return null;
            }
            // Damaged stored text still yields an empty context here, not null, and that empty
            // context is cached.
            context = BizContext.fromJson(id, content, this);
            mContexts.put(id, context);
            return context;
        }
    }

    void save(BizContext context) {
        IBizContextStorage storage = mStorage;
        if (storage != null) {
            storage.save(context.getId(), context.toJson());
        }
    }

    /**
     * 清除所有业务上下文
     */
    public void clear() {
        synchronized (mContexts) {
            mContexts.clear();
        }
        IBizContextStorage storage = mStorage;
        if (storage != null) {
            storage.clear();
        }
    }
}
