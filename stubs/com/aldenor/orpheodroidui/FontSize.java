// Stand-in for the guide framework's text sizes (not to be had), in sp, on Material's type scale.
package com.aldenor.orpheodroidui;

public final class FontSize {
    public static final float H6 = 20f;
    public static final float subtitle1 = 16f;
    public static final float body1 = 16f;

    private FontSize() {
    }
}
