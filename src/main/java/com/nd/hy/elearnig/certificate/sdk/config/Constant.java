package com.nd.hy.elearnig.certificate.sdk.config;

/**
 * The certificate pages' constants: the codes of the detail page's menu (1 share, 2 download).
 */
public final class Constant {

    /**
     * Codes of the detail page's menu items, compared by value.
     */
    public static final int SHARE = 1;
    public static final int DOWNLOAD = 2;

    private Constant() {
    }
}
