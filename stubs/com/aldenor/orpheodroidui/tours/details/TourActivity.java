// Stand-in for the guide framework's tour details screen (not to be had): layout activity_tour for
// the tour named by the intent, its image and a button that starts it.
package com.aldenor.orpheodroidui.tours.details;

import android.os.Bundle;
import android.widget.ImageView;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;
import com.aldenor.orpheodroidui.presenters.TourPresenter;

public class TourActivity extends NavigationViewActivity {
    public static final String EXTRA_TOUR_ID = "TourActivity.EXTRA_TOUR_ID";

    protected TourRef mTourRef;

    @Override
    protected void initActivity(Application application, Bundle savedInstanceState) {
        mTourRef = TourMLManager.getInstance().getTourRef(application, getIntent().getStringExtra(EXTRA_TOUR_ID));
        setContentView(R.layout.activity_tour);
        setTitle(mTourRef.getTitle());
        TourPresenter presenter = new TourPresenter();
        presenter.updateTourImage(this, new DataFilesPersistence(this), mTourRef, (ImageView) findViewById(R.id.tour_image));
        findViewById(R.id.tour_btn_start).setOnClickListener(v -> presenter.startTourDirectly(this, mTourRef));
    }
}
