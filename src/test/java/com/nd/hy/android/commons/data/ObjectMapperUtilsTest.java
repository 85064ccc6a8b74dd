/*
 * Reads JSON into the Answer bean, writes it back and reads a plain Map through the shared mapper,
 * checking how that mapper is configured.
 */
package com.nd.hy.android.commons.data;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The shared mapper reads unknown properties without failing and writes no null fields. */
public class ObjectMapperUtilsTest {

    public static class Answer {
        public String id;
        public String note;
        public int score;
    }

    @Test
    public void readsLeniencyAndWritesWithoutNulls() throws Exception {
        ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
        // Every call returns the same instance.
        assertSame(mapper, ObjectMapperUtils.getMapperInstance());

        // extra has no matching field and is skipped, and note is absent, so it stays null.
        Answer answer = mapper.readValue("{\"id\":\"q1\",\"score\":3,\"extra\":{\"a\":1}}", Answer.class);
        assertEquals("q1", answer.id);
        assertEquals(3, answer.score);

        // note is null and left out, while score 3 is written, because only null values are
        // dropped.
        assertEquals("{\"id\":\"q1\",\"score\":3}", mapper.writeValueAsString(answer));
        Map<?, ?> map = mapper.readValue("{\"a\":[1,2]}", Map.class);
        assertEquals(java.util.Arrays.asList(1, 2), map.get("a"));
        // An object with no properties is written as an empty JSON object instead of raising an
        // error.
        assertEquals("{}", mapper.writeValueAsString(new Object()));
    }
}
