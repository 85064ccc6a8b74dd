package com.nd.hy.elearnig.certificate.sdk.module;

/**
 * The pages the certificate web page shows: the post's tracking of a sent certificate.
 */
public final class HtmlAddressVo {

    /**
     * Compared as a string, so its value must match what the web page expects.
     */
    public static final String GOODS_TYPE = "goods";

    private HtmlAddressVo() {
    }
}
