// Stand-in for the guide framework's translations (not to be had): the content's text for a key in
// the app language; the key itself when the content has none.
package com.aldenor.orpheodroidcontroller.managers.translation;

import android.content.Context;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidui.BrateriaApplication;

public class TranslationManager {
    private static final TranslationManager INSTANCE = new TranslationManager();

    public static TranslationManager getInstance() {
        return INSTANCE;
    }

    public String getTranslationForDefaultLocale(Context context, String key) {
        Application application = TourMLManager.getInstance().getCurrentApplication();
        if (key == null || application == null) {
            return key;
        }
        String language = ((BrateriaApplication) context.getApplicationContext()).getLanguage().getLang();
        String text = application.getTranslations(language).get(key);
        return text == null ? key : text;
    }
}
