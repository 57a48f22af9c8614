// Stand-in for the guide framework's model (not to be had): an element of the content, read from
// its JSON object (id, title, properties whose values are a string or a list of strings).
package com.aldenor.orpheodroidmodel.tourml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TourMLElement {
    private final String id;
    private final String title;
    private final Map<String, List<String>> properties = new HashMap<>();

    protected TourMLElement(JSONObject json) throws JSONException {
        id = json.optString("id", null);
        title = json.optString("title", "");
        JSONObject props = json.optJSONObject("properties");
        if (props == null) {
            return;
        }
        for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray array = props.optJSONArray(key);
            List<String> values = new ArrayList<>();
            if (array == null) {
                values.add(props.getString(key));
            } else {
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.getString(i));
                }
            }
            properties.put(key, values);
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getProperties(String key) {
        List<String> values = properties.get(key);
        return values == null ? Collections.emptyList() : values;
    }
}
