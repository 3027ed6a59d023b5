/*
 * Extends j_2 with an int given at construction; b() runs the parent's release, then resets that
 * int to zero.
 */
package com.tencent.liteav.d;

import android.graphics.Bitmap;

public class i_2 extends j_2 {
    private final int a = 3 * 1000;

    private int b;

    public i_2(Bitmap bitmap, com.tencent.liteav.j.a.h_2 info, int delay) {
        super(bitmap, info);
        this.b = delay;
    }

    @Override
    public void b() {
        super.b();
        b = 0;
    }

    public int a() {
        return b;
    }
}
