package com.nd.smartcan.commons.utilsimp.language;

/**
 * JS 临时文件管理的实现，由 MafAssembleConfig 装配进框架
 */
public class JsTempFileManagerImp {
}
