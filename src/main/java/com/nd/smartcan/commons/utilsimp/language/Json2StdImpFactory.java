package com.nd.smartcan.commons.utilsimp.language;

/**
 * JSON 转标准对象的工厂实现，由 MafAssembleConfig 装配进框架
 */
public class Json2StdImpFactory {
}
