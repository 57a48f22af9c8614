// Stand-in for the guide framework's text view (not to be had).
package com.aldenor.orpheodroidui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BrateriaTextView extends AppCompatTextView {
    public BrateriaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
