/*
 * Holds a Bitmap and an info object; b() recycles the Bitmap, then drops both references.
 */
package com.tencent.liteav.d;

import android.graphics.Bitmap;

public class j_2 {

    private Bitmap a;
    private com.tencent.liteav.j.a.h_2 b;

    public j_2(Bitmap bitmap, com.tencent.liteav.j.a.h_2 info) {
        this.a = bitmap;
        this.b = info;
    }

    public void b() {
        // The guard skips recycling when the Bitmap is null or already recycled, so a repeated b()
        // only clears fields.
        if (a != null && !a.isRecycled()) {
            a.recycle();
            a = null;
        }
        b = null;
    }

    public Bitmap c() {
        return a;
    }

    public com.tencent.liteav.j.a.h_2 d() {
        return b;
    }
}
