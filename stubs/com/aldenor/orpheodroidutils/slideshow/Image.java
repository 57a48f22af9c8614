// Stand-in for the guide framework's utilities (not to be had): an image of a stop, its bitmap once loaded.
package com.aldenor.orpheodroidutils.slideshow;

import android.graphics.Bitmap;

public class Image {
    public final String id;
    public final String uri;
    public Bitmap bitmap;

    public Image(String id, String uri) {
        this.id = id;
        this.uri = uri;
    }
}
