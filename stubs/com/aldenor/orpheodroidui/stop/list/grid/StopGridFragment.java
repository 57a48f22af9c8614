// Stand-in for the guide framework's stop grid (not to be had): the stop list in two columns.
package com.aldenor.orpheodroidui.stop.list.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenor.orpheodroidui.stop.list.StopListFragment;

public class StopGridFragment extends StopListFragment {
    @Override
    protected RecyclerView.LayoutManager makeLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }
}
