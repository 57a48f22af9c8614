/*
 * Builds the grid's adapter with GridItemHolderFactory, so grid cells use this app's holders and
 * their banner minimum height.
 */
package fr.brateria.muba.tourcoing.stop.grid;

import com.aldenor.orpheodroidui.stop.list.ListAdapter;

public class StopGridFragment extends com.aldenor.orpheodroidui.stop.list.grid.StopGridFragment {

    @Override
    protected ListAdapter buildAdapter() {

        // Without a context no adapter can be built, and null is returned.
        if (getContext() == null) {
            return null;
        }

        ListAdapter listAdapter = new ListAdapter(getContext(), dataPersistence);

        GridItemHolderFactory gridItemHolderFactory = new GridItemHolderFactory();
        listAdapter.setItemHolderFactory(gridItemHolderFactory);

        return listAdapter;
    }
}
