/*
 * Draws a pager tab title centred in the view twice: first in textColor over the whole view, then
 * in clipColor clipped to a horizontal fraction of the width, so the second colour sweeps across
 * the text as the pager scrolls. The navigator drives the sweep through onEnter and onLeave, which
 * store the fraction and direction and trigger a redraw. Measured size comes from the text's pixel
 * bounds plus padding, refreshed on every measure pass, so text and size setters request a layout
 * while colour setters only redraw. The content getters report the text box so an indicator can be
 * placed against it.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class OptionalStockPagerTitleIndicator extends View implements IMeasurablePagerTitleView {
    private String text;
    private int textColor;
    private int clipColor;
    private Paint textPaint;
    /**
     * Reused buffer filled by updateTextBounds during onMeasure; onDraw and the content getters
     * read it, so it holds the bounds of the text as of the last measure pass.
     */
    private Rect textBounds = new Rect();
    /**
     * Fraction from 0 to 1 of the view width that is painted in clipColor.
     */
    private float offset;//偏移量
    /**
     * True when the clipColor region is anchored at the left edge, false when anchored at the
     * right edge.
     */
    private boolean clipFromLeft;

    public OptionalStockPagerTitleIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        float textSize = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 17.0);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        // The 19dp horizontal padding is part of the wrap-content width computed in measureWidth;
        // vertical padding is zero.
        int padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 19.0);
        setPadding(padding, 0, padding, 0);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) { //指定了具体的宽度
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) { //使用WRAP_CONTENT或MATCH_PARENT
            // Wrap width is glyph width plus padding, capped by the parent, e.g. a 120px text with
            // 57px padding on each side gives 234, reduced to the spec size if that is smaller.
            result = textBounds.width() + getPaddingLeft() + getPaddingRight();
            result = Math.min(result, specSize);
        } else {
            // UNSPECIFIED mode: the same wrap width with no cap.
            result = textBounds.width() + getPaddingLeft() + getPaddingRight();
        }
        return result;
    }


    private int measureHeight(int heightMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Height uses the tight glyph bounds rather than font metrics, so it can differ
            // between texts with and without descenders.
            result = textBounds.height() + getPaddingTop() + getPaddingBottom();
            result = Math.min(result, specSize);
        } else {
            result = textBounds.height() + getPaddingTop() + getPaddingBottom();
        }
        return result;
    }

    private void updateTextBounds() {
        // The length passed is 0 when text is null.
        textPaint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds);
    }

    /**
     * Selection state is shown only through the offset set by onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Entering fills from the side the scroll comes from, e.g. enterPercent 0.3 with
        // leftToRight true paints the left 30% of the width in clipColor.
        clipFromLeft = leftToRight;
        offset = enterPercent;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Direction is flipped and the fraction inverted so the colour recedes, e.g. leavePercent
        // 0.3 with leftToRight true gives clipFromLeft false and offset 0.7, so onDraw clips from
        // 0.3 of the width to the right edge.
        clipFromLeft = !leftToRight;
        offset =(1- leavePercent);
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The value held is the font line height (bottom minus top), not a width.
        float contentWidth = metrics.bottom - metrics.top;
        // Bottom of a line-height box centred vertically in the view, in the view's own
        // coordinates.
        return (int) (getHeight() / 2 + contentWidth / 2.0f);
    }

    @Override
    public int getContentLeft() {
        int textWidth = textBounds.width();
        // Unlike the vertical getters, this is in parent coordinates through getLeft(), centred on
        // the view's midpoint with integer halving.
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        int textWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentWidth = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentWidth / 2.0f);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The x value centres the measured glyphs horizontally.
        int x = (getWidth() - textBounds.width()) / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // Baseline that centres the font box, since top is negative; e.g. height 100, top -40,
        // bottom 10 gives (100 - 10 + 40) / 2 = 65.
        int y = (int) ((getHeight() - fontMetrics.bottom - fontMetrics.top) / 2);

        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(true);
        canvas.drawText(text, x, y, textPaint);

        // save and restore keep the clip from affecting anything drawn later; offset 0 gives an
        // empty clip so only textColor shows, and offset 1 covers the whole text in clipColor.
        canvas.save();
        if (clipFromLeft) {
            canvas.clipRect(0, 0, getWidth() * offset, getHeight());
        } else {
            canvas.clipRect(getWidth()*(1- offset),0,getWidth() ,getHeight());
        }

        textPaint.setColor(clipColor);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds must be refreshed first because both measure helpers read textBounds.
        updateTextBounds();
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }


    public void setText(String text) {
        this.text = text;
        // A layout pass is needed because the measured width depends on the text.
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        // Text size changes the glyph bounds, so the view is remeasured rather than only redrawn.
        requestLayout();
    }


}
