/*
 * Left-aligned stop row that shows the stop's "poi_title_in_list" property as its title, or the
 * base title when that property is missing or blank.
 */
package fr.brateria.muba.tourcoing.stop.list;

import android.text.TextUtils;
import android.view.View;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;

public class LeftAlignThumbnailViewHolder extends com.aldenor.orpheodroidui.stop.list.viewholder.LeftAlignThumbnailViewHolder {

    public LeftAlignThumbnailViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getTitle() {
        String title = TourMLManager.getInstance().getProperty(stop, "poi_title_in_list");
        // The property is trimmed before the check, so a value of "   " also falls back to the
        // base title.
        if (title == null || TextUtils.isEmpty(title.trim())) {
            title = super.getTitle();
        }
        return title;
    }
}
