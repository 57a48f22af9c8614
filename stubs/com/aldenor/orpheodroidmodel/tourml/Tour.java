// Stand-in for the guide framework's model (not to be had): a whole tour, its header and its stops.
package com.aldenor.orpheodroidmodel.tourml;

import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tour extends TourRef {
    private final List<Stop> stops = new ArrayList<>();

    public Tour(JSONObject json) throws JSONException {
        super(json);
        JSONArray array = json.optJSONArray("stops");
        for (int i = 0; array != null && i < array.length(); i++) {
            stops.add(new Stop(array.getJSONObject(i), getId()));
        }
    }

    public List<Stop> getStops() {
        return stops;
    }

    public Stop getStop(String id) {
        for (Stop stop : stops) {
            if (stop.getId().equals(id)) {
                return stop;
            }
        }
        return null;
    }
}
