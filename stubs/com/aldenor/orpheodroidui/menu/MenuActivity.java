// Stand-in for the guide framework's tour menu (not to be had): the tour named by the intent, its
// tab stops (those with a tab_type) in a pager, each shown by the fragment for its view. While on
// screen it takes the BLE scanner's beacons.
package com.aldenor.orpheodroidui.menu;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.tourml.Tour;
import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidmodel.triggering.Trigger;
import com.aldenor.orpheodroidui.menu.trigger.BleScanner;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;
import com.aldenor.orpheodroidui.stop.StopFactory;
import com.aldenor.orpheodroidui.stop.StopFragment;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends NavigationViewActivity {
    public static final String EXTRA_TOUR_ID = "MenuActivity.EXTRA_TOUR_ID";

    protected Tour mTour;
    protected PagerAdapter mPagerAdapter;

    @Override
    protected void initActivity(Application application, Bundle savedInstanceState) {
        mTour = TourMLManager.getInstance().getTourRef(application, getIntent().getStringExtra(EXTRA_TOUR_ID));
        setTitle(mTour.getTitle());
        List<StopFragment> fragments = new ArrayList<>();
        for (Stop stop : getTabStops()) {
            fragments.add(StopFactory.makeFragment(this, stop, null));
        }
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mPagerAdapter);
        setContentView(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BleScanner.getInstance().setMenuOnScreen(this);
    }

    @Override
    protected void onPause() {
        BleScanner.getInstance().setMenuOnScreen(null);
        super.onPause();
    }

    public List<Stop> getTabStops() {
        List<Stop> tabStops = new ArrayList<>();
        for (Stop stop : mTour.getStops()) {
            if (TourMLManager.getInstance().getProperty(stop, "tab_type") != null) {
                tabStops.add(stop);
            }
        }
        return tabStops;
    }

    /** A trigger for a stop of this tour; false when the screen does not take it. */
    public boolean triggerStop(Trigger trigger) {
        return false;
    }

    public static class PagerAdapter extends FragmentPagerAdapter {
        private final List<StopFragment> fragments;

        PagerAdapter(FragmentManager fm, List<StopFragment> fragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        public List<StopFragment> getFragments() {
            return fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
