package com.et.mini.json;

/**
 * A JSON array over Android's org.json, holding the project's JSONObject and JSONArray values.
 */
public class JSONArray {

    final org.json.JSONArray json = new org.json.JSONArray();

    /**
     * The project's wrappers are stored as their inner org.json values, so nested arrays and
     * objects serialize as real JSON.
     */
    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
