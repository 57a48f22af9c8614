/*
 * Builds grid stop items by reusing the list factory and then giving full-thumbnail holders the
 * banner minimum height taken from a dimension resource. Any other holder type is returned
 * unchanged.
 */
package fr.brateria.muba.tourcoing.stop.grid;

import android.view.ViewGroup;

import com.aldenor.orpheodroidui.stop.list.viewholder.BaseItemViewHolder;

import fr.brateria.muba.tourcoing.R;
import fr.brateria.muba.tourcoing.stop.list.FullThumbnailViewHolder;
import fr.brateria.muba.tourcoing.stop.list.ListItemHolderFactory;

public class GridItemHolderFactory extends ListItemHolderFactory {

    @Override
    public BaseItemViewHolder makeItem(ViewGroup parent, int viewType) {
        BaseItemViewHolder item = super.makeItem(parent, viewType);
        if (!(item instanceof FullThumbnailViewHolder)) {
            return item;
        }
        FullThumbnailViewHolder vh = (FullThumbnailViewHolder) item;

        // getDimensionPixelSize turns the dimension into whole pixels for the current display
        // density.
        int minHeightBannerGrid = parent
                .getResources()
                .getDimensionPixelSize(R.dimen.stop_list_full_width_banner_min_height);

        vh.layoutBanner.setMinimumHeight(minHeightBannerGrid);
        return vh;
    }
}
