package com.nd.sdp.uc.adapter;

/**
 * UC 组件的常量
 */
public final class UcComponentConst {

    /** 协议对话框的模式（AgreementManager.AGREEMENT_MODE_*） */
    public static final String KEY_AGREEMENT_MODE = "key_agreement_mode";

    /** UC 组件 id */
    public static final String UC_COMPONENT_ID = "com.nd.sdp.uc_component";
    /** UC 子组件（适配组件）id，与 G_app_announce 中 UcAdapterComponent 的组件相同 */
    public static final String ADAPTER_COMPONENT_ID = "com.nd.sdp.component.adaptercomponent";
    /** 告诉 UcComponent 子组件 id 的数据提供者 */
    public static final String UC_PROVIDER_NAME = "com.nd.sdp.component.uc";
    /**
     * UcComponent 向数据提供者查子组件 id 所用的键
     */
    public static final String KEY_UC_SUBCOMPONENT_ID = "uc_subcomponent_id";

    /** 登录页的地址（其属性为登录页配置） */
    public static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";

    /** 修改头像成功的事件 */
    public static final String EVENT_CHANGE_AVATAR_SUCCESS = "uc_on_change_avatar_success";

    private UcComponentConst() {
    }
}
