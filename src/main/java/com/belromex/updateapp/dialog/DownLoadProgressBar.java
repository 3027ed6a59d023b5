/*
 * Draws a rounded horizontal progress bar with an optional percentage label that sits just inside
 * the end of the filled part. The constructor reads the XML attributes and builds the paints from
 * them. onMeasure fixes the size, the shared rectangle's top and bottom, and the corner radius.
 * onDraw paints the track and the fill from progress and maxProgress, then the label. setProgress
 * triggers the redraw, so callers only feed in numbers.
 */
package com.belromex.updateapp.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belromex.updateapp.R;

public class DownLoadProgressBar extends View {

    // ------------------------------ 默认配色，尺寸 ------------------------------

    //已过进度条提示色
    private final int defaultReachedColor = Color.rgb(25, 140, 236);

    //未过进度条提示色
    private final int defaultUnreachedColor = Color.rgb(239, 239, 239);

    //默认字体大小
    private final int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());

    //默认高度
    private final int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

    //默认宽度
    private final int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());


    // ------------------------------ 成员变量 ------------------------------

    //画笔
    private Paint paint;

    //文字画笔
    private Paint textPaint;

    /**
     * Buffer that getTextBounds refills on each draw, so drawing allocates no new Rect.
     */
    private Rect textBounds;

    //最大进度
    private long maxProgress = 100;

    //当前进度
    private long progress = 0;

    //已加进度条颜色
    private int reachedColor;

    //未加进度条颜色
    private int unreachedColor;

    //文字颜色
    private int textColor;

    //文字大小
    private float textSize;

    //圆角半径
    private int radius;

    //是否显示进度百分比数字
    private boolean textVisible;

    //提示色图层矩形定界
    private RectF rectF;
    //状态，0未开始，1进行中，2已完成
    private int state;

    //进度条笔画宽度
    private int strokeWidth;

    //未加载区域字体颜色，默认与已过进度条同色
    private int unreachedTextColor = defaultReachedColor;


    // ------------------------------ 构造方法 ------------------------------
    public DownLoadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * initAttributes must run before initPaints, because the paints are built from the text size
     * and colours it reads.
     */
    public DownLoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
        initPaints();
        state = 0;
        progress = 0;
    }


    // ------------------------------ 私有方法 ------------------------------

    //绘制圆角进度条
    private void drawRoundedBar(Canvas canvas, int start, int end, int color, Paint paint) {
        // Only left and right of the shared rectF are replaced here; top and bottom come from
        // onMeasure, so a bar can be drawn only after a measure pass.
        paint.setColor(color);
        rectF.left = start;
        rectF.right = end;
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    //绘制文字，文字和背景色是联动的
    private void drawProgressText(Canvas canvas) {

        //如果没设置字体显示，直接返回
        if (!textVisible) {
            return;
        }

        //进度文字
        String text = progress * 100 / maxProgress + "%";

        // The label above uses integer division, so 37 of 200 gives 3700 / 200 = 18 and shows
        // "18%"; maxProgress must be above zero.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // 初始化各变量
        // borderOffset:文字和圆头之间的间距
        int borderOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics());
        // The label's left edge goes one text width, plus the radius and the 3 dp gap, back from
        // the end of the fill, so the text sits inside the rounded head. With width 300, radius
        // 30, density 1 and text 30 px wide: at 50 of 100 the fill ends at 150, realProgressOffset
        // is 120 and drawLeft is 87 in textColor. At 10 of 100 the fill ends at 30 and
        // drawLeftBorder is -33, below the minimum of 33, so the label is pinned at 33 and
        // recoloured for the unfilled track.
        int progressWidth = (int) ((progress / (float) maxProgress) * getWidth());            //已加载区域长度
        int realProgressOffset = progressWidth - textBounds.width();                //减去文字宽度后的位置
        int drawLeftBorder = realProgressOffset - radius - borderOffset;            //圆头左边框
        int unreachedTextWidth = radius + 0 + borderOffset;     //文字最小左边距

        int drawLeft;

        if (drawLeftBorder < unreachedTextWidth) {
            //进度不够圆头绘制，文字固定在左边框
            drawLeft = unreachedTextWidth;
            //在圆头以左，说明字体处于未加载的区域，所以将其变色
            textPaint.setColor(unreachedTextColor);
        } else {
            drawLeft = drawLeftBorder;
            textPaint.setColor(textColor);
        }

        //文字垂直居中的基线
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Puts the vertical middle of the glyph box on the view's centre line: half the box height
        // below centre, less the part below the baseline.
        int baseline = getMeasuredHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        canvas.drawText(text, drawLeft, baseline, textPaint);

    }

    //自定义属性初始化
    private void initAttributes(AttributeSet attributeSet, int defStyle) {
        //从布局文件拿到xml属性
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.DownLoadProgressBar, defStyle, 0);

        //最大进度
        maxProgress = a.getInteger(R.styleable.DownLoadProgressBar_progress_max, (int) maxProgress);
        //已加进度条颜色
        reachedColor = a.getColor(R.styleable.DownLoadProgressBar_progress_reached_color, defaultReachedColor);
        //未加进度条颜色
        unreachedColor = a.getColor(R.styleable.DownLoadProgressBar_progress_unreached_color, defaultUnreachedColor);
        //字体颜色
        textColor = a.getColor(R.styleable.DownLoadProgressBar_progress_text_color, Color.WHITE);
        //未加区域字体颜色
        unreachedTextColor = a.getColor(R.styleable.DownLoadProgressBar_progress_unreached_text_color, unreachedTextColor);
        //字体尺寸
        textSize = a.getDimensionPixelSize(R.styleable.DownLoadProgressBar_progress_text_size, defaultTextSize);
        //是否显示文字
        textVisible = a.getBoolean(R.styleable.DownLoadProgressBar_progress_text_visible, true);
        //当前进度
        int currentProgress = a.getInteger(R.styleable.DownLoadProgressBar_progress_current, (int) progress);

        //当前进度限制在0到最大值之间
        if (currentProgress <= 0) {
            // Zero or less leaves progress at its default of 0; values from 1 up to just below max
            // are kept, and anything at or above max is clamped to max. onDraw recomputes the
            // state set here.
            state = 0;
        } else if (currentProgress < maxProgress) {
            progress = currentProgress;
        }else {
            progress = maxProgress;
        }

        // Returns the TypedArray to the shared pool; it must not be read after this.
        a.recycle();

    }

    //初始化画笔
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(true);

        textBounds = new Rect();

        paint = new Paint();
        paint.setColor(reachedColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        rectF = new RectF();

    }


    // ------------------------------ 重写方法 ------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //确定当前状态
        if (progress <= 0) {
            state = 0;
        }else if (progress == maxProgress) {
            state = 2;
        }else {
            state = 1;
        }

        switch (state) {
            case 0:
                //未启动
                drawRoundedBar(canvas, 0, getWidth(), unreachedColor, paint);
                break;
            case 1:
                //进行中

                //背景
                drawRoundedBar(canvas, 0, getWidth(), unreachedColor, paint);

                if (progress > 0) {
                    drawRoundedBar(canvas, 0, (int) ((progress / (float) maxProgress) * getWidth()), reachedColor, paint);
                }

                break;
            case 2:
                //满
                drawRoundedBar(canvas, 0, getWidth(), reachedColor, paint);
                break;
        }

        //画文字
        drawProgressText(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //系统已经指定了长宽，那么就用，否则用默认的
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any width mode other than EXACTLY, including AT_MOST, falls back to the 160 dp sum of
        // the two defaults, and the height falls back to 60 dp in the same way.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = defaultHeight + defaultWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            strokeWidth = heightSize;
        }else {
            strokeWidth = defaultHeight;
        }

        // Half the height, so a bar drawn with this corner radius has fully semicircular ends.
        radius = strokeWidth / 2;

        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = widthSize - getPaddingRight();
        // The bottom padding is taken out of the bar height itself, so padding shrinks the bar
        // inside the measured height rather than adding to it.
        rectF.bottom = strokeWidth - getPaddingBottom();

        setMeasuredDimension(widthSize, strokeWidth);

    }


    // ------------------------------ get、set方法 ------------------------------

    //设置最大进度值
    public void setMaxProgress(long maxProgress) {
        // Does not redraw; the new maximum appears at the next draw, for example the next
        // setProgress.
        this.maxProgress = maxProgress;
    }

    //修改当前进度值
    public void setProgress(long progress) {
        // postInvalidate schedules onDraw on the UI thread, so download code can report from a
        // worker thread; the value is not clamped here.
        this.progress = progress;
        postInvalidate();
    }

}
