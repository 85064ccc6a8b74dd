/*
 * Carries two optional flags, read by Jackson from operator_identification and
 * address_book_identification, that extend a field description.
 */
package com.nd.social.trade.sdk.address.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class AwardInformationSchemaAddition @JvmOverloads constructor(
        @JsonProperty("operator_identification")
        val operator: Boolean?,
        @JsonProperty("address_book_identification")
        val addressBook: Boolean?
){
    /**
     * A null flag prints as the text null.
     */
    override fun toString(): String {
        return "AwardInformationSchemaAddition(operator=$operator, addressBook=$addressBook)"
    }
}
