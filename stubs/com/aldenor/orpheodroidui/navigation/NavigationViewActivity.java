// Stand-in for the guide framework's base screen (not to be had): the current application, the
// title bar the manifest names (orpheo.action_bar), then the screen's initActivity. A screen opened
// with a tour to restore reopens that tour's menu when it closes.
package com.aldenor.orpheodroidui.navigation;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidui.AppClasses;
import com.aldenor.orpheodroidui.presenters.TourPresenter;

public abstract class NavigationViewActivity extends AppCompatActivity {
    public static final String EXTRA_RESTORE_TOUR_ID = "NavigationViewActivity.EXTRA_RESTORE_TOUR_ID";

    public String tourToRestore;
    protected Application app;
    protected BrateriaActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = TourMLManager.getInstance().getCurrentApplication();
        tourToRestore = getIntent().getStringExtra(EXTRA_RESTORE_TOUR_ID);
        actionBar = AppClasses.make(this, "orpheo.action_bar", BrateriaActionBar.class);
        actionBar.initActionBar(this, getSupportActionBar());
        initActivity(app, savedInstanceState);
    }

    protected void initActivity(Application application, Bundle savedInstanceState) {
    }

    public BrateriaActionBar getBrateriaActionBar() {
        return actionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.updateTitleUi();
        }
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(tourToRestore)) {
            new TourPresenter().openTourMenu(this, tourToRestore);
        }
        super.finish();
    }
}
