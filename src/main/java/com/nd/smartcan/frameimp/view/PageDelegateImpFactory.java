package com.nd.smartcan.frameimp.view;

/**
 * 页面代理工厂的实现，由 MafAssembleConfig 装配进框架
 */
public class PageDelegateImpFactory {
}
