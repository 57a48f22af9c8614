// Stand-in for the guide framework's map tab (not to be had), built in code: a tile view showing
// the stop's map_image, a marker for each stop of the tour with map_x and map_y, and a sliding panel
// with the selected stop's title. A BLE trigger selects the marker of the stop whose trigger_id it carries.
package com.aldenor.orpheodroidui.stop.map.tileview.maplist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.presenters.AssetPresenter;
import com.aldenor.orpheodroidui.stop.StopFragment;
import com.aldenor.orpheodroidui.stop.map.Marker;
import com.qozix.tileview.TileView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class MapListFragment extends StopFragment implements SlidingUpPanelLayout.PanelSlideListener {
    protected TileView tileView;
    protected Marker markerClicked;
    protected SlidingUpPanelLayout slidingLayout;
    private TextView panelTitle;
    private final List<Marker> markers = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TourMLManager manager = TourMLManager.getInstance();
        slidingLayout = new SlidingUpPanelLayout(inflater.getContext());
        slidingLayout.setGravity(Gravity.BOTTOM);
        slidingLayout.setPanelHeight(0);
        tileView = new TileView(inflater.getContext());
        String map = manager.getProperty(mStop, "map_image");
        if (map != null) {
            ImageView mapImage = new ImageView(inflater.getContext());
            AssetPresenter.loadBitmap(dataPersistence, inflater.getContext(), map, mapImage::setImageBitmap);
            tileView.addView(mapImage);
        }
        for (Stop stop : mTour.getStops()) {
            String x = manager.getProperty(stop, "map_x");
            String y = manager.getProperty(stop, "map_y");
            if (x != null && y != null) {
                Marker marker = new Marker(stop, Double.parseDouble(x), Double.parseDouble(y));
                ImageView markerView = new ImageView(inflater.getContext());
                markerView.setImageResource(R.drawable.map_marker);
                markerView.setOnClickListener(v -> onMarkerClicked(marker));
                tileView.addMarker(markerView, marker.positionXY.x, marker.positionXY.y);
                markers.add(marker);
            }
        }
        panelTitle = new TextView(inflater.getContext());
        panelTitle.setBackgroundColor(0xFFFFFFFF);
        panelTitle.setPadding(32, 32, 32, 32);
        slidingLayout.addView(tileView);
        slidingLayout.addView(panelTitle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slidingLayout.addPanelSlideListener(this);
        return slidingLayout;
    }

    public void onMarkerClicked(Marker marker) {
        markerClicked = marker;
        panelTitle.setText(marker.stop.getTitle());
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void consumeTrigger(String triggerId) {
        for (Marker marker : markers) {
            if (triggerId.equals(TourMLManager.getInstance().getProperty(marker.stop, "trigger_id"))) {
                onMarkerClicked(marker);
            }
        }
    }

    /** Moves view up by half the height the panel has slid over the map. */
    protected <T extends View> void moveUp(T view, float slideOffset) {
        view.setTranslationY(-slideOffset * panelTitle.getHeight() / 2f);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
    }
}
