// Stand-in for the guide framework (not to be had): a trigger from a BLE beacon, by its id.
package com.aldenor.orpheodroidui.menu.trigger;

import com.aldenor.orpheodroidmodel.triggering.Trigger;

public class BleSDKTrigger extends Trigger {
    public final String triggerId;

    public BleSDKTrigger(String triggerId) {
        this.triggerId = triggerId;
    }
}
