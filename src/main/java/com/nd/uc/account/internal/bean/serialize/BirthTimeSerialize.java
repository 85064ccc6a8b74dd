/*
 * Writes a Date as a "yyyy-MM-dd" string, the inverse of BirthTimeDeserialize; the time of day is
 * dropped.
 */
package com.nd.uc.account.internal.bean.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生日序列化
 * Date -> "1990-01-02"
 */
public class BirthTimeSerialize extends JsonSerializer<Date> {

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Both sides use the JVM default zone, so a birthday that is read and written back keeps
        // its day.
        gen.writeString(new SimpleDateFormat(BirthTimeDeserialize.PATTERN, Locale.ROOT).format(value));
    }
}
