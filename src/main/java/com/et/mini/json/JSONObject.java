/*
 * Wraps an org.json object so callers get the project's unchecked JSONException instead of the
 * checked org.json one: the string constructor, getString and put each rethrow any org.json
 * failure that way. Every put sends its value through unwrap first, so nested project objects and
 * arrays are stored as their inner org.json values.
 */
package com.et.mini.json;

/**
 * A JSON object over Android's org.json that throws the project's unchecked JSONException.
 */
public class JSONObject {

    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONObject put(String key, Object value) {
        try {
            json.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
        return this;
    }

    public JSONObject put(String key, boolean value) {
        // Boxing sends primitives down the same unwrap-and-rethrow path; unwrap hands the Boolean
        // or Integer back unchanged.
        return put(key, (Object) value);
    }

    public JSONObject put(String key, int value) {
        return put(key, (Object) value);
    }

    /**
     * Shared with JSONArray.put. Any value that is not one of the two wrappers, null included,
     * passes through to org.json as it is.
     */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).json;
        }
        return value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
