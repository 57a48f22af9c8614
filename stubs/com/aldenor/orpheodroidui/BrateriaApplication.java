// Stand-in for the guide framework's application class (not to be had): the app language, kept in
// the shared preferences, and the UART language switch when R.bool.uart is set.
package com.aldenor.orpheodroidui;

import android.app.Application;
import android.content.Context;

import com.aldenor.orpheodroidmodel.Language;
import com.aldenor.orpheodroidui.languages.uart.UartLanguageSwitchManager;

import java.util.Locale;

public class BrateriaApplication extends Application {
    public static final String SHARED_PREF_FILE = "BrateriaApplication";
    private static final String PREF_LANGUAGE = "language";
    private static BrateriaApplication instance;

    public static BrateriaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (getResources().getBoolean(R.bool.uart)) {
            new UartLanguageSwitchManager(this).start();
        }
    }

    /** The language picked, else the device's. */
    public Language getLanguage() {
        return new Language(getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE)
                .getString(PREF_LANGUAGE, Locale.getDefault().getLanguage()));
    }

    /** Also the default locale, so that the device language is the app's from then on. */
    public void setLanguage(String lang) {
        getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE).edit().putString(PREF_LANGUAGE, lang).apply();
        Locale.setDefault(new Locale(lang));
    }
}
