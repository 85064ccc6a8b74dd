package com.nd.uc.account.bean;

import android.support.annotation.IntDef;

import java.util.List;

/**
 * 协议
 */
public interface Agreement {

    /**
     * 协议语言
     *
     * @return 语言，例如中文：zh-Hans，英文：en-US，韩文：ko-KR
     */
    String getLanguage();

    /**
     * 子协议集合
     *
     * @return 详细协议集合
     */
    List<AgreementDetail> getItems();

    /**
     * 协议更新时间
     *
     * @return 更新时间，协议修改时间
     */
    long getUpdateTime();

    /**
     * 协议内容
     *
     * @return 协议内容
     */
    String getProtocolContent();

    /**
     * Each entry of getItems() is one of these. The AG_TYPE_* values sort it as a register, logout
     * or login agreement.
     */
    interface AgreementDetail {
        int AG_TYPE_REGISTER = 0;
        int AG_TYPE_LOGOUT = 1;
        int AG_TYPE_LOGIN = 2;

        /**
         * 获取类型-注册协议/注销协议/登录协议
         *
         * @return 类型
         */
        int getAgType();

        /**
         * 协议Id
         *
         * @return Id
         */
        long getAgId();

        /**
         * 协议名称
         *
         * @return 协议名称
         */
        String getAgName();

        /**
         * 协议url
         *
         * @return
         */
        String getAgContentUrl();


        /**
         * 超链接名称
         *
         * @return
         */
        String getHyperlink();

        /**
         * This covers only the three AG_TYPE_* constants. A new agreement type must be added both
         * here and as a constant, or annotated callers will get a lint warning.
         */
        @IntDef({AG_TYPE_REGISTER, AG_TYPE_LOGOUT, AG_TYPE_LOGIN})
        @interface AgType {
        }
    }
}
