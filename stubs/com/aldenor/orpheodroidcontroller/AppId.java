// Stand-in for the guide framework (not to be had): the id of the application to load, kept in the
// shared preferences; until one is saved, the manifest's meta-data orpheo.app_id.
package com.aldenor.orpheodroidcontroller;

import android.content.Context;

import com.aldenor.orpheodroidui.AppClasses;
import com.aldenor.orpheodroidui.BrateriaApplication;

public final class AppId {
    private static final String PREF_APP_ID = "app_id";

    private AppId() {
    }

    public static String getApplicationID(Context context) {
        return context.getSharedPreferences(BrateriaApplication.SHARED_PREF_FILE, Context.MODE_PRIVATE)
                .getString(PREF_APP_ID, AppClasses.metaData(context).getString("orpheo.app_id"));
    }

    public static void saveApplicationID(Context context, String appId) {
        context.getSharedPreferences(BrateriaApplication.SHARED_PREF_FILE, Context.MODE_PRIVATE)
                .edit().putString(PREF_APP_ID, appId).apply();
    }
}
