/*
 * A TextView tab that stands for one indicator type, named by the indexType XML attribute or by
 * setIndexType. Its look follows isSelected(). Each dispatchDraw reapplies the text color and the
 * background from ChartTheme.defaultTheme.averageStyle, so selection changes show on the next
 * draw. The two backgrounds are ShapeDrawables built on first use and cached; their draw code
 * reads the theme and the tab's current size each time it paints. reset drops the cached drawables
 * and reapplies both styles at once.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DensityUtil2;
import com.belromex.stock.chart.theme.ChartTheme;

public class IndexTab extends TextView {

    private String indexType;

    /**
     * The indicator bar's width in pixels: 18 dp converted with dpToPixel when the tab is created.
     */
    private float indicatorWidth;

    /**
     * Built lazily by updateBackground and reused until reset clears them.
     */
    private Drawable selectedBackground;
    private Drawable unselectedBackground;

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        readAttributes(attrs, defStyle);
        indicatorWidth = DensityUtil2.dpToPixel(getResources(),18);
    }

    private void readAttributes(AttributeSet attrs, int defStyle){
        // The styled attributes are read from R.styleable.IndexTab; recycle runs in finally, so
        // the TypedArray is returned even if a read throws.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.IndexTab, defStyle, 0);
        try{
            indexType = attributes.getString(R.styleable.IndexTab_indexType);
            boolean enableSetting = attributes.getBoolean(R.styleable.IndexTab_enableSetting, true);
            setEnableSetting(enableSetting);
        }finally {
            attributes.recycle();
        }
    }





    /**
     * Both backgrounds paint a full fill and a bottom line; only the selected one adds the
     * indicator bar.
     */
    private void updateBackground(){
        if(isSelected()){
            if(selectedBackground == null){
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ChartTheme.defaultTheme.averageStyle.selectedTabBackground);
                        canvas.drawRect(0,0,getWidth(),getBottom(),paint);
                        paint.setColor(ChartTheme.defaultTheme.averageStyle.bottomLineColor);
                        // The bottom line is half of bottomLineHeight (converted from dp) tall,
                        // drawn flush with the bottom edge.
                        float heightCenter = DensityUtil2.dpToPixel(getResources(),ChartTheme.defaultTheme.averageStyle.bottomLineHeight) / 2f;
                        canvas.drawRect(0,getHeight() - heightCenter,getWidth(),getHeight(),paint);
                        paint.setColor(ChartTheme.defaultTheme.averageStyle.indicatorColor);
                        float indicatorHeight = DensityUtil2.dpToPixel(getResources(),ChartTheme.defaultTheme.averageStyle.indicatorHeight);
                        // The bar is centred when the tab is wider than it. Example: a tab 100 px
                        // wide with indicatorWidth 54 px gives indicatorStart 23, so the bar spans
                        // 23 to 77. Otherwise the bar fills the full width.
                        if(indicatorWidth < getWidth()){
                            float indicatorStart = (getWidth() - indicatorWidth) / 2f;
                            canvas.drawRect(indicatorStart,getHeight() - indicatorHeight,getWidth() - indicatorStart,getHeight(),paint);
                        }else{
                            canvas.drawRect(0,getHeight() - indicatorHeight,getWidth(),getHeight(),paint);
                        }

                    }
                });
            }
            setBackgroundDrawable(selectedBackground);
        }else{
            if(unselectedBackground == null){
                unselectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {

                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ChartTheme.defaultTheme.averageStyle.tabBackground);
                        canvas.drawRect(0,0,getWidth(),getBottom(),paint);

                        paint.setColor(ChartTheme.defaultTheme.averageStyle.bottomLineColor);
                        float heightCenter = DensityUtil2.dpToPixel(getResources(),ChartTheme.defaultTheme.averageStyle.bottomLineHeight) / 2f;
                        canvas.drawRect(0,getHeight() - heightCenter,getWidth(),getHeight(),paint);
                    }
                });
            }
            setBackgroundDrawable(unselectedBackground);
        }
    }

    private void updateTextColor(){
        if(isSelected()){
            setTextColor(ChartTheme.defaultTheme.averageStyle.selectedTabTextColor);
        }else{
            setTextColor(ChartTheme.defaultTheme.averageStyle.tabTextColor);
        }
    }

    /**
     * Clearing both caches before the update calls forces fresh drawables, and the color and
     * background change now instead of on the next draw.
     */
    public void reset() {
        unselectedBackground = null;
        selectedBackground = null;

        updateTextColor();
        updateBackground();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn, so a selection change made with setSelected takes
        // effect on this or the next draw pass.
        updateTextColor();
        updateBackground();
    }

    public String getIndexType() {
        return indexType;
    }

    public void setEnableSetting(boolean enableSetting) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }
}
