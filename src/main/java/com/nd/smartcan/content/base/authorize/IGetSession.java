package com.nd.smartcan.content.base.authorize;

import java.util.UUID;

/**
 * 获取内容服务会话的接口，上传、下载请求以 session 参数带上
 */
public interface IGetSession {

    /**
     * @return 会话 id，取不到时为 null
     */
    UUID getSession();
}
