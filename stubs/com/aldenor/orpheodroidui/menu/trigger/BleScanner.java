// Stand-in for the guide framework's BLE scanner (a device, not to be had): a stop beacon is given by
// its trigger id through onBeacon, and goes as a BleSDKTrigger to the tour menu on screen (the one
// last resumed and not paused since); with no menu on screen the beacon is dropped.
package com.aldenor.orpheodroidui.menu.trigger;

import com.aldenor.orpheodroidui.menu.MenuActivity;

public class BleScanner {
    private static final BleScanner INSTANCE = new BleScanner();

    private MenuActivity menuOnScreen;

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    /** Called by the tour menu: itself when resumed, null when paused. */
    public void setMenuOnScreen(MenuActivity menu) {
        menuOnScreen = menu;
    }

    public void onBeacon(String triggerId) {
        if (menuOnScreen != null) {
            menuOnScreen.triggerStop(new BleSDKTrigger(triggerId));
        }
    }
}
