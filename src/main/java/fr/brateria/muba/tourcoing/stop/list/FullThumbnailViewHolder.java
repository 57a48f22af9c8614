/*
 * Full-width stop row whose title comes from the stop's "poi_title_in_list" property, falling back
 * to the base title.
 */
package fr.brateria.muba.tourcoing.stop.list;

import android.text.TextUtils;
import android.view.View;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;

public class FullThumbnailViewHolder extends com.aldenor.orpheodroidui.stop.list.viewholder.FullThumbnailViewHolder {

    public FullThumbnailViewHolder(View v) {
        super(v);
    }

    @Override
    protected String getTitle() {
        String title = TourMLManager.getInstance().getProperty(stop, "poi_title_in_list");
        // isEmpty covers both null and "", but a title made only of spaces is kept as it is,
        // unlike in LeftAlignThumbnailViewHolder.
        if (TextUtils.isEmpty(title)) {
            title = super.getTitle();
        }
        return title;
    }
}
