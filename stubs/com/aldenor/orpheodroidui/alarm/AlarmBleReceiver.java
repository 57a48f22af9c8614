// Stand-in for the guide framework's BLE alarm receiver (a device, not to be had): an alarm beacon
// opens the alarm screen once; further beacons are ignored until the trigger is reset.
package com.aldenor.orpheodroidui.alarm;

import android.content.Context;
import android.content.Intent;

import com.aldenor.orpheodroidui.stop.alarm.AlarmActivity;

public class AlarmBleReceiver {
    private static final AlarmBleReceiver INSTANCE = new AlarmBleReceiver();

    private boolean triggered;

    public static AlarmBleReceiver getInstance() {
        return INSTANCE;
    }

    public void onAlarmBeacon(Context context) {
        if (!triggered) {
            triggered = true;
            context.startActivity(new Intent(context, AlarmActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void resetTrigger() {
        triggered = false;
    }
}
