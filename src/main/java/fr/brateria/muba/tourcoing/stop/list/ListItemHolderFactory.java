/*
 * Chooses the stop-row layout by view type. Type 0 gets the left-aligned thumbnail row and every
 * other type gets the full-width row, each using this app's holder subclasses.
 */
package fr.brateria.muba.tourcoing.stop.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldenor.orpheodroidui.stop.list.viewholder.BaseItemViewHolder;

import fr.brateria.muba.tourcoing.R;

public class ListItemHolderFactory extends com.aldenor.orpheodroidui.stop.list.ListItemHolderFactory {

    @Override
    public BaseItemViewHolder makeItem(ViewGroup parent, int viewType) {

        BaseItemViewHolder viewHolder;

        // Only 0 is tested, so any other value, including negative ones, produces a full-width
        // row.
        if (viewType == 0) {
            // attachToRoot is false because the recycler view attaches the row itself; the parent
            // is passed only so layout params resolve.
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.stop_list_item_left_align, parent, false);

            viewHolder = new LeftAlignThumbnailViewHolder(v);

        } else {

            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.stop_list_item_full_width, parent, false);

            viewHolder = new FullThumbnailViewHolder(v);
        }

        return viewHolder;
    }
}
