// Stand-in for the Tencent SuperPlayer demo's seek bar (SuperPlayerKit sample source, not
// published): the platform's AppCompat seek bar, readable by the controllers as an ISeekBar.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar implements ISeekBar {
    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
