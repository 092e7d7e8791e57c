package org.fenberex.dialmyapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject that remembers the length of the text it was parsed from, as a measure of the
 * memory it takes in a cache.
 */
public class SizedJSONObject extends JSONObject {
    public final int size;

    public SizedJSONObject(String json) throws JSONException {
        super(json);
        this.size = json.length();
    }

    public int getSize() {
        return size;
    }
}
