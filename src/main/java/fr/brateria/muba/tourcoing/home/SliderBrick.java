/*
 * Shows a horizontal pager of tour cards described by a Block. setBlock first runs
 * loadVisibleTours, which resolves the block's "tour_ref" IDs for the current language and keeps
 * only visible tours. It then sets the title text and colour and installs an adapter that reads
 * the resulting list by position. The previous and next arrows move the pager by one page, and
 * updateArrows shows or hides them on every scroll callback, depending on whether the pager can
 * still scroll that way. The pager listener is added in setBlock and on attach, and removed on
 * detach.
 */
package fr.brateria.muba.tourcoing.home;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.managers.translation.TranslationManager;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidmodel.tourml.extended.Block;
import com.aldenor.orpheodroidmodel.tourml.extended.TourRef;
import com.aldenor.orpheodroidui.BrateriaApplication;

import fr.brateria.muba.tourcoing.MubaMenuFactory;
import fr.brateria.muba.tourcoing.R;

import java.util.ArrayList;
import java.util.List;

public class SliderBrick extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final Application app;
    /**
     * Read once in the constructor; every tour lookup in loadVisibleTours uses this language code.
     */
    private final String currentLanguage;
    private final TourMLManager tourMLManager = TourMLManager.getInstance();
    /**
     * Backs the adapter: getCount, instantiateItem and the padding rule all read this list, and
     * loadVisibleTours clears and refills it.
     */
    private final List<TourRef> tourRefs = new ArrayList<>();

    private final ViewPager pager;
    private final TextView titleView;
    private final ImageView previousView;
    private final ImageView nextView;

    public SliderBrick(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater
                .from(context)
                .inflate(R.layout.slider_brick, this, true);

        app = TourMLManager
                .getInstance()
                .getCurrentApplication();

        BrateriaApplication brateriaApplication = (BrateriaApplication) getContext().getApplicationContext();
        currentLanguage = brateriaApplication.getLanguage().getLang();

        pager   = findViewById(R.id.slider_brick_pager);
        titleView = findViewById(R.id.slider_brick_title);
        previousView    = findViewById(R.id.slider_brick_previous);
        nextView    = findViewById(R.id.slider_brick_next);

        // ViewPager clamps the requested index into the valid range, so tapping previous on the
        // first page or next on the last page leaves it in place.
        previousView.setOnClickListener(view -> pager.setCurrentItem(pager.getCurrentItem()-1));
        nextView.setOnClickListener(view -> pager.setCurrentItem(pager.getCurrentItem()+1));
    }

    /**
     * loadVisibleTours must run before the adapter is set, because the adapter takes its page
     * count from tourRefs.
     */
    public void setBlock(Block block) {
        loadVisibleTours(block);

        String translationKey = TourMLManager.getInstance().getProperty(block, "translation_key");
        String translation = TranslationManager.getInstance().getTranslationForDefaultLocale(getContext(), translationKey);
        titleView.setText(translation);

        String colorTextHex = TourMLManager.getInstance().getProperty(block, "color_text");
        if (colorTextHex != null) {
            // The value is parsed as a base-10 integer, so the property must hold the colour as a
            // decimal ARGB number; any other text throws NumberFormatException here.
            titleView.setTextColor(Integer.parseInt(colorTextHex));
        }

        // Half of this margin goes on each inner edge, so neighbouring pages have a full gap
        // between them and the outer edges get none. At 440 dpi, 5 dp gives 13 px, and 13/2 = 6 px
        // per side.
        final int horizontalMargin = (int) convertDpToPixel(5, getContext());

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tourRefs.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SliderBrickPage child = new SliderBrickPage(container.getContext(), null);

                // The flag is read again for each page as it is created, and every page of the
                // block gets the same value.
                boolean openDirectly = TourMLManager.getInstance().isProperty(block, "open_tour_directly");
                child.setTour(tourRefs.get(position), openDirectly);

                child.setPadding(position == 0 ? 0 : horizontalMargin/2,
                        0,
                        position == tourRefs.size() - 1 ? 0 : horizontalMargin/2,
                        0);

                container.addView(child);
                return child;
            }

            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public float getPageWidth (int position) {
                // With two or more tours each page takes half the pager width, so two cards show
                // at once; a single tour fills the whole width.
                return tourRefs.size() >= 2 ? .5f : 1.0f;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat every existing page as stale and rebuild it
                // on each notifyDataSetChanged.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        pager.addOnPageChangeListener(this);
        // Resets the pager's scroll offset to the start for the new adapter.
        pager.scrollTo(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the pager stops calling back into a view that is no longer on
        // screen.
        pager.removeOnPageChangeListener(this);
        super.onDetachedFromWindow();
    }
    
    private void loadVisibleTours(Block block) {
        tourRefs.clear();

        for(String tourID : tourMLManager.getProperties(block, "tour_ref")) {
            // Each ID is combined with the language, so "abc" with "fr" looks up "abc-fr". IDs
            // that resolve to no tour, or to a tour that is not visible, are skipped.
            TourRef tourRef = tourMLManager.getTourRef(app, tourID + "-" + currentLanguage);
            if (tourRef != null && MubaMenuFactory.Companion.isTourVisible(getContext(), tourRef)) {
                tourRefs.add(tourRef);
            }
        }
    }

    private void updateArrows() {
        // canScrollHorizontally(-1) is false only at the left edge, so the previous arrow hides on
        // the first position and the next arrow hides once the last page is fully in view.
        previousView.setVisibility(pager.canScrollHorizontally(-1) ? VISIBLE : GONE);
        nextView.setVisibility(pager.canScrollHorizontally(1) ? VISIBLE : GONE);
    }

    private static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi / 160, so at 480 dpi 5 dp becomes 15 px.
        return dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, so the arrows follow the pager position during drags as well
        // as after page changes.
        updateArrows();
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
