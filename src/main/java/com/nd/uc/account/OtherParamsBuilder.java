package com.nd.uc.account;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数构建器
 */
public class OtherParamsBuilder {

    /**
     * Only the options that were called are present. A key that was never set is absent from the
     * map, not false or null.
     */
    private Map<String, Object> otherParams;

    /**
     * Private so that instances are created only through create().
     */
    private OtherParamsBuilder() {
        otherParams = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 标识是否需要扩展信息，不传，默认为true。
     *
     * @param withExt 是否需要扩展信息，默认为true
     */
    public OtherParamsBuilder withExt(boolean withExt) {
        otherParams.put("with_ext", withExt);
        return this;
    }

    /**
     * 标识是否需要关系列表，默认为否
     *
     * @param withRelation 是否需要关系列表，默认为否
     */
    public OtherParamsBuilder withRelation(boolean withRelation) {
        otherParams.put("with_relation", withRelation);
        return this;
    }

    /**
     * 默认为true 获取用户的时候，组织中是根据code来搜索，为true时会去搜索后代。
     * 设置成false 就只搜索该组织（注意，这个只对组织有效）
     *
     * @param withDescendant
     */
    public OtherParamsBuilder withDescendant(boolean withDescendant) {
        otherParams.put("descendant", withDescendant);
        return this;
    }

    /**
     * 标识是否需要标签，不传，默认为false。
     *
     * @param withTag 是否需要标签，默认为false。
     */
    public OtherParamsBuilder withTag(boolean withTag) {
        otherParams.put("with_tag", withTag);
        return this;
    }

    /**
     * 标识需要标签，如果指定，则忽略with_tag的值，当设置为“*”或者“”，表示返回所有tag；
     * 当字段为tag_code名字，可以用逗号分割多个tag，如with_tag=jsjxy,bzrgz
     *
     * @param tags 标签编码列表，多个以逗号分割，如jsjxy,bzrgz
     */
    public OtherParamsBuilder withTags(String tags) {
        // Shares the "with_tag" key with withTag. Whichever of the two is called last overwrites
        // the other.
        otherParams.put("with_tag", tags);
        return this;
    }

    /**
     * 标签过滤，参数为一逻辑表达式。
     * <p>
     * 标签表达式内容可以包括标签名或逻辑运算符“&”(和)、”|”(或)和”!”(非)，以及括号“(”和”)”。
     * <p>
     * 示例如下： 有标签student且有标签男 (student&男) 有标签student或者没有标签男 (student|!男)
     * 有标签student和男，或者有标签teacher和女 ((student&男)|(teacher&女))
     * 标签joyme（标签中含有特殊字符的请用“””（双引号）标签抱起来） “joyme”
     *
     * @param tag_filter 标签过滤，参数为一逻辑表达式。
     */
    public OtherParamsBuilder withTagFilter(String tag_filter) {
        // Stored under its own "tag_filter" key, separate from withTag and withTags.
        otherParams.put("tag_filter", tag_filter);
        return this;
    }

    /**
     * 标识是否缓存：如果 false 服务端缓存二三十秒，true 强制获取实时数据
     *
     * @param forceNet 标识是否缓存：如果 false 服务端缓存二三十秒，true 强制获取实时数据
     */
    public OtherParamsBuilder withForceNet(boolean forceNet) {
        otherParams.put("force_net", forceNet);
        return this;
    }

    /**
     * 登陆方式： 9909（UC默认登陆） 9906（手机号） 9905（游客登陆） 9904（邮箱登陆）
     * 9902（微信登陆）9901（QQ登陆）9900 （微博登陆）
     *
     * @param accountType 登陆方式： 9909（UC默认登陆） 9906（手机号） 9905（游客登陆） 9904（邮箱登陆）
     *                    9902（微信登陆）9901（QQ登陆）9900 （微博登陆）
     */
    public OtherParamsBuilder withAccountType(String accountType) {
        otherParams.put("account_type", accountType);
        return this;
    }

    /**
     * 国家码
     *
     * @param countryCode 国家码
     */
    public OtherParamsBuilder withCountryCode(String countryCode) {
        otherParams.put("country_code", countryCode);
        return this;
    }

    /**
     * 注册登陆用户时，用户所在的机构码
     *
     * @param orgCode 注册登陆用户时，用户所在的机构码
     */
    public OtherParamsBuilder withOrgCode(String orgCode) {
        otherParams.put("org_code", orgCode);
        return this;
    }

    /**
     * 登陆名类型：email、mobile、username
     *
     * @param loginNameType 登陆名类型：email、mobile、username
     */
    public OtherParamsBuilder withLoginNameType(String loginNameType) {
        otherParams.put("login_name_type", loginNameType);
        return this;
    }

    /**
     * 是否删除用户标识
     *
     * @param isDelete 是否删除用户标识
     */
    public OtherParamsBuilder withIsDelete(boolean isDelete) {
        otherParams.put("is_delete", isDelete);
        return this;
    }

    /**
     * 如果为true，则查询匹配全词（否则模糊索索）
     *
     * @param isFilter 如果为true，则查询匹配全词（否则模糊索索）
     */
    public OtherParamsBuilder withIsFilter(boolean isFilter) {
        // This literal has the same value as ParamKeyConst.PARAM_KEY_IS_FILTER. Change both
        // together.
        otherParams.put("is_filter", isFilter);
        return this;
    }

    /**
     * 是否自动注册
     *
     * @param aothRegister 是否自动注册
     */
    public OtherParamsBuilder withAutoRegister(boolean aothRegister) {
        otherParams.put("auto_register", aothRegister);
        return this;
    }

    /**
     * 真实姓名
     *
     * @param realName 真实姓名
     */
    public OtherParamsBuilder withRealName(String realName) {
        otherParams.put(ParamKeyConst.PARAM_KEY_REAL_NAME, realName);
        return this;
    }

    /**
     * 设置邮箱验证模式（1：呈现带User对象 非1：只呈现邮箱地址）
     *
     * @param emailVerificationMode 邮箱验证模式
     */
    public OtherParamsBuilder withEmailVerificationMode(int emailVerificationMode) {
        // The value is stored as an Integer, unlike the String and Boolean values of the other
        // options.
        otherParams.put(ParamKeyConst.PARAM_KEY_EMAIL_VERIFICATION_MODE, emailVerificationMode);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy. Calling a with method after build() changes a map
     * that was already handed out.
     */
    public Map<String, Object> build() {
        return otherParams;
    }

    public static OtherParamsBuilder create() {
        return new OtherParamsBuilder();
    }
}
