// Stand-in for the guide framework's stop list (not to be had): the tour's stops that are not tabs,
// one row each, from the adapter buildAdapter gives.
package com.aldenor.orpheodroidui.stop.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidui.stop.StopFragment;

import java.util.ArrayList;
import java.util.List;

public class StopListFragment extends StopFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(makeLayoutManager());
        ListAdapter adapter = buildAdapter();
        if (adapter != null) {
            List<Stop> stops = new ArrayList<>();
            for (Stop stop : mTour.getStops()) {
                if (TourMLManager.getInstance().getProperty(stop, "tab_type") == null) {
                    stops.add(stop);
                }
            }
            adapter.setStops(stops);
            recyclerView.setAdapter(adapter);
        }
        return recyclerView;
    }

    protected RecyclerView.LayoutManager makeLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected ListAdapter buildAdapter() {
        return getContext() == null ? null : new ListAdapter(getContext(), dataPersistence);
    }
}
