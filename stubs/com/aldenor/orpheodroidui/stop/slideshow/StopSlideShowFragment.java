// Stand-in for the guide framework's slideshow (not to be had), built in code: the stop's images in
// a pager over a sliding legend (poi_description) with a "More" button that expands it. With
// slideshow_lock_legend the legend is locked: the user cannot drag it and state updates are ignored.
package com.aldenor.orpheodroidui.stop.slideshow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidui.presenters.AssetPresenter;
import com.aldenor.orpheodroidui.stop.StopFragment;
import com.aldenor.orpheodroidutils.slideshow.Image;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class StopSlideShowFragment extends StopFragment {
    protected boolean shouldLockLegend;
    protected SlidingUpPanelLayout slidingLayout;
    private Button buttonMore;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Image> images = TourMLManager.getInstance().getImages(mTour, mStop);
        shouldLockLegend = TourMLManager.getInstance().isProperty(mStop, "slideshow_lock_legend");
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                AssetPresenter.loadBitmap(dataPersistence, container.getContext(), images.get(position).uri, view::setImageBitmap);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        LinearLayout legend = new LinearLayout(inflater.getContext());
        legend.setOrientation(LinearLayout.VERTICAL);
        legend.setBackgroundColor(0xFFFFFFFF);
        TextView legendText = new TextView(inflater.getContext());
        legendText.setText(TourMLManager.getInstance().getProperty(mStop, "poi_description"));
        legendText.setMinLines(5);
        buttonMore = new Button(inflater.getContext());
        buttonMore.setText("More");
        buttonMore.setOnClickListener(v -> updateSlidingUpPanelState(SlidingUpPanelLayout.PanelState.EXPANDED, false));
        legend.addView(buttonMore);
        legend.addView(legendText);
        slidingLayout = new SlidingUpPanelLayout(inflater.getContext());
        slidingLayout.setGravity(Gravity.BOTTOM);
        slidingLayout.setTouchEnabled(!shouldLockLegend);
        slidingLayout.addView(pager);
        slidingLayout.addView(legend, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return slidingLayout;
    }

    public void updateSlidingUpPanelState(SlidingUpPanelLayout.PanelState state, boolean showButtonMore) {
        if (shouldLockLegend) {
            return;
        }
        slidingLayout.setPanelState(state);
        buttonMore.setVisibility(showButtonMore ? View.VISIBLE : View.INVISIBLE);
    }
}
