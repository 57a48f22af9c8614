// Stand-in for the guide framework's full-width stop row (not to be had).
package com.aldenor.orpheodroidui.stop.list.viewholder;

import android.view.View;

import com.aldenor.orpheodroidui.R;

public class FullThumbnailViewHolder extends BaseItemViewHolder {
    public final View layoutBanner;

    public FullThumbnailViewHolder(View itemView) {
        super(itemView);
        layoutBanner = itemView.findViewById(R.id.stop_list_item_layout_banner);
    }
}
