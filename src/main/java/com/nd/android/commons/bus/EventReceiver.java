package com.nd.android.commons.bus;

/**
 * {@link EventBus} 事件的接收者
 *
 * @param <T> 事件携带的数据类型
 */
public interface EventReceiver<T> {

    /**
     * 收到登记过的事件（在主线程调用）
     *
     * @param event 事件名
     * @param data  事件数据，可以为 null
     */
    void onEvent(String event, T data);
}
