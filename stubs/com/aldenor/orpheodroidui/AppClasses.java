// Stand-in helper of the guide framework (not to be had): the app's class for each framework role,
// named by the manifest's <application> meta-data (orpheo.home, orpheo.stop.<view>, ...).
package com.aldenor.orpheodroidui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppClasses {
    private AppClasses() {
    }

    public static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class the manifest names for role, else fallback. */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> get(Context context, String role, Class<T> fallback) {
        String name = metaData(context).getString(role);
        try {
            return name == null ? fallback : (Class<? extends T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The manifest names a missing class for " + role, e);
        }
    }

    public static <T> T make(Context context, String role, Class<T> fallback) {
        try {
            return get(context, role, fallback).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the class for " + role, e);
        }
    }

    public static Intent intent(Context context, String role, Class<?> fallback) {
        return new Intent(context, get(context, role, fallback));
    }
}
