// Stand-in for the guide framework's stop screen (not to be had): shows the fragment for the stop
// (and answer tag) its intent names, in the fragment's preferred orientation.
package com.aldenor.orpheodroidui.stop;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.tourml.Tour;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;

public class StopActivity extends NavigationViewActivity {
    @Override
    protected void initActivity(Application application, Bundle savedInstanceState) {
        Tour tour = TourMLManager.getInstance().getTourRef(application, getIntent().getStringExtra(StopFactory.EXTRA_TOUR_ID));
        Stop stop = tour.getStop(getIntent().getStringExtra(StopFactory.EXTRA_STOP_ID));
        setTitle(stop.getTitle());
        StopFragment fragment = StopFactory.makeFragment(this, stop, getIntent().getStringExtra(StopFactory.EXTRA_FRAGMENT_TAG));
        setRequestedOrientation(fragment.preferredScreenOrientation());
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }
}
