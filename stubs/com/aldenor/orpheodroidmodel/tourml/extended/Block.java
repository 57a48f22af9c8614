// Stand-in for the guide framework's model (not to be had): a block of the home screen.
package com.aldenor.orpheodroidmodel.tourml.extended;

import com.aldenor.orpheodroidmodel.tourml.TourMLElement;

import org.json.JSONException;
import org.json.JSONObject;

public class Block extends TourMLElement {
    public Block(JSONObject json) throws JSONException {
        super(json);
    }
}
