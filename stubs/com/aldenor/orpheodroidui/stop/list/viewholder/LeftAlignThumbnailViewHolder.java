// Stand-in for the guide framework's left-aligned stop row (not to be had).
package com.aldenor.orpheodroidui.stop.list.viewholder;

import android.view.View;

public class LeftAlignThumbnailViewHolder extends BaseItemViewHolder {
    public LeftAlignThumbnailViewHolder(View itemView) {
        super(itemView);
    }
}
