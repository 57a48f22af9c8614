// Stand-in for the guide framework's map marker (not to be had): a stop at a point of the map.
package com.aldenor.orpheodroidui.stop.map;

import com.aldenor.orpheodroidmodel.tourml.Stop;

public class Marker {
    public final Stop stop;
    public final Position positionXY;

    public Marker(Stop stop, double x, double y) {
        this.stop = stop;
        this.positionXY = new Position(x, y);
    }

    public static class Position {
        public final double x;
        public final double y;

        Position(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
