/*
 * Turns a server timestamp, either a JSON integer of epoch milliseconds or ISO-like text, into
 * epoch milliseconds. Null, empty or unmatched text gives 0.
 */
package com.nd.uc.account.internal.bean.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 服务端时间反序列化
 * "2026-01-02T03:04:05.678+0800"（或毫秒数） -> 毫秒数；空或无法解析时为 0
 */
public class ServiceTimeDeserialize extends JsonDeserializer<Long> {

    /**
     * Tried in order: two patterns for offsets like "+0800", then two for offsets like "+08:00",
     * each with and without milliseconds.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};

    @Override
    public Long deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // An integer token is already in milliseconds, so it skips text parsing.
        if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            return jp.getLongValue();
        }
        return parse(jp.getValueAsString());
    }

    public static long parse(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        // The first pattern that parses wins. A new formatter is made per attempt because
        // SimpleDateFormat is not thread-safe.
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(time).getTime();
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return 0;
    }
}
