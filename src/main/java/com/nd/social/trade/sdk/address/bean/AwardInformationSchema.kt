package com.nd.social.trade.sdk.address.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 奖品信息字段描述对象
 *
 * @property awardSchemaName 奖品字段名称
 * @property key 奖品字段 KEY
 * @property type 字段类型描述类型
 * @property placeHolder 字段填充框文字描述
 * @property pattern 字段填写内容验证方式
 * @property required 字段是否必填
 * @property maxLength 字段最大长度
 * @property minLength 字段最小长度
 * @property remarks 字段备注说明
 * @property additional 对于非该SDK内默认描述字段，需要该配置意义表
 */
data class AwardInformationSchema @JvmOverloads constructor(
        @JsonProperty("name")
        val awardSchemaName: String,
        @JsonProperty("key")
        val key: String,
        @JsonProperty("type")
        val type: String,
        @JsonProperty("placeholder")
        val placeHolder: String?,
        @JsonProperty("pattern")
        val pattern: String?,
        @JsonProperty("required")
        val required: Boolean,
        @JsonProperty("max_length")
        val maxLength: Int?,
        @JsonProperty("min_length")
        val minLength: Int?,
        @JsonProperty("remarks")
        val remarks: String?,
        @JsonProperty("additional")
        val additional: AwardInformationSchemaAddition?
){
    /**
     * Lists every constructor property in declaration order. A property added to the constructor
     * must also be added here, or it will be silently left out of logs. The nested additional
     * object prints through its own toString, and absent optional fields print as null.
     */
    override fun toString(): String {
        return "AwardInformationSchema(awardSchemaName=$awardSchemaName, key=$key, type=$type, placeHolder=$placeHolder, pattern=$pattern, required=$required, maxLength=$maxLength, minLength=$minLength, remarks=$remarks, additional=$additional)"
    }
}
