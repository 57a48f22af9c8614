/*
 * Turns route numbers received over a UART command channel into an app, language and tour switch.
 * start loads the route table and begins receiving commands. onForceRoute looks the route up,
 * beeps, stores the target app ID and restarts the app at BootActivity, keeping the route in
 * pendingRouteID. A lifecycle callback records the last started activity. When the language screen
 * starts with a route pending, the switch screen is opened with that route's locale and tour, and
 * the pending route is cleared once the switch screen starts.
 */
package com.aldenor.orpheodroidui.languages.uart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.aldenor.orpheodroidcontroller.AppId;
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidui.ActivityUtils;
import com.aldenor.orpheodroidui.AppLifecycleHandler;
import com.aldenor.orpheodroidui.BootActivity;
import com.aldenor.orpheodroidui.BrateriaApplication;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.languages.LanguagesActivity;

import fr.brateria.uartreceiver.CommandReceiver;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

/**
 * Of the command callbacks, only onForceRoute is overridden.
 */
public class UartLanguageSwitchManager extends CommandReceiver.DefaultCommandCallback {
    private static final String LOG_TAG = "UartLanguageSwitchManager";

    private final BrateriaApplication application;
    /**
     * Last activity reported as started, used as the launch point for the restart; it stays null
     * until the first activity starts.
     */
    private Activity currentActivity;
    /**
     * Null when the config could not be read; every route lookup then returns null.
     */
    private UartConfig config;

    /**
     * Route being applied across a restart: set in onForceRoute and cleared when the switch screen
     * starts. Null means no switch is in progress.
     */
    private Integer pendingRouteID;

    public UartLanguageSwitchManager(BrateriaApplication application) {
        this.application = application;
    }

    public void start() {
        try {
            config = UartConfig.load(application);
        } catch (IOException e) {
            // The receiver still starts, but with config left null every forced route is logged
            // and ignored.
            Log.w(LOG_TAG, "Failed to read config", e);
        }
        new CommandReceiver(
                this,
                application.getResources().getBoolean(R.bool.uart_bind_service)).start(application);

        // This callback is the only caller of onLanguageScreen and onSwitchScreen, so the pending
        // route is only carried forward once it is registered.
        application.registerActivityLifecycleCallbacks(new AppLifecycleHandler() {
            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                if (activity instanceof LanguagesActivity) {
                    onLanguageScreen();
                } else if (activity instanceof UartLanguageSwitchActivity) {
                    onSwitchScreen();
                }
            }
        });
    }

    @Override
    public void onForceRoute(int group, int routeID) {
        RouteInfo routeInfo = getRouteInfo(routeID);
        if (routeInfo == null) {
            Log.w(LOG_TAG, "Failed to find info for routeID " + routeID);
            return;
        }

        String appId = routeInfo.appId;
        String locale = routeInfo.locale;
        String tourId = routeInfo.tourId;

        Log.i(LOG_TAG, "onForceRoute(" + routeID + ") => appId=" + routeInfo.appId + ", locale=" + routeInfo.locale + ", tourRefId = " + routeInfo.tourId);

        // Ignores a route to the app ID already stored while TourMLManager has no application
        // loaded. A route to a different app ID passes this check either way.
        if (Objects.equals(appId, AppId.getApplicationID(application)) && TourMLManager.getInstance().getCurrentApplication() == null) {
            Log.i(LOG_TAG, "onForceRoute: application not loaded yet (" + appId + " VS " + AppId.getApplicationID(application) + ")");
            return;
        }

        // Repeats of the route already being applied are dropped, so one route causes one restart.
        // A null pendingRouteID never matches.
        if (Objects.equals(pendingRouteID, routeID)) {
            Log.i(LOG_TAG, "onForceRoute: routeID is equal to pendingRouteID => ignore");
            return;
        }

        Log.i(LOG_TAG, "onForceRoute: set appId=" + appId + ", locale=" + locale + ", tourRefId=" + tourId + " and restart app");

        playBeep();

        // The target app ID is stored before the restart is launched.
        AppId.saveApplicationID(application, appId);
        pendingRouteID = routeID;

        // force reload app
        Intent intent = new Intent(application, BootActivity.class);
        // Clears the task so the app restarts from BootActivity, launched from the last started
        // activity.
        ActivityUtils.startActivityClearTask(currentActivity, intent);
    }

    private void onLanguageScreen() {
        if (pendingRouteID != null) {
            Log.i(LOG_TAG, "onLanguageScreen: pending locale => start switch screen");
            RouteInfo routeInfo = getRouteInfo(pendingRouteID);
            // Relies on the entry that matched in onForceRoute still being in config, since config
            // is only assigned in start.
            UartLanguageSwitchActivity.startActivity(application, routeInfo.locale, routeInfo.tourId);
        }
    }

    private void onSwitchScreen() {
        Log.d(LOG_TAG, "onSwitchScreen()");
        pendingRouteID = null;
    }

    /**
     * Walks apps, then languages, then variants, to find the variant whose value equals routeID.
     * Variant "default" gives a null tourId; any other variant gives "variant-language", e.g.
     * "kids" with "fr" gives "kids-fr". Returns null when no entry matches or the config could not
     * be read.
     */
    private RouteInfo getRouteInfo(int routeID) {
        if (config == null) {
            return null;
        }
        for (Map.Entry<String, UartAppConfig> appEntry : config.apps.entrySet()) {
            for (Map.Entry<String, Map<String, Integer>> langEntry : appEntry.getValue().languages.entrySet()) {
                for (Map.Entry<String, Integer> variantEntry : langEntry.getValue().entrySet()) {
                    // Unboxes the stored Integer. If two variants share a route number, the first
                    // one in iteration order wins.
                    if (variantEntry.getValue() == routeID) {
                        String tourId = null;
                        if (!"default".equals(variantEntry.getKey())) {
                            tourId = variantEntry.getKey() + "-" + langEntry.getKey();
                        }
                        return new RouteInfo(appEntry.getKey(), langEntry.getKey(), tourId);
                    }
                }
            }
        }
        return null;
    }

    private void playBeep() {
        final MediaPlayer mp = new MediaPlayer();
        // The beep plays on the notification stream rather than the media stream.
        mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        try (AssetFileDescriptor afd = application.getResources().openRawResourceFd(R.raw.beep)) {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepare();
            mp.start();
            // The player releases itself once playback completes.
            mp.setOnCompletionListener(MediaPlayer::release);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Failed to play beep", e);
        }
    }

    /**
     * Resolved target of a route number: app ID, locale and tour ID, which is null for the default
     * variant.
     */
    private static class RouteInfo {
        final String appId;
        final String locale;
        final String tourId;

        public RouteInfo(String appId, String locale, String tourId) {
            this.appId = appId;
            this.locale = locale;
            this.tourId = tourId;
        }
    }
}
