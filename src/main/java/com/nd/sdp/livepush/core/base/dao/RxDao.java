package com.nd.sdp.livepush.core.base.dao;

/**
 * Base of the push module's list requests: the live module's (query parameters, the org id when
 * organizations are kept apart, the answer read as T).
 */
public abstract class RxDao<T> extends com.nd.sdp.live.core.base.dao.RxDao<T> {
}
