/*
 * Shared key strings for the parameter map. OtherParamsBuilder uses two of them, and withIsFilter
 * writes the same "is_filter" literal directly.
 */
package com.nd.uc.account;

/**
 * 参数的key定义
 */
public interface ParamKeyConst {

    /**
     * 设置邮箱验证模式
     */
    String PARAM_KEY_EMAIL_VERIFICATION_MODE="email_verification_mode";

    String PARAM_KEY_IS_FILTER="is_filter";

    String PARAM_KEY_REAL_NAME="real_name";
}
