// Stand-in for com.qozix.tileview (not served): scaling between map and screen coordinates.
package com.qozix.tileview.geom;

public final class FloatMathHelper {
    private FloatMathHelper() {
    }

    public static float scale(int value, float scale) {
        return value * scale;
    }

    public static float unscale(float value, float scale) {
        return value / scale;
    }
}
