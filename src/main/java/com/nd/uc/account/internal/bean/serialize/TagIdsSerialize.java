/*
 * Writes a comma-separated tag id string as a JSON array of numbers; null writes an empty array.
 */
package com.nd.uc.account.internal.bean.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 标签ID序列化（TagIdsDeserialize 的反向）
 * "1,2,3,"   ->   tags: [1, 2, 3]
 */
public class TagIdsSerialize extends JsonSerializer<String> {

    @Override
    public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartArray();
        if (value != null) {
            // split drops the trailing empty piece of "1,2,3,". A blank piece inside, as in "1,
            // ,2", is kept by split and skipped by the check below.
            for (String tagId : value.split(",")) {
                if (!tagId.trim().isEmpty()) {
                    // A non-numeric piece throws NumberFormatException out of serialize.
                    gen.writeNumber(Long.parseLong(tagId.trim()));
                }
            }
        }
        gen.writeEndArray();
    }
}
