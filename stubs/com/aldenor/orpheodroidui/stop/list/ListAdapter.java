// Stand-in for the guide framework's stop list adapter (not to be had): view type 1 for a stop
// with poi_list_full_width, else 0; rows from the item holder factory.
package com.aldenor.orpheodroidui.stop.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidui.stop.list.viewholder.BaseItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    private final IDataPersistence dataPersistence;
    private ListItemHolderFactory itemHolderFactory;
    private List<Stop> stops = new ArrayList<>();

    public ListAdapter(Context context, IDataPersistence dataPersistence) {
        this.dataPersistence = dataPersistence;
    }

    public void setItemHolderFactory(ListItemHolderFactory itemHolderFactory) {
        this.itemHolderFactory = itemHolderFactory;
    }

    public void setStops(List<Stop> stops) {
        this.stops = stops;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return TourMLManager.getInstance().isProperty(stops.get(position), "poi_list_full_width") ? 1 : 0;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return itemHolderFactory.makeItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        holder.bind(stops.get(position), dataPersistence);
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }
}
