package com.nd.android.smartcan.networkimp;

/**
 * 基于 Jackson 的网络数据转换器工厂，由 MafAssembleConfig 装配进框架
 */
public class JacksonConverterImpFactory {
}
