/*
 * Menu activity that narrows the tab list and forwards BLE triggers. For tours whose ID starts
 * with the static collectionPermanentTourId, getTabStops keeps only the first stop whose tab_type
 * matches the static tabFilter. triggerStop passes each BLE SDK trigger ID to every map list
 * fragment in the pager.
 */
package fr.brateria.muba.tourcoing;

import com.aldenor.orpheodroidcontroller.managers.tourml.TourMLManager;
import com.aldenor.orpheodroidmodel.tourml.Stop;
import com.aldenor.orpheodroidmodel.triggering.Trigger;
import com.aldenor.orpheodroidui.menu.MenuActivity;
import com.aldenor.orpheodroidui.menu.trigger.BleSDKTrigger;
import com.aldenor.orpheodroidui.stop.StopFragment;
import com.aldenor.orpheodroidui.stop.map.tileview.maplist.MapListFragment;

import java.util.Collections;
import java.util.List;

public class MubaMenuActivity extends MenuActivity {
    public enum TabFilter {
        MAP,
        KEYBOARD,
    }

    /**
     * Static and shared across instances; the empty string turns tab filtering off.
     */
    public static String collectionPermanentTourId = "";
    public static TabFilter tabFilter =  TabFilter.MAP;



    @Override
    public List<Stop> getTabStops() {
        List<Stop> tabStops = super.getTabStops();

        // Tab filtering only applies to tours whose ID starts with collectionPermanentTourId, and
        // never while home has set none.
        if (collectionPermanentTourId.isEmpty() || !mTour.getId().startsWith(collectionPermanentTourId)) {
            return tabStops;
        }

        for (Stop tabStop : tabStops) {
            String tabType = TourMLManager.getInstance().getProperty(tabStop, "tab_type");

            // The MAP filter matches tab_type "Map" and the KEYBOARD filter matches "Keyboard".
            // The first match is returned as a single-element list.
            if (tabType != null && (tabFilter == TabFilter.MAP && tabType.equals("Map")
                || tabFilter == TabFilter.KEYBOARD && tabType.equals("Keyboard"))) {
                return Collections.singletonList(tabStop);
            }
        }

        // With no matching stop, the full tab list is kept.
        return tabStops;
    }

    @Override
    public boolean triggerStop(Trigger trigger) {
        if (trigger instanceof BleSDKTrigger) {
            BleSDKTrigger bleSDKTrigger = (BleSDKTrigger) trigger;

            for (StopFragment fragment : mPagerAdapter.getFragments()) {
                if (fragment instanceof MapListFragment) {
                    MapListFragment mapListFragment = (MapListFragment) fragment;
                    mapListFragment.consumeTrigger(bleSDKTrigger.triggerId);
                }
            }
        }
        // Reports every trigger as handled, including non-BLE triggers that are otherwise ignored.
        return true;
    }
}
