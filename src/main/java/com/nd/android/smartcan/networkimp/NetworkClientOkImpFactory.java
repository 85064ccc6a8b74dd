package com.nd.android.smartcan.networkimp;

/**
 * 网络客户端工厂，由 MafAssembleConfig 装配进框架
 */
public class NetworkClientOkImpFactory {
}
