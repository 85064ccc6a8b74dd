/*
 * Jackson maps the JSON keys id, name and items onto an award's id, awardName and nullable schema
 * list.
 */
package com.nd.social.trade.sdk.address.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 奖品信息对象
 *
 * @property id 奖品信息ID
 * @property awardName 奖品名称
 * @property schema 奖品字段描述
 */
data class AwardInformation @JvmOverloads constructor(
        @JsonProperty("id")
        val id: Long,
        @JsonProperty("name")
        val awardName: String,
        @JsonProperty("items")
        val schema: List<AwardInformationSchema>?
){
    /**
     * Nested schema entries print through their own toString; a null list prints as null.
     */
    override fun toString(): String {
        return "AwardInformation(id=$id, awardName=$awardName, schema=$schema)"
    }
}
