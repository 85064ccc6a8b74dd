package com.nd.smartcan.commons.util.dataRelay;

/**
 * 业务上下文管理，数据通过设置的 {@link IBizContextStorage} 保存
 */
public final class BizContextManager {

    private static final BizContextManager INSTANCE = new BizContextManager();

    private volatile IBizContextStorage mStorage;

    private BizContextManager() {
    }

    public static BizContextManager getInstance() {
        return INSTANCE;
    }

    public void setStorage(IBizContextStorage storage) {
        mStorage = storage;
    }

    /**
     * 清除所有业务上下文
     */
    public void clear() {
        IBizContextStorage storage = mStorage;
        if (storage != null) {
            storage.clear();
        }
    }
}
