/*
 * Shows one tour as a card with its title, image and two buttons that both launch it, one set to
 * open on the map tab and one on the keyboard tab. The card stays hidden until setTour receives a
 * non-null tour. setTour fills the views and stores the tour, and the click handlers read that
 * stored tour when tapped.
 */
package fr.brateria.muba.tourcoing.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager;
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidui.presenters.TourPresenter;

import fr.brateria.muba.tourcoing.MubaMenuActivity;
import fr.brateria.muba.tourcoing.R;

public class PermanentCollectionView extends FrameLayout {

    /**
     * One presenter serves this card both for loading the tour image and for starting the tour.
     */
    private final TourPresenter tourPresenter = new TourPresenter();

    private TourRef tourRef;

    public PermanentCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater
                .from(context)
                .inflate(R.layout.view_permanent_collection, this, true);

        // Hidden from construction so an empty card never shows before setTour runs.
        setVisibility(GONE);
    }

    /**
     * A null tour hides the card and also clears the stored reference, so a later click on either
     * button does nothing. Each call replaces the previous click listeners rather than adding
     * more.
     */
    public void setTour(TourRef tourRef) {
        this.tourRef = tourRef;
        if (tourRef == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        ((TextView) findViewById(R.id.permanent_title)).setText(tourRef.getTitle());
        ((TextView) findViewById(R.id.permanent_title)).setTextColor(Color.BLACK);

        final TranslationManager translationManager = TranslationManager.getInstance();

        ((TextView) findViewById(R.id.permanent_map_title))
                .setText(translationManager.getTranslationForDefaultLocale(getContext(), "home_permanent_map"));

        ((TextView) findViewById(R.id.permanent_keyboard_title))
                .setText(translationManager.getTranslationForDefaultLocale(getContext(), "home_permanent_keyboard"));

        DataFilesPersistence dataFilesPersistence = new DataFilesPersistence(getContext());

        tourPresenter
                .updateTourImage(
                        getContext(),
                        dataFilesPersistence,
                        tourRef,
                        (ImageView) findViewById(R.id.permanent_image)
                );

        findViewById(R.id.permanent_map).setOnClickListener(v -> openMap());
        findViewById(R.id.permanent_keyboard).setOnClickListener(v -> openKeyboard());
    }

    private void openMap() {
        if (tourRef == null) return;

        // The shared static tab filter is written before the tour starts, so it already holds MAP
        // when the launch begins; openKeyboard does the same with KEYBOARD.
        MubaMenuActivity.tabFilter = MubaMenuActivity.TabFilter.MAP;
        tourPresenter.startTourDirectly(getContext(), tourRef);
    }

    private void openKeyboard() {
        if (tourRef == null) return;

        MubaMenuActivity.tabFilter = MubaMenuActivity.TabFilter.KEYBOARD;
        tourPresenter.startTourDirectly(getContext(), tourRef);
    }
}
