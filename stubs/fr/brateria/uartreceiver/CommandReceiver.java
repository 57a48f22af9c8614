// Stand-in for fr.brateria.uartreceiver (a UART device, not to be had): the device's commands come
// as broadcasts of ACTION on this machine, extras "command" ("alarm_stop" or "force_route"),
// "group" and "route". The bind flag of the real receiver (a bound service) has no stand-in.
package fr.brateria.uartreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CommandReceiver {
    public static final String ACTION = "fr.brateria.uartreceiver.COMMAND";

    private final DefaultCommandCallback callback;

    public CommandReceiver(DefaultCommandCallback callback, boolean bindService) {
        this.callback = callback;
    }

    public void start(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int group = intent.getIntExtra("group", 0);
                String command = intent.getStringExtra("command");
                if ("alarm_stop".equals(command)) {
                    callback.onAlarmStop(group);
                } else if ("force_route".equals(command)) {
                    callback.onForceRoute(group, intent.getIntExtra("route", -1));
                }
            }
        }, new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
    }

    /** Does nothing with a command unless overridden. */
    public static class DefaultCommandCallback {
        public void onAlarmStop(int group) {
        }

        public void onForceRoute(int group, int routeID) {
        }
    }
}
