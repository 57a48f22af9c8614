/*
 * Renders one card in the tour slider: title, optional duration and image, plus a click that opens
 * the tour. The constructor inflates the layout and caches the three views. setTour fills them,
 * loads the image through TourPresenter and installs the click handler.
 */
package fr.brateria.muba.tourcoing.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenor.orpheodroidcontroller.managers.theme.ThemeManager;
import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidui.presenters.TourPresenter;

import fr.brateria.muba.tourcoing.R;

public class SliderBrickPage extends FrameLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView durationView;

    public SliderBrickPage(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater
                .from(context)
                .inflate(R.layout.slider_brick_page, this, true);

        imageView = findViewById(R.id.slider_brick_page_image);
        titleView = findViewById(R.id.slider_brick_page_title);
        durationView = findViewById(R.id.slider_brick_page_duration);
    }

    /**
     * tourRef must not be null, since its title is read straight away. openDirectly chooses
     * between starting the tour directly and opening the tour activity by ID.
     */
    public void setTour(final TourRef tourRef, boolean openDirectly) {
        titleView
                .setText(tourRef.getTitle());

        final String duration = TourMLManager.getInstance().getProperty(tourRef, "tour_duration");
        // If the tour has a duration, it is shown through the tour_duration string resource.
        // Otherwise the duration view is hidden and the image gets the theme's language-item
        // background colour, with R.color.black as the fallback.
        if (duration != null) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(getContext().getString(R.string.tour_duration, duration));
        } else {
            imageView.setBackgroundColor(
                    ThemeManager
                            .getInstance()
                            .getColor("theme_languageitem_bg_color" ,R.color.black));

            durationView.setVisibility(GONE);
        }

        // A fresh presenter and persistence object are created on each call, just for loading this
        // image.
        TourPresenter tourPresenter = new TourPresenter();
        DataFilesPersistence dataFilesPersistence = new DataFilesPersistence(getContext());
        tourPresenter
                .updateTourImage(
                    getContext(),
                    dataFilesPersistence,
                    tourRef,
                    imageView
                );

        setOnClickListener(view -> {
            // openDirectly is captured when setTour runs, so a tap always uses the value passed at
            // that time.
            if (openDirectly) {
                new TourPresenter().startTourDirectly(getContext(), tourRef);
            } else {
                new TourPresenter().startTourActivity(getContext(), tourRef.getId());
            }
        });
    }
}
