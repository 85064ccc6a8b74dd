/*
 * Holds one process-wide flag that switches network address (DNS) conversion on or off; the field
 * is volatile, so a change made on any thread is seen by threads that read it.
 */
package com.nd.smartcan.core.restful;

/**
 * 网络请求的全局选项
 */
public final class ClientResourceOption {

    private static volatile boolean sNetworkConverterEnabled;

    private ClientResourceOption() {
    }

    /**
     * 开启/关闭网络地址（DNS）转换
     */
    public static void enableNetworkConverter(boolean enable) {
        sNetworkConverterEnabled = enable;
    }
}
