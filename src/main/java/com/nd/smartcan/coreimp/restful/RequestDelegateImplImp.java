package com.nd.smartcan.coreimp.restful;

/**
 * 请求代理的实现，由 MafAssembleConfig 装配进框架
 */
public class RequestDelegateImplImp {
}
