/*
 * Takes the base list adapter and replaces its holder factory with this app's
 * ListItemHolderFactory, returning null unchanged.
 */
package fr.brateria.muba.tourcoing.stop.list;

import com.aldenor.orpheodroidui.stop.list.ListAdapter;

public class StopListFragment extends com.aldenor.orpheodroidui.stop.list.StopListFragment {

    @Override
    protected ListAdapter buildAdapter() {

        ListAdapter listAdapter = super.buildAdapter();
        if (listAdapter == null) {
            return null;
        }

        ListItemHolderFactory listItemHolderFactory = new ListItemHolderFactory();
        listAdapter.setItemHolderFactory(listItemHolderFactory);

        return listAdapter;
    }
}
