package com.nd.smartcan.frameimp.dao;

/**
 * 数据获取工具的实现，由 MafAssembleConfig 装配进框架
 */
public class DataRetrieveUtilsImp {
}
