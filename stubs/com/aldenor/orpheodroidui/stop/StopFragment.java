// Stand-in for the guide framework's stop fragment (not to be had): finds the tour and stop its
// arguments name in the current application; by itself it shows the stop's title and poi_description.
package com.aldenor.orpheodroidui.stop;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence;
import com.aldenor.orpheodroidcontroller.persistence.files.DataFilesPersistence;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.tourml.Tour;
import com.aldenor.orpheodroidui.navigation.NavigationViewActivity;

public class StopFragment extends Fragment {
    static final String ARG_TOUR_ID = "tourId";
    static final String ARG_STOP_ID = "stopId";

    protected Tour mTour;
    protected Stop mStop;
    protected IDataPersistence dataPersistence;
    protected NavigationViewActivity stopActivityListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dataPersistence = new DataFilesPersistence(context);
        stopActivityListener = context instanceof NavigationViewActivity ? (NavigationViewActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TourMLManager manager = TourMLManager.getInstance();
        mTour = manager.getTourRef(manager.getCurrentApplication(), requireArguments().getString(ARG_TOUR_ID));
        mStop = mTour.getStop(requireArguments().getString(ARG_STOP_ID));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText(mStop.getTitle() + "\n" + TourMLManager.getInstance().getProperty(mStop, "poi_description", ""));
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBar();
    }

    public void updateActionBar() {
        if (stopActivityListener != null && stopActivityListener.getBrateriaActionBar() != null) {
            stopActivityListener.getBrateriaActionBar().updateTitleUi();
        }
    }

    public void clear() {
    }

    public void pause() {
    }

    public void refresh() {
    }

    public void resume() {
    }

    public int preferredScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
