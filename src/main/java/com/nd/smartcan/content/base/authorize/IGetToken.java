package com.nd.smartcan.content.base.authorize;

/**
 * 获取内容服务令牌的接口：业务方按令牌类型、路径或 dentryId 向自己的服务端申请令牌
 */
public interface IGetToken {

    /**
     * 令牌类型（令牌服务按 name() 区分）
     */
    enum TokenType {
        /** 上传 */
        UPLOAD_NORMAL,
        /** 按 dentryId 下载 */
        DOWNLOAD_ID,
        /** 按路径下载 */
        DOWNLOAD_PATH,
        /** 按 dentryId 读取文件信息 */
        READ_ID,
        /** 按路径读取文件信息 */
        READ_PATH,
        /** 按 dentryId 删除 */
        DELETE_ID
    }

    /**
     * @param type     令牌类型
     * @param path     文件路径（按路径操作时）
     * @param dentryId 文件 id（按 id 操作时）
     * @param params   附加参数，如 "serviceName=xxx"
     * @return 令牌，取不到时为 null
     */
    TokenInfo getToken(TokenType type, String path, String dentryId, String params);
}
