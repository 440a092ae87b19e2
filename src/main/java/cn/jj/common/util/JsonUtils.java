/*
 * Every reader starts from parse, which always returns an object, so bad text yields defaults
 * rather than exceptions. toMap copies only top-level keys. fromPairs builds an object from string
 * pairs. debugMode is one static flag shared by all callers.
 */
package cn.jj.common.util;

import cn.jj.common.util.pair.KeyValuePair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes flat JSON objects. A text that does not parse reads as an empty object; with
 * debugMode on, the parse error is printed.
 */
public class JsonUtils {
    public static boolean debugMode = false;

    public static JSONObject parse(String text) {
        // Null or empty text skips parsing and gives a new empty object.
        if (!StringUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                if (debugMode) {
                    e.printStackTrace();
                }
            }
        }
        return new JSONObject();
    }

    public static String getString(JSONObject json, String key, String defValue) {
        // A key that holds JSON null gives defValue rather than text from optString.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defValue;
        }
        // Numbers and booleans come back as text, e.g. {"a":5} gives "5".
        return json.optString(key, defValue);
    }

    public static String getStringFromText(String text, String key, String defValue) {
        return getString(parse(text), key, defValue);
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        // A number or numeric text is converted, e.g. "12" gives 12; anything else gives defValue.
        return json == null ? defValue : json.optInt(key, defValue);
    }

    public static int getInt(String text, String key, int defValue) {
        return parse(text).optInt(key, defValue);
    }

    public static Map<String, Object> toMap(String text) {
        JSONObject json = parse(text);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values keep their org.json types, so a nested object stays a JSONObject and JSON
            // null stays JSONObject.NULL.
            map.put(key, json.opt(key));
        }
        return map;
    }

    public static String fromMap(Map map) {
        return new JSONObject(map).toString();
    }

    public static String fromPairs(KeyValuePair... pairs) {
        JSONObject json = new JSONObject();
        for (KeyValuePair pair : pairs) {
            try {
                // A pair whose put fails is skipped and the others are kept.
                json.put(pair.key, pair.value);
            } catch (JSONException e) {
                if (debugMode) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }
}
