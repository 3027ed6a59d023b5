/*
 * Draws a skinned drawable from the left edge across a fraction of the view's width; setWeight
 * sets that fraction, clamped to the range 0 to 1, and triggers a redraw.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brisazo.elderwand.quote.R;
import com.belromex.skin.SkinManager;

public class LineView extends View{

    private float weight = 1.0f;
    private Paint paint = new Paint();
    private Drawable drawable;

    public LineView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example: width 300 and weight 0.4 give bounds 0..120 at full height; the cast truncates.
        drawable.setBounds(0, 0, (int)(width * weight), height);
        drawable.draw(canvas);
    }

    public void setWeight(float weight){
        // The comparison uses the raw argument, before clamping.
        if (weight == this.weight){
            return;
        }
        if (weight > 1.0f){
            this.weight = 1.0f;
        }else if (weight < 0.0f){
            this.weight = 0.0f;
        }else {
            this.weight = weight;
        }
        invalidate();
    }

    /**
     * Colour and drawable are loaded from the skin manager once, at construction.
     */
    public LineView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(SkinManager.getInstance().getColor2(R.color.ggt_hot_key_line));
        drawable = SkinManager.getInstance().getDrawable2(R.drawable.ggt_bg_hot_key_line);
    }

}
