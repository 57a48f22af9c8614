// Stand-in for the guide framework's row factory (not to be had): makes the row for a view type.
package com.aldenor.orpheodroidui.stop.list;

import android.view.ViewGroup;

import com.aldenor.orpheodroidui.stop.list.viewholder.BaseItemViewHolder;

public abstract class ListItemHolderFactory {
    public abstract BaseItemViewHolder makeItem(ViewGroup parent, int viewType);
}
