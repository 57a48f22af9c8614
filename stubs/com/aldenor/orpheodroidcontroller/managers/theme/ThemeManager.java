// Stand-in for the guide framework's theme (not to be had): the content's theme values.
package com.aldenor.orpheodroidcontroller.managers.theme;

import android.graphics.Color;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidui.BrateriaApplication;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key) {
        Application application = TourMLManager.getInstance().getCurrentApplication();
        return application == null ? null : application.getTheme().get(key);
    }

    /** The theme's colour (#RRGGBB) for key, else the colour resource given. */
    public int getColor(String key, int defaultColorRes) {
        String value = getProperty(key);
        return value != null ? Color.parseColor(value) : BrateriaApplication.getInstance().getColor(defaultColorRes);
    }
}
