// Stand-in for the Tencent SuperPlayer demo's empty network-change tip (SuperPlayerKit sample
// source, not published): shows nothing.
package com.tencent.liteav.demo.play.tips.netchange;

import android.content.Context;

public class EmptyVideoNetChangeView extends BaseNetChangeView {
    public EmptyVideoNetChangeView(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence message) {
    }
}
