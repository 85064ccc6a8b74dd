package com.nd.smartcan.commons.utilsimp.jackson;

/**
 * Jackson ObjectMapper 帮助类的实现，由 MafAssembleConfig 装配进框架
 */
public class ObjectMapperHelperImp {
}
