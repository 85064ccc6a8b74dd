/*
 * A pluggable pair of conversions between JSON text and untyped objects.
 */
package com.nd.smartcan.core.restful;

/**
 * 调用方自定义的 JSON 与对象互转
 */
public interface IJsonConverter {

    Object toObject(String json);

    String toJson(Object object);
}
