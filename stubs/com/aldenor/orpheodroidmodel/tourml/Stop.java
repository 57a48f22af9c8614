// Stand-in for the guide framework's model (not to be had): a stop of a tour, with its view (which
// fragment shows it), keycode and images.
package com.aldenor.orpheodroidmodel.tourml;

import com.aldenor.orpheodroidutils.slideshow.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Stop extends TourMLElement {
    private final String tourId;
    private final String view;
    private final Integer keycode;
    private final List<Image> images = new ArrayList<>();

    public Stop(JSONObject json, String tourId) throws JSONException {
        super(json);
        this.tourId = tourId;
        view = json.optString("view", null);
        keycode = json.has("keycode") ? json.getInt("keycode") : null;
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(new Image(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("uri")));
        }
    }

    public String getTourId() {
        return tourId;
    }

    public String getView() {
        return view;
    }

    public Integer getKeycode() {
        return keycode;
    }

    /** Fresh copies, so that a caller's bitmaps stay its own. */
    public List<Image> getImages() {
        List<Image> copies = new ArrayList<>();
        for (Image image : images) {
            copies.add(new Image(image.id, image.uri));
        }
        return copies;
    }
}
