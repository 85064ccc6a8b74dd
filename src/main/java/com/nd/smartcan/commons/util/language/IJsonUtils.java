package com.nd.smartcan.commons.util.language;

/**
 * {@link JsonUtils} 的实现接口
 */
public interface IJsonUtils {
}
