/*
 * Draws the text twice, first as a colored outline and then as a solid fill on top. The view's own
 * text color is set transparent, so its standard rendering is invisible but still drives
 * measurement and the baseline. Stroke color, stroke width, fill color, initial text and optional
 * width and height padding come from styled attributes. onDraw draws the text field, which
 * readAttributes and setStvText set.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brisazo.vision.vsnapp.R;
import com.tencent.liteav.demo.play.utils.DensityUtil;

public class StrokeTextView extends AppCompatTextView {

    private int strokeColor;
    private float strokeWidth;
    private int fillColor;
    private boolean extendWidth;
    private boolean extendHeight;
    private String text = "";

    private TextPaint strokePaint;
    private TextPaint fillPaint;

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.StrokeTextView);
        // Attributes are read by raw index into R.styleable.StrokeTextView, so reordering the
        // declared attributes changes which value each line receives. The default stroke width is
        // 5 px and the default fill is white.
        strokeColor = a.getColor(3, Color.parseColor("#FF5831"));
        strokeWidth = a.getDimension(4, 5f);
        text = a.getString(5);
        if (text == null) {
            text = "";
        }
        fillColor = a.getColor(2, Color.WHITE);

        extendWidth = a.getBoolean(1, false);
        extendHeight = a.getBoolean(0, false);
        a.recycle();

        strokePaint = new TextPaint();
        strokePaint.setAntiAlias(true);

        fillPaint = new TextPaint();
        fillPaint.setAntiAlias(true);

        setText(text);
        // Transparent so the parent's drawing is invisible, while layout and the baseline still
        // follow the text.
        setTextColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint paint = getPaint();
        // Each frame, both paints copy the view's typeface, flags and alpha, at a text size 1 dp
        // smaller than the view's.
        strokePaint.setTextSize(paint.getTextSize() - DensityUtil.dip2px(getContext(),1));
        strokePaint.setTypeface(getTypeface());
        strokePaint.setFlags(paint.getFlags());
        strokePaint.setAlpha(paint.getAlpha());

        fillPaint.setTextSize(paint.getTextSize() - DensityUtil.dip2px(getContext(),1));
        fillPaint.setTypeface(getTypeface());
        fillPaint.setFlags(paint.getFlags());
        fillPaint.setAlpha(paint.getAlpha());

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        // The stroke is drawn before the fill, so the fill covers the inner half of the outline.
        // The x offset of half the stroke width keeps the outline's left edge inside the view;
        // with width 5 the text starts at x 2.5 and sits about 1.67 px below the baseline.
        canvas.drawText(text, strokeWidth /2, getBaseline() + strokeWidth /3, strokePaint);
        canvas.drawText(text, strokeWidth /2, getBaseline() + strokeWidth /3, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (extendWidth) {
            // Compound assignment truncates the float sum: with stroke 5 and text size 36 px,
            // width grows by 5 + 6 = 11 px.
            width += (strokeWidth + getTextSize()/6);
        }

        if (extendHeight) {
            height += strokeWidth;
        }

        setMeasuredDimension(width, height);
    }


    /**
     * 设置文字
     * */
    public void setStvText(String text) {
        // Null or empty text is ignored, so the previous text stays displayed.
        if(text==null||text.isEmpty()){
            return;
        }
        this.text = text;
        setText(text);
    }
}
