/*
 * Pins the edge-case rules of StringUtils, CollectionUtils and MapHelper: what counts as empty,
 * how null takes part in comparisons, how numbers parse or fall back to a default, and how
 * MapHelper reads dotted paths from nested maps and converts the types it finds.
 */
package com.nd.smartcan.commons.util.language;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of StringUtils, CollectionUtils and MapHelper. */
public class StringUtilsTest {

    @Test
    public void emptinessAndComparison() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // Only null and the empty string are empty; a lone space is not.
        assertFalse(StringUtils.isEmpty(" "));
        // Two nulls compare equal, but null against any text does not.
        assertTrue(StringUtils.equalsIgnoreCase(null, null));
        assertFalse(StringUtils.equalsIgnoreCase(null, "a"));
        assertFalse(StringUtils.equalsIgnoreCase("a", null));
        assertTrue(StringUtils.equalsIgnoreCase("User-Agent", "user-agent"));
        assertTrue(CollectionUtils.isEmpty((java.util.List<?>) null));
        assertTrue(CollectionUtils.isEmpty(Collections.emptyList()));
        assertFalse(CollectionUtils.isEmpty(Collections.singletonList(1)));
    }

    @Test
    public void numbersParseOrFallBack() {
        // stringToInt trims before parsing and gives 0 for null or unparsable text, so a result of
        // 0 cannot tell a failure from a real zero.
        assertEquals(12, StringUtils.stringToInt(" 12 "));
        assertEquals(0, StringUtils.stringToInt("x"));
        assertEquals(0, StringUtils.stringToInt(null));
        assertEquals(123456789012L, StringUtils.stringToLong("123456789012"));
        // A decimal is not a valid long, so stringToLong falls back to 0.
        assertEquals(0L, StringUtils.stringToLong("1.5"));
        assertEquals(-1, StringUtils.parseStringToInt("", -1));
        assertEquals(7, StringUtils.parseStringToInt("7", -1));
        assertEquals(9L, StringUtils.parseStringToLong(null, 9L));
        // 99999999999 is beyond the int maximum of 2147483647, so parsing fails and the given
        // default -1 comes back rather than a wrapped value.
        assertEquals(-1, StringUtils.parseStringToInt("99999999999", -1));
    }

    @Test
    public void mapHelperReadsPathsAndConvertsTypes() {
        Map<String, Object> pageParam = new HashMap<String, Object>();
        pageParam.put("_maf_show_loadingview", "1");
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("_maf_page_param", pageParam);
        param.put("org_id", 42);
        param.put("count", "5");
        param.put("a.b", "direct");
        param.put("a", Collections.singletonMap("b", "nested"));

        // A dotted key walks into the nested map, first _maf_page_param and then
        // _maf_show_loadingview inside it.
        assertEquals("1", MapHelper.getStringValueByKey(param, "_maf_page_param._maf_show_loadingview", ""));
        // a key that exists as it is wins over the path
        assertEquals("direct", MapHelper.getStringValueByKey(param, "a.b", null));
        // Values that are not strings are converted: the integer 42 reads as "42" and as 42L, and
        // the string "5" reads as the int 5.
        assertEquals("42", MapHelper.getStringValueByKey(param, "org_id", null));
        assertEquals(42L, MapHelper.getLongValueByKey(param, "org_id", 0L));
        assertEquals(5, MapHelper.getIntValueByKey(param, "count", 0));
        // A value that is a map cannot become a number, so the default 0 is returned.
        assertEquals(0L, MapHelper.getLongValueByKey(param, "_maf_page_param", 0L));
        assertEquals("d", MapHelper.getStringValueByKey(param, "missing.key", "d"));
        assertNull(MapHelper.getStringValueByKey(null, "org_id", null));
        // "a.b" resolves to the string "direct", which is not a number, so the int default 3 comes
        // back.
        assertEquals(3, MapHelper.getIntValueByKey(param, "a.b", 3));
    }
}
