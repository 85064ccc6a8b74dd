package com.nd.smartcan.frame.command;

import java.util.Map;

/**
 * 取数据的命令：在后台线程调用 {@link #retrieveData}，结果由命令自己交给监听器
 *
 * @param <L> 监听器类型
 */
public abstract class RetrieveDataCommand<L> {

    /**
     * Runs on a worker thread, and any listener call made here happens on that thread.
     */
    public abstract void retrieveData(L listener, Map<String, Object> params, boolean isForceRequest);
}
