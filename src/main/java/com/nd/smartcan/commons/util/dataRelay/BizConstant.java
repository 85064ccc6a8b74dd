package com.nd.smartcan.commons.util.dataRelay;

/**
 * 业务上下文的常量
 */
public final class BizConstant {

    /**
     * Holds only constants, so it cannot be instantiated.
     */
    private BizConstant() {
    }

    /**
     * 业务上下文中一个值的用途标记
     */
    public enum BizFlag {
        /** 这个值要作为 HTTP 头随请求发送 */
        ADD_HTTP_HEADER
    }
}
