// Host stand-in: the server's JSON object, on org.json.
package com.fr.json;

public class JSONObject extends org.json.JSONObject {
    @Override
    public JSONArray optJSONArray(String key) {
        Object value = opt(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }
}
