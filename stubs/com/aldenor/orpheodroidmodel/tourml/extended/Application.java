// Stand-in for the guide framework's model (not to be had): one application's content, read from
// its JSON document: languages, blocks, tours, translations per language and theme.
package com.aldenor.orpheodroidmodel.tourml.extended;

import com.aldenor.orpheodroidmodel.tourml.TourMLElement;
import com.aldenor.orpheodroidmodel.tourml.Tour;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Application extends TourMLElement {
    private final List<String> languages = new ArrayList<>();
    private final List<Block> blocks = new ArrayList<>();
    private final List<Tour> tours = new ArrayList<>();
    private final Map<String, Map<String, String>> translations = new HashMap<>();
    private final Map<String, String> theme;

    public Application(JSONObject json) throws JSONException {
        super(json);
        JSONArray array = json.getJSONArray("languages");
        for (int i = 0; i < array.length(); i++) {
            languages.add(array.getString(i));
        }
        array = json.optJSONArray("blocks");
        for (int i = 0; array != null && i < array.length(); i++) {
            blocks.add(new Block(array.getJSONObject(i)));
        }
        array = json.optJSONArray("tours");
        for (int i = 0; array != null && i < array.length(); i++) {
            tours.add(new Tour(array.getJSONObject(i)));
        }
        JSONObject byLanguage = json.optJSONObject("translations");
        for (Iterator<String> it = byLanguage == null ? null : byLanguage.keys(); it != null && it.hasNext(); ) {
            String language = it.next();
            translations.put(language, strings(byLanguage.getJSONObject(language)));
        }
        theme = strings(json.optJSONObject("theme"));
    }

    private static Map<String, String> strings(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = json == null ? null : json.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public List<Tour> getTours() {
        return tours;
    }

    public Map<String, String> getTranslations(String language) {
        Map<String, String> map = translations.get(language);
        return map == null ? new HashMap<>() : map;
    }

    public Map<String, String> getTheme() {
        return theme;
    }
}
