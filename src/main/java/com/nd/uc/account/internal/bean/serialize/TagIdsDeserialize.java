/*
 * Jackson deserializer that collapses a JSON array into one string by appending each element's
 * text followed by a comma.
 */
package com.nd.uc.account.internal.bean.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.io.IOException;
import java.util.List;

/**
 * 标签ID反序列化
 * tags: [1, 2, 3]    ->   "1,2,3,"
 */
public class TagIdsDeserialize extends JsonDeserializer<String> {

    public TagIdsDeserialize() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // A null parser yields an empty string rather than an exception.
        if (jp == null) {
            return "";
        }

        // Reads the array at the current token into a List of Jackson's default types, so numbers
        // print as plain digits.
        List<Object> tagIds = ctxt.readValue(jp, List.class);
        StringBuilder tagIdsSb = new StringBuilder();
        if (!CollectionsUtil.isEmpty(tagIds)) {
            for (Object tagId : tagIds) {
                // Every element, the last included, gets a trailing comma, and a JSON null element
                // becomes "null,"; an empty array yields "".
                tagIdsSb.append(tagId)
                        .append(",");
            }
        }
        return tagIdsSb.toString();
    }
}
