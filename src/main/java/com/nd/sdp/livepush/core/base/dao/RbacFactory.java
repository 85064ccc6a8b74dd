package com.nd.sdp.livepush.core.base.dao;

import rx.Observable;

/**
 * The anchor side's rights check: the same closed-function list of the live service as the
 * watching side ({@link com.nd.sdp.live.core.rbac.RbacFactory}). check answers true while the
 * function is open to the user; a failed request is an error, never a pass.
 */
public enum RbacFactory {
    /**
     * One instance by enum. Both methods only pass through to the watching side's factory.
     */
    Instance;

    public Observable<Boolean> check(String code) {
        return com.nd.sdp.live.core.rbac.RbacFactory.Instance.check(code);
    }

    public void log(String message) {
        com.nd.sdp.live.core.rbac.RbacFactory.Instance.log(message);
    }
}
