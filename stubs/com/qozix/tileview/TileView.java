// Stand-in for com.qozix.tileview (not served): a scrolled, scaled map whose markers stand at map
// coordinates.
package com.qozix.tileview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TileView extends FrameLayout {
    private float scale = 1f;

    public TileView(Context context) {
        super(context);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void addMarker(View view, double x, double y) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setTranslationX((float) (x * scale));
        view.setTranslationY((float) (y * scale));
    }

    /** Scrolls so that the map point (x, y) is at the view's centre. */
    public void scrollToAndCenter(double x, double y) {
        scrollTo((int) Math.round(x * scale - getWidth() / 2.0), (int) Math.round(y * scale - getHeight() / 2.0));
    }
}
