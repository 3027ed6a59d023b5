/*
 * Implements one tab of a chart period selector, such as intraday, five-day, or a day, week, month
 * or minute K-line, configured through XML attributes. The constructor fills the period captions.
 * init then reads attributes, inflates the label, arrow and tips views, and calls reset to build a
 * state-list background. That background uses a plain fill with a bottom line when unselected and
 * an indicator-bar shape when selected. setSelected refreshes the text colour and, for group tabs,
 * restores the default caption. setContentText shows the chosen sub-period on a selected group
 * tab. Tabs flagged as new show a tips icon that opens a disclaimer dialog.
 */
package com.belromex.stock.chart.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DensityUtil2;
import com.belromex.stock.chart.model.ChartConfig;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.theme.ChartTheme;

import java.util.HashMap;
import java.util.Map;

public class LineTypeTab extends RelativeLayout {
    private TextView textView;
    private ImageView arrowView;
    /**
     * A group tab shows the down arrow, takes the caption of the chosen period while selected, and
     * falls back to defaultLineTypeText when deselected.
     */
    private boolean isGroup;
    private boolean isNew;
    /**
     * getLineType turns this key into a LineType through LineType.fromValue; setLineType replaces
     * it.
     */
    private String lineTypeKey; //预定义值
    /**
     * Holds the caption from XML so restoreText can bring it back after setContentText has
     * overwritten lineTypeText.
     */
    private String defaultLineTypeText;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private String lineTypeText;
    private View tipsView;
    /**
     * Fixed at 18dp in pixels; TabIndicatorShape uses it as the indicator's width, not as a font
     * size.
     */
    private float textSize;
    /**
     * readAttributes overwrites this default with the attribute value, which is null when the
     * attribute is absent; getCurrentIndex handles that through its isEmpty check.
     */
    private String index = "MA";
    /**
     * readAttributes replaces a null attribute with "", so getOther never returns null.
     */
    private String other = "";

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // lineTypeTexts is a field initialiser, so it already exists when this body runs. These
        // captions are what setContentText shows on a selected group tab.
        lineTypeTexts.put(LineType.avg, "分时");
        lineTypeTexts.put(LineType.avg5d, "五日");
        lineTypeTexts.put(LineType.k1d, "日k");
        lineTypeTexts.put(LineType.k1w, "周k");
        lineTypeTexts.put(LineType.k1M, "月k");
        lineTypeTexts.put(LineType.k1m, "1分");
        lineTypeTexts.put(LineType.k5m, "5分");
        lineTypeTexts.put(LineType.k15m, "15分");
        lineTypeTexts.put(LineType.k30m, "30分");
        lineTypeTexts.put(LineType.k60m, "60分");
        lineTypeTexts.put(LineType.k120m, "120分");
        lineTypeTexts.put(LineType.k240m, "240分");
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        textSize = DensityUtil2.dpToPixel(getResources(), 18);
        readAttributes(attrs, defStyleAttr);
        initViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // recycle sits in finally, so the TypedArray is released even when one of the reads
        // throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineTypeTab, defStyleAttr, 0);
        try {
            lineTypeKey = a.getString(R.styleable.LineTypeTab_lineType);
            defaultLineTypeText = a.getString(R.styleable.LineTypeTab_lineTypeText);
            lineTypeText = defaultLineTypeText;
            isGroup = a.getBoolean(R.styleable.LineTypeTab_isGroup, false);
            isNew = a.getBoolean(R.styleable.LineTypeTab_isNew, false);
            index = a.getString(R.styleable.LineTypeTab_index);
            other = a.getString(R.styleable.LineTypeTab_other);
            if (other == null) {
                other = "";
            }
        } finally {
            a.recycle();
        }
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty state set matches
        // everything, so the selected entry must be added first or it would never be used.
        background.addState(new int[]{android.R.attr.state_selected}, getSelectedDrawable());
        background.addState(new int[]{}, getDrawable());
        setBackgroundDrawable(background);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_line_type, this);
        textView = (TextView) findViewById(R.id.tv_text);
        arrowView = (ImageView) findViewById(R.id.iv_down);
        tipsView = findViewById(R.id.iv_tips);
        textView.setText(lineTypeText);
        // The arrow and tips views are only ever made visible here; nothing in this class hides
        // them.
        if (isGroup) {
            arrowView.setVisibility(View.VISIBLE);
        }
        if (isNew) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showDisclaimer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // reset runs last so the background and text colour match the tab's selection state from
        // the start.
        reset();
    }

    private Drawable getDrawable() {
        if (normalDrawable == null) {
            // The colours are read from the theme on every draw. getWidth and getHeight are the
            // shape's own size. The bottom strip is half of bottomLineHeight, so 1dp at density 2
            // gives a 1px strip.
            normalDrawable = new ShapeDrawable(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    paint.setColor(ChartTheme.defaultTheme.averageStyle.tabBackground);
                    // The fill covers the drawable's full height.
                    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                    paint.setColor(ChartTheme.defaultTheme.averageStyle.bottomLineColor);
                    canvas.drawRect(0, getHeight() - DensityUtil2.dpToPixel(getResources(), ChartTheme.defaultTheme.averageStyle.bottomLineHeight) / 2f, getWidth(), getHeight(), paint);
                }
            });
        }
        return normalDrawable;
    }

    private Drawable getSelectedDrawable() {
        // Cached until reset clears it. The theme colours and orientation are captured when it is
        // built, unlike the normal drawable, which reads the theme at draw time.
        if (selectedDrawable == null) {
            boolean isPortraitMode = isPortrait();
            TabIndicatorShape drawable = new TabIndicatorShape();
            drawable.setBackgroundColor(ChartTheme.defaultTheme.averageStyle.selectedTabBackground);
            drawable.setBorderColor(ChartTheme.defaultTheme.averageStyle.bottomLineColor);
            drawable.setBorderWidth(DensityUtil2.dpToPixel(getResources(), ChartTheme.defaultTheme.averageStyle.bottomLineHeight));
            drawable.setIndicatorColor(ChartTheme.defaultTheme.averageStyle.indicatorColor);
            drawable.setIndicatorHeight(ChartTheme.defaultTheme.averageStyle.indicatorHeight);
            drawable.setDrawEnabled(isPortraitMode);
            selectedDrawable = new ShapeDrawable(drawable);
        }
        return selectedDrawable;
    }

    private void showDisclaimer() {
        // Shows a fixed notice whose single button only dismisses the dialog.
        new AlertDialog.Builder(getContext()).setMessage("该内容由示例数据机构提供，仅供参考，不作为您做出任何投资的依据，据此操作风险自担。")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                }).show();
    }

    private void updateTextColor() {
        if (isSelected()) {
            setTextColor(ChartTheme.defaultTheme.averageStyle.selectedTabTextColor);
        } else {
            setTextColor(ChartTheme.defaultTheme.averageStyle.tabTextColor);
        }
    }

    private void restoreText() {
        // Only deselected group tabs are restored. With no default caption the current text stays,
        // and the lineTypeText field is left unchanged either way.
        if (isGroup && !isSelected() && textView != null) {
            if (defaultLineTypeText != null) {
                textView.setText(defaultLineTypeText);
            }
        }
    }

    private void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Fills the background, draws a bottom border half of borderWidth tall, then an indicator bar
     * indicatorHeight dp tall, centred and textSize wide.
     */
    class TabIndicatorShape extends Shape {
        int backgroundColor;
        int borderColor;
        float borderWidth;
        int indicatorColor;
        float indicatorHeight;

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            paint.setColor(borderColor);
            canvas.drawRect(0, getHeight() - borderWidth / 2f, getWidth(), getHeight(), paint);

            paint.setColor(indicatorColor);
            float indicatorTop = getHeight() - DensityUtil2.dpToPixel(getResources(), indicatorHeight);
            // For example, with width 60px and textSize 36px, margin is 12 and the bar spans
            // 12–48px. When textSize is at least the width, the bar spans the full width.
            if (textSize < getWidth()) {
                float margin = (getWidth() - textSize) / 2;
                canvas.drawRect(margin, indicatorTop, getWidth() - margin, getHeight(), paint);
            } else {
                canvas.drawRect(0, indicatorTop, getWidth(), getHeight(), paint);
            }
        }

        public void setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
        }

        public void setIndicatorHeight(float indicatorHeight) {
            this.indicatorHeight = indicatorHeight;
        }

        public void setDrawEnabled(boolean enabled) {
        }
    }

    /**
     * Only the attribute value "KP" overrides the global main index; any other value, including
     * "MA", falls back to ChartConfig.
     */
    public String getCurrentIndex() {
        if (!TextUtils.isEmpty(index)) {
            if (index.equals("KP")) {
                return index;
            }
        }
        return ChartConfig.chartConfig.mainIndex;
    }

    public LineType getLineType() {
        return LineType.fromValue(lineTypeKey);
    }

    public String getOther() {
        return other;
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void reset() {
        // Clearing the cache makes getSelectedDrawable rebuild the selected shape with the current
        // theme colours and orientation.
        selectedDrawable = null;
        updateBackground();
        updateTextColor();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The state list is rebuilt here but reuses the cached drawables, which draw at whatever
        // size they are given.
        updateBackground();
    }

    Map<LineType, String> lineTypeTexts = new HashMap<>();

    /**
     * Does nothing unless the tab is a selected group tab. Types missing from the map fall back to
     * "分钟"; for example, k15m shows "15分".
     */
    public void setContentText(LineType lineType) {
        if (isGroup) {
            if (isSelected()) {
                String text = lineTypeTexts.get(lineType);
                if (text == null) {
                    text = "分钟";
                }
                setLineTypeText(text);
            }
        }
    }

    public void setLineType(String lineType) {
        this.lineTypeKey = lineType;
    }

    public void setLineTypeText(String lineTypeText) {
        this.lineTypeText = lineTypeText;
        if (textView != null) {
            textView.setText(lineTypeText);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected inside updateTextColor and restoreText already
        // reports the new state.
        super.setSelected(selected);
        updateTextColor();
        restoreText();
    }

    public boolean isGroup() {
        return isGroup;
    }
}
