package com.nd.im.contactscache;

import rx.Observable;

/**
 * 一类联系人的内存缓存，按联系人 id 存取
 */
public interface IContactMemoryCache<T> {

    /** 缓存中的联系人，不在缓存时为 null（不去取） */
    T getFromCache(String key);

    /** 从缓存中移除，下次读取时重新获取 */
    void remove(String key);

    /** 联系人：在缓存中直接给出，否则在订阅的线程上获取并放进缓存；取不到时以错误结束 */
    Observable<CacheValue<T>> get(String key);
}
