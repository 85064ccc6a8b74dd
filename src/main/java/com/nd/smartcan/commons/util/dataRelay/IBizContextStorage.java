package com.nd.smartcan.commons.util.dataRelay;

/**
 * 业务上下文的存储
 */
public interface IBizContextStorage {

    /**
     * 保存一个上下文的全部内容
     *
     * @param id      上下文 id
     * @param content 上下文内容（JSON 文本）
     */
    void save(String id, String content);

    /**
     * 读取一个上下文的内容，没有时返回 null
     */
    String load(String id);

    /**
     * 清除所有保存的业务上下文
     */
    void clear();
}
