/*
 * Turns one JSON object keyed by language into a two-level map from language to variant to integer
 * route ID, in the order the keys are iterated. The constructor fills the map once, and the
 * package reads it through the field.
 */
package com.aldenor.orpheodroidui.languages.uart;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One application's routes: language to variant to route ID.
 */
public class UartAppConfig {
    final Map<String, Map<String, Integer>> languages = new LinkedHashMap<>();

    /**
     * A language whose value is not an object, or a variant value that getInt cannot read as a
     * number, throws JSONException out of the constructor, so no half-built instance is returned.
     */
    UartAppConfig(JSONObject json) throws JSONException {
        for (Iterator<String> langs = json.keys(); langs.hasNext(); ) {
            String language = langs.next();
            JSONObject variants = json.getJSONObject(language);
            Map<String, Integer> routes = new LinkedHashMap<>();
            for (Iterator<String> it = variants.keys(); it.hasNext(); ) {
                String variant = it.next();
                routes.put(variant, variants.getInt(variant));
            }
            languages.put(language, routes);
        }
    }
}
