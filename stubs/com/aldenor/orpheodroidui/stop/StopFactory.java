// Stand-in for the guide framework's stop factory (not to be had): the stop screen's intent, and
// the fragment for a stop: by answer tag (orpheo.answer.<tag>) or by the stop's view
// (orpheo.stop.<view>), else the plain StopFragment.
package com.aldenor.orpheodroidui.stop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidui.AppClasses;

public final class StopFactory {
    static final String EXTRA_TOUR_ID = "StopFactory.EXTRA_TOUR_ID";
    static final String EXTRA_STOP_ID = "StopFactory.EXTRA_STOP_ID";
    static final String EXTRA_FRAGMENT_TAG = "StopFactory.EXTRA_FRAGMENT_TAG";

    private StopFactory() {
    }

    public static Intent stopActivityIntent(Context context, Stop stop, String stopFragmentTag) {
        return new Intent(context, StopActivity.class)
                .putExtra(EXTRA_TOUR_ID, stop.getTourId())
                .putExtra(EXTRA_STOP_ID, stop.getId())
                .putExtra(EXTRA_FRAGMENT_TAG, stopFragmentTag);
    }

    public static StopFragment makeFragment(Context context, Stop stop, String stopFragmentTag) {
        String role = stopFragmentTag != null ? "orpheo.answer." + stopFragmentTag : "orpheo.stop." + stop.getView();
        StopFragment fragment = AppClasses.make(context, role, StopFragment.class);
        Bundle args = new Bundle();
        args.putString(StopFragment.ARG_TOUR_ID, stop.getTourId());
        args.putString(StopFragment.ARG_STOP_ID, stop.getId());
        fragment.setArguments(args);
        return fragment;
    }
}
