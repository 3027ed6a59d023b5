// Stand-in for the Tencent SuperPlayer demo's seek bar with key-frame points (SuperPlayerKit
// sample source, not published): a CustomSeekBar that draws a dot at each point's progress.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class TCPointSeekBar extends CustomSeekBar {
    public static class PointParams {
        public int progress;
        public int color;

        public PointParams(int progress, int color) {
            this.progress = progress;
            this.color = color;
        }
    }

    private final List<PointParams> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TCPointSeekBar(Context context) {
        super(context);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointList(List<PointParams> list) {
        points.clear();
        if (list != null) {
            points.addAll(list);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || points.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f;
        float radius = Math.max(2f, getHeight() / 8f);
        for (PointParams point : points) {
            paint.setColor(point.color);
            canvas.drawCircle(left + width * point.progress / max, cy, radius, paint);
        }
    }
}
