/*
 * Turns a "yyyy-MM-dd" birthday string into a Date. Empty or unparsable text gives null, so one
 * bad birthday does not fail the whole response.
 */
package com.nd.uc.account.internal.bean.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生日反序列化
 * "1990-01-02" -> Date；空或无法解析时为 null
 */
public class BirthTimeDeserialize extends JsonDeserializer<Date> {

    /**
     * Package-visible so that BirthTimeSerialize writes the same format this reads.
     */
    static final String PATTERN = "yyyy-MM-dd";

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String text = jp.getValueAsString();
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and is not thread-safe. Locale.ROOT keeps parsing independent of the device locale.
            return new SimpleDateFormat(PATTERN, Locale.ROOT).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
