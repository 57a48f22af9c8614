// Stand-in for the guide framework's stop row (not to be had): title (getTitle), poi_image, and a
// tap that opens the stop.
package com.aldenor.orpheodroidui.stop.list.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidcontroller.persistence.IDataPersistence;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidui.R;
import com.aldenor.orpheodroidui.presenters.AssetPresenter;
import com.aldenor.orpheodroidui.stop.StopLauncher;

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
    protected Stop stop;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Stop stop, IDataPersistence dataPersistence) {
        this.stop = stop;
        ((TextView) itemView.findViewById(R.id.stop_list_item_title)).setText(getTitle());
        ImageView image = itemView.findViewById(R.id.stop_list_item_image);
        String asset = TourMLManager.getInstance().getProperty(stop, "poi_image");
        if (asset != null) {
            AssetPresenter.loadBitmap(dataPersistence, itemView.getContext(), asset, image::setImageBitmap);
        }
        itemView.setOnClickListener(v -> StopLauncher.openStop(v.getContext(), stop));
    }

    protected String getTitle() {
        return stop.getTitle();
    }
}
