package com.nd.smartcan.commons.util.dataRelay;

/**
 * 业务上下文：一组带用途标记的键值，按 id 在模块之间传递
 */
public interface IBizContext {

    /**
     * 上下文 id，用 {@link BizContextManager#getBizContext(String)} 取回这个上下文
     */
    String getId();

    /**
     * 放入一个值（覆盖同名的值），并保存
     */
    void putValue(String key, String value, BizConstant.BizFlag flag);

    /**
     * 取值，没有时返回 null
     */
    String getValue(String key);

    /**
     * 带某个用途标记的全部键值（如要作为 HTTP 头发送的值），按放入的顺序
     */
    java.util.Map<String, String> getValues(BizConstant.BizFlag flag);
}
