/*
 * Reads typed values from org.json objects without throwing, and converts between JSON and Java
 * maps and lists. The numeric getters go through getString and parse the text, so a missing key, a
 * JSON null or unparsable text gives 0, while the object getters give null and getBoolean gives
 * false. jsonObjectToMap and jsonArrayToList call each other to convert nested structures, and
 * mapToJson does the reverse, turning any other value into a string. The string-map variants
 * handle only one level.
 */
package vivo.pay.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A missing key or a non-array value is caught, and whatever was collected so far is returned,
     * which may be an empty or partial list.
     */
    public static List<String> getStringList(String key, JSONObject data) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = data.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 从json里面找值 找不到或者异常 就返回false
     */
    public static Boolean getBoolean(JSONObject jsonObject, String key) {
        // isNull covers both an absent key and an explicit JSON null.
        if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return false;
        }
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 从json里面找值 找不到或者异常 就返回0
     */
    public static float getFloat(JSONObject jsonObject, String key) {
        // Reads the value as text first, so numbers and numeric strings both parse, e.g. 2.5 gives
        // 2.5f and "abc" gives 0.
        String value = getString(jsonObject, key);
        if (TextUtils.isEmpty(value)) {
            return 0.0F;
        } else {
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return 0.0F;
            }
        }
    }

    /**
     * 从json里面找值 找不到或者异常 就返回0
     */
    public static int getInt(JSONObject jsonObject, String key) {
        // Any text that parseInt rejects, such as "3.5" or a value beyond int range, gives 0.
        String value = getString(jsonObject, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * 从json里面找值 找不到或者异常 就返回空
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        // A missing key, a JSON null or a value of another type gives null rather than an
        // exception.
        if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return null;
        }

        try {
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 从json里面找值 找不到或者异常 就返回空
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return null;
        }

        try {
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 从json里面找值 找不到或者异常 就返回0
     */
    public static long getLong(JSONObject jsonObject, String key) {
        // Values outside the long range fail parseLong and give 0.
        String value = getString(jsonObject, key);
        if (TextUtils.isEmpty(value)) {
            return 0L;
        } else {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }

    /**
     * 从json里面找值 找不到或者异常 就返回空
     */
    public static String getString(JSONObject jsonObject, String key) {
        // Acts as the base of every numeric getter; non-string values come back in their string
        // form.
        if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return null;
        }

        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * 将json转成map
     */
    public static Map<String, Object> parseJsonToMap(String content) throws JSONException {
        // Empty or null content gives null, but malformed JSON throws JSONException to the caller,
        // unlike in parseStringMap.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return jsonObjectToMap(new JSONObject(content));
    }

    /**
     * 将json转成map  仅转换一层
     */
    public static Map<String, String> parseStringMap(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Parse errors are swallowed here and turn into a null result.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
        }

        if (jsonObject == null) {
            return null;
        }

        Iterator<String> it = jsonObject.keys();
        Map<String, String> map = new HashMap<String, String>();
        while (it.hasNext()) {// 遍历所有节点
            String key = it.next();
            // Nested objects and arrays are stored as their JSON text, and a JSON null is stored
            // as an empty string.
            String value = getString(jsonObject, key);
            if (value == null) {
                value = "";
            }
            map.put(key, value);
        }

        return map;
    }

    /**
     * 将map转化为json
     */
    public static JSONObject mapToJson(Map<String, ?> map) {
        // Nested maps become objects, and lists become arrays with their map items converted;
        // every other value is stored as a string, so 5 becomes "5" and null becomes "". Entries
        // with empty keys are skipped.
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object valueObject = map.get(key);
            if (valueObject instanceof Map<?, ?>) {
                JSONObject value = mapToJson((Map) valueObject);
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                }
            } else if (valueObject instanceof List) {
                List<?> list = (List) valueObject;
                JSONArray array = new JSONArray();
                for (Object item : list) {
                    array.put(item instanceof Map<?, ?> ? mapToJson((Map) item) : item);
                }
                try {
                    json.put(key, array);
                } catch (JSONException e) {
                }
            } else {
                String value = valueObject == null ? "" : valueObject.toString();
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                }
            }
        }

        return json;
    }

    /**
     * 将map转化为json  仅转换一层
     */
    public static String mapToJsonString(Map<String, String> map) {
        // An empty map returns null rather than "{}".
        if (map == null || map.size() <= 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = map.get(key);

            try {
                if (value == null) {
                    value = "";
                }
                json.put(key, value);
            } catch (JSONException e) {
            }
        }

        return json.toString();
    }

    /**
     * 将json数组转化为list集合.
     * <p/>
     * <pre>
     * 传入null，直接返回null
     * </pre>
     */
    public static List<Object> jsonArrayToList(JSONArray array) throws JSONException {
        // Nested arrays become lists and nested objects become maps, recursing to any depth.
        if (array == null) {
            return null;
        }

        int length = array.length();
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < length; i++) {
            Object obj = array.get(i);
            if (obj instanceof JSONArray) {
                obj = jsonArrayToList((JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                obj = jsonObjectToMap((JSONObject) obj);
            }
            list.add(obj);
        }

        return list;
    }

    /**
     * 将jsonobject 转化为Map集合.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        // Each value is converted with the same recursion, so the result holds maps and lists in
        // place of org.json types.
        Iterator<String> it = jsonObject.keys();
        Map<String, Object> map = new HashMap<String, Object>();
        while (it.hasNext()) {// 遍历所有节点
            String key = it.next();
            Object val = jsonObject.get(key);
            if (val instanceof JSONArray) {
                val = jsonArrayToList((JSONArray) val);
            } else if (val instanceof JSONObject) {
                val = jsonObjectToMap((JSONObject) val);
            }

            map.put(key, val);

        }

        return map;
    }

}
