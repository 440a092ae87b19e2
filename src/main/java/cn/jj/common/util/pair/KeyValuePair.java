/*
 * An immutable key with a string value, built only through of, which JsonUtils.fromPairs writes
 * into an object.
 */
package cn.jj.common.util.pair;

public class KeyValuePair {
    public final String key;
    public final String value;

    private KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static KeyValuePair of(String key, String value) {
        return new KeyValuePair(key, value);
    }
}
