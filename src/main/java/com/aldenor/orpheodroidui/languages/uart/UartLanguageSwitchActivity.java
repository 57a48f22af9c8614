package com.aldenor.orpheodroidui.languages.uart;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidui.AppClasses;
import com.aldenor.orpheodroidui.BrateriaApplication;
import com.aldenor.orpheodroidui.HomeActivity;
import com.aldenor.orpheodroidui.presenters.TourPresenter;

/**
 * Opened on the language screen after a UART switch: sets the app language to the route's locale,
 * then opens the route's tour, or home when the route has none.
 */
public class UartLanguageSwitchActivity extends AppCompatActivity {
    private static final String EXTRA_LOCALE = "UartLanguageSwitchActivity.EXTRA_LOCALE";
    private static final String EXTRA_TOUR_ID = "UartLanguageSwitchActivity.EXTRA_TOUR_ID";

    public static void startActivity(BrateriaApplication application, String locale, String tourId) {
        application.startActivity(new Intent(application, UartLanguageSwitchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_LOCALE, locale)
                .putExtra(EXTRA_TOUR_ID, tourId));
    }

    // The switch runs once started, so that the manager has seen this screen and cleared its
    // pending route.
    @Override
    protected void onStart() {
        super.onStart();
        ((BrateriaApplication) getApplication()).setLanguage(getIntent().getStringExtra(EXTRA_LOCALE));

        TourMLManager manager = TourMLManager.getInstance();
        TourRef tour = manager.getTourRef(manager.getCurrentApplication(), getIntent().getStringExtra(EXTRA_TOUR_ID));
        if (tour != null) {
            new TourPresenter().startTourDirectly(this, tour);
        } else {
            startActivity(AppClasses.intent(this, "orpheo.home", HomeActivity.class));
        }
        finish();
    }
}
