/*
 * Cache namespace; CacheDao stores and clears its entries under ns.
 */
package com.nd.smartcan.datalayer.cache;

/**
 * 缓存的命名空间：同一命名空间下的缓存数据一起读写与清除
 */
public class Api {

    /** 命名空间 */
    public String ns;

    public Api(String ns) {
        this.ns = ns;
    }
}
