// Stand-in for the guide framework's content manager (not to be had): holds the current
// application's content and reads its elements' properties, tours, stops, assets and images.
package com.aldenor.orpheodroidcontroller.managers.tourml;

import android.graphics.Color;

import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.tourml.Tour;
import com.aldenor.orpheodroidmodel.tourml.TourMLElement;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidutils.slideshow.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TourMLManager {
    private static final TourMLManager INSTANCE = new TourMLManager();

    /** Whether the device is in the museum; the real framework finds it out, here it is set. */
    public static boolean onSite;

    private Application currentApplication;

    public static TourMLManager getInstance() {
        return INSTANCE;
    }

    public static boolean isOnSite() {
        return onSite;
    }

    public Application getCurrentApplication() {
        return currentApplication;
    }

    public void setCurrentApplication(Application application) {
        currentApplication = application;
    }

    public String getProperty(TourMLElement element, String key) {
        return getProperty(element, key, null);
    }

    public String getProperty(TourMLElement element, String key, String defaultValue) {
        List<String> values = getProperties(element, key);
        return values.isEmpty() ? defaultValue : values.get(0);
    }

    public List<String> getProperties(TourMLElement element, String key) {
        return element == null ? Collections.emptyList() : element.getProperties(key);
    }

    public boolean isProperty(TourMLElement element, String key) {
        return Boolean.parseBoolean(getProperty(element, key));
    }

    public Integer getIntProperty(TourMLElement element, String key) {
        String value = getProperty(element, key);
        return value == null ? null : Integer.valueOf(value.trim());
    }

    /** A colour given as #RRGGBB or #AARRGGBB, or null. */
    public Integer getColorProperty(TourMLElement element, String key) {
        String value = getProperty(element, key);
        return value == null ? null : Color.parseColor(value);
    }

    /** The tour itself, which is a TourRef too. */
    public Tour getTourRef(Application application, String id) {
        for (Tour tour : application == null ? Collections.<Tour>emptyList() : application.getTours()) {
            if (tour.getId().equals(id)) {
                return tour;
            }
        }
        return null;
    }

    /** The tours whose ids are "<index>-<language>". */
    public List<TourRef> getTourRefByIndex(int index) {
        List<TourRef> refs = new ArrayList<>();
        for (Tour tour : currentApplication == null ? Collections.<Tour>emptyList() : currentApplication.getTours()) {
            if (tour.getId().startsWith(index + "-")) {
                refs.add(tour);
            }
        }
        return refs;
    }

    public Stop getStopByKeycode(Tour tour, int keycode) {
        for (Stop stop : tour == null ? Collections.<Stop>emptyList() : tour.getStops()) {
            if (stop.getKeycode() != null && stop.getKeycode() == keycode) {
                return stop;
            }
        }
        return null;
    }

    /** The asset file name a stop names under key, or null. */
    public String getAsset(Tour tour, Stop stop, String key) {
        return getProperty(stop, key);
    }

    public List<Image> getImages(Tour tour, Stop stop) {
        return stop.getImages();
    }
}
