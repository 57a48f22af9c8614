// Stand-in for the guide framework's tour presenter (not to be had): a tour starts with its
// introduction stop (tour_poi_introduction_keycode) when it has one, else with its menu (orpheo.menu);
// its details screen is orpheo.tour.
package com.aldenor.orpheodroidui.presenters;

import android.content.Context;
import android.widget.ImageView;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidui.AppClasses;
import com.aldenor.orpheodroidui.menu.MenuActivity;
import com.aldenor.orpheodroidui.stop.StopLauncher;
import com.aldenor.orpheodroidui.tours.details.TourActivity;

public class TourPresenter {
    public void startTourDirectly(Context context, TourRef tourRef) {
        TourMLManager manager = TourMLManager.getInstance();
        Integer keycode = manager.getIntProperty(tourRef, "tour_poi_introduction_keycode");
        Stop intro = keycode == null ? null
                : manager.getStopByKeycode(manager.getTourRef(manager.getCurrentApplication(), tourRef.getId()), keycode);
        if (intro != null) {
            StopLauncher.openStop(context, intro, true, tourRef.getId());
        } else {
            openTourMenu(context, tourRef.getId());
        }
    }

    public void openTourMenu(Context context, String tourId) {
        context.startActivity(AppClasses.intent(context, "orpheo.menu", MenuActivity.class)
                .putExtra(MenuActivity.EXTRA_TOUR_ID, tourId));
    }

    public void startTourActivity(Context context, String tourId) {
        context.startActivity(AppClasses.intent(context, "orpheo.tour", TourActivity.class)
                .putExtra(TourActivity.EXTRA_TOUR_ID, tourId));
    }

    public void updateTourImage(Context context, DataFilesPersistence persistence, TourRef tourRef, ImageView imageView) {
        String asset = TourMLManager.getInstance().getProperty(tourRef, "tour_image");
        if (asset != null) {
            AssetPresenter.loadBitmap(persistence, context, asset, imageView::setImageBitmap);
        }
    }
}
