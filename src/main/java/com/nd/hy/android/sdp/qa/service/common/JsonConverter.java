/*
 * Retrofit uses this converter in both directions. fromBody parses each response stream into the
 * method's declared return type, generic types included, and toBody turns request objects into
 * JSON bytes. The same mapper does both, so its settings govern requests and responses alike.
 */
package com.nd.hy.android.sdp.qa.service.common;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter that reads and writes the request and response bodies as JSON with the
 * given Jackson mapper.
 */
public class JsonConverter implements Converter {

    private static final String MIME_TYPE = "application/json; charset=UTF-8";

    private final ObjectMapper mObjectMapper;

    public JsonConverter(ObjectMapper objectMapper) {
        mObjectMapper = objectMapper;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // try-with-resources closes the response stream even when parsing throws.
        try (InputStream in = body.in()) {
            // constructType keeps generic parameters, which a plain Class would lose, so a
            // PagedList subclass or a List return type is filled with the right item type.
            JavaType javaType = mObjectMapper.getTypeFactory().constructType(type);
            return mObjectMapper.readValue(in, javaType);
        } catch (IOException e) {
            // Read and parse errors surface as ConversionException, which Retrofit reports as a
            // conversion failure.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray(MIME_TYPE, mObjectMapper.writeValueAsBytes(object));
        } catch (IOException e) {
            // toBody declares no checked exception, so a serialisation failure is rethrown
            // unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
