/*
 * Tests JsonUtils conversions between JSON text and POJOs, lists, maps and org.json objects.
 * Item's id is bound to the JSON name item_id, so the tests also check that the annotation is
 * honoured both when reading and when writing.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** JSON conversions of JsonUtils (Jackson behind it). */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * Public fields and the default constructor let the mapper fill Item; item_id and name are its
     * only properties.
     */
    public static class Item {
        @JsonProperty("item_id")
        public long id;
        public String name;
    }

    @Test
    public void pojoRoundTripIgnoresUnknownFieldsAndEmptyTextReadsNull() throws IOException {
        // The extra object has no matching field, so parsing only passes if unknown properties are
        // ignored.
        Item item = JsonUtils.json2pojo("{\"item_id\":7,\"name\":\"a\",\"extra\":{\"x\":1}}", Item.class);
        assertEquals(7L, item.id);
        assertEquals("a", item.name);
        // Writing and then reading must use item_id again; under any other name back.id would stay
        // 0.
        Item back = JsonUtils.json2pojo(JsonUtils.obj2json(item), Item.class);
        assertEquals(7L, back.id);
        assertEquals("a", back.name);
        // Null and whitespace-only text give null instead of an exception; malformed JSON, by
        // contrast, throws IOException.
        assertNull(JsonUtils.json2pojo(null, Item.class));
        assertNull(JsonUtils.json2pojo("  ", Item.class));
        try {
            JsonUtils.json2pojo("{not json", Item.class);
            fail("malformed JSON must throw IOException");
        } catch (IOException expected) {
            // expected
        }
    }

    @Test
    public void listsAndMapsKeepTheirStructure() throws IOException {
        List<Item> items = JsonUtils.json2list("[{\"item_id\":1},{\"item_id\":2}]", Item.class);
        assertEquals(2, items.size());
        assertEquals(2L, items.get(1).id);

        Map<String, Object> map = JsonUtils.json2map("{\"a\":{\"b\":[1,2]},\"s\":\"x\"}");
        assertEquals("x", map.get("s"));
        // Nested JSON stays as nested maps and lists of Integer, so the inner array equals
        // Arrays.asList(1, 2).
        assertEquals(Arrays.asList(1, 2), ((Map<?, ?>) map.get("a")).get("b"));

        assertEquals("[\"u1\"]", JsonUtils.list2jsonStr(Arrays.asList("u1")));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("k", 1);
        out.put("n", Arrays.asList("a"));
        // A LinkedHashMap keeps insertion order, which lets the expected string be compared
        // exactly.
        assertEquals("{\"k\":1,\"n\":[\"a\"]}", JsonUtils.map2jsonStr(out));
    }

    @Test
    public void mapBecomesJsonObjectWithNestedValues() throws Exception {
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("type", "mac");
        Map<String, Object> header = new LinkedHashMap<String, Object>();
        header.put("auth", inner);
        header.put("count", 3);
        JSONObject json = JsonUtils.map2jsonObj(header);
        assertEquals("mac", json.getJSONObject("auth").getString("type"));
        assertEquals(3, json.getInt("count"));
        // An empty map gives an empty JSONObject, not null.
        assertTrue(JsonUtils.map2jsonObj(new LinkedHashMap<String, Object>()).length() == 0);
    }
}
