// Stand-in for the guide framework's model (not to be had): a tour as the application lists it.
package com.aldenor.orpheodroidmodel.tourml.extended;

import com.aldenor.orpheodroidmodel.tourml.TourMLElement;

import org.json.JSONException;
import org.json.JSONObject;

public class TourRef extends TourMLElement {
    public TourRef(JSONObject json) throws JSONException {
        super(json);
    }
}
