package com.nd.smartcan.commons.utilsimp.helper;

/**
 * 框架文件工具的实现，由 MafAssembleConfig 装配进框架
 */
public class MafFileUtilImp {
}
