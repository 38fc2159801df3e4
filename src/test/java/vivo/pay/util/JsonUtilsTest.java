/*
 * Pins JsonUtils conversions and lookups. Nested objects and arrays become Maps and Lists and
 * back, and numbers come back as strings in JSON built from a map. Null values become empty
 * strings, and bad input or an empty map gives null. The typed getters return 0, false or null
 * when a key is missing or holds the wrong type, and getString accepts a null object.
 */
package vivo.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void convertsBetweenJsonMapsAndLists() throws Exception {
        Map<String, Object> map = JsonUtils.parseJsonToMap("{\"a\":{\"b\":1},\"l\":[{\"c\":\"x\"}],\"n\":2}");
        assertEquals(1, ((Map<?, ?>) map.get("a")).get("b"));
        assertEquals("x", ((Map<?, ?>) ((List<?>) map.get("l")).get(0)).get("c"));

        JSONObject json = JsonUtils.mapToJson(map);
        assertEquals("1", json.getJSONObject("a").getString("b"));
        assertEquals("x", json.getJSONArray("l").getJSONObject(0).getString("c"));
        assertEquals("2", json.getString("n"));

        // The number 1 comes back as "1" and JSON null as "", not null.
        assertEquals(Map.of("a", "1", "b", ""), JsonUtils.parseStringMap("{\"a\":1,\"b\":null}"));
        assertNull(JsonUtils.parseStringMap("not json"));
        Map<String, String> flat = new HashMap<>();
        flat.put("k", null);
        assertEquals("{\"k\":\"\"}", JsonUtils.mapToJsonString(flat));
        assertNull(JsonUtils.mapToJsonString(new HashMap<>()));
    }

    @Test
    public void lookupsFallBackOnMissingOrWrongTypes() throws Exception {
        JSONObject json = new JSONObject("{\"s\":\"abc\",\"i\":\"7\",\"f\":1.5,\"t\":true,\"o\":{},\"a\":[\"p\",\"q\"]}");

        assertEquals(7, JsonUtils.getInt(json, "i"));
        // A non-numeric string gives 0, while the numeric string "7" is parsed to 7.
        assertEquals(0, JsonUtils.getInt(json, "s"));
        assertEquals(1.5f, JsonUtils.getFloat(json, "f"), 0f);
        assertEquals(0L, JsonUtils.getLong(json, "missing"));
        assertTrue(JsonUtils.getBoolean(json, "t"));
        assertFalse(JsonUtils.getBoolean(json, "o"));
        assertNull(JsonUtils.getString(null, "s"));
        assertNull(JsonUtils.getJSONArray(json, "o"));
        assertNull(JsonUtils.getJSONObject(json, "a"));
        // getStringList takes the key first and the object second, unlike the other getters; a
        // value that is not an array gives an empty list rather than null.
        assertEquals(Arrays.asList("p", "q"), JsonUtils.getStringList("a", json));
        assertTrue(JsonUtils.getStringList("o", json).isEmpty());
    }
}
