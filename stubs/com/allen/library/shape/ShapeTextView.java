// Stand-in for SuperTextView's ShapeTextView (com.github.lygttpod:SuperTextView), not served by any registry
// here: a AppCompatTextView whose shape attributes the layouts here do not set, so it draws as a plain AppCompatTextView.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class ShapeTextView extends AppCompatTextView {
    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
