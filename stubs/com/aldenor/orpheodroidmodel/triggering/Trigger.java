// Stand-in for the guide framework's model (not to be had): something that asks a screen to show a stop.
package com.aldenor.orpheodroidmodel.triggering;

public abstract class Trigger {
}
