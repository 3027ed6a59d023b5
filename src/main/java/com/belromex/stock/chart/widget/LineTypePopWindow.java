/*
 * Shows a drop-down of minute-interval tabs, lets the user pick one and reports the pick through
 * OnTypeSelectedListener. The constructor clamps the width to at least 67dp, inflates the layout
 * and binds seven PopLineTypeTab views whose clicks all go to onClick. selectedTab is the shared
 * state: onClick sets it, updateTextColors paints that tab with the theme's up color and the rest
 * with the sub-text color, then the listener runs and the window closes. The owning container
 * calls updateWidth, highlightTab, setTabsVisible and resetTextColors to keep the popup in step
 * with its own current tab.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.theme.ChartTheme;

@NBSInstrumented
public class LineTypePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Gets a plain background color in bindViews, which the ShapeDrawable set later replaces.
     */
    private LinearLayout container;

    /**
     * Last tab clicked; it is null until the first click, so before then updateTextColors gives
     * every tab the normal color.
     */
    private PopLineTypeTab selectedTab;

    private PopLineTypeTab tab1m;
    private PopLineTypeTab tab5m;
    private PopLineTypeTab tab15m;
    private PopLineTypeTab tab30m;
    private PopLineTypeTab tab60m;
    private PopLineTypeTab tab120m;
    private PopLineTypeTab tab240m;

    private OnTypeSelectedListener callback;

    public LineTypePopWindow(Context context, int width) {
        super(context);

        // 67dp converted to pixels for this screen's density; at density 3.0 that is 201px, so a
        // requested width of 150 becomes 201.
        final int minimumWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                67,
                context.getResources().getDisplayMetrics()
        );

        setWidth(width < minimumWidth ? minimumWidth : width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_window_line_type_tab_container, null);

        setContentView(contentView);

        // Together with the transparent background set below, these let a touch outside the window
        // close it and let the window take focus.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        // Alpha 0, so only the container's own drawable shows.
        ColorDrawable dw = new ColorDrawable(0X00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Must come after setContentView, because bindViews looks up every tab in the content
        // view.
        bindViews();
    }

    /**
     * Each lookup result is used without a null check, so the layout must contain all eight ids.
     */
    private void bindViews() {
        container = getContentView().findViewById(R.id.ll_tab_container_view);

        tab1m = getContentView().findViewById(R.id.tv_1m);
        tab5m = getContentView().findViewById(R.id.tv_5m);
        tab15m = getContentView().findViewById(R.id.tv_15m);
        tab30m = getContentView().findViewById(R.id.tv_30m);
        tab60m = getContentView().findViewById(R.id.tv_60m);
        tab120m = getContentView().findViewById(R.id.tv_120m);
        tab240m = getContentView().findViewById(R.id.tv_240m);

        container.setBackgroundColor(ChartTheme.defaultTheme.volumeStyle.baseColor);

        tab1m.setOnClickListener(this);
        tab5m.setOnClickListener(this);
        tab15m.setOnClickListener(this);
        tab30m.setOnClickListener(this);
        tab60m.setOnClickListener(this);
        tab120m.setOnClickListener(this);
        tab240m.setOnClickListener(this);

        // Inside this anonymous Shape, getWidth and getHeight resolve to the Shape's own size,
        // which ShapeDrawable sets from its bounds. The shape fills that rectangle with
        // volumeStyle.strokeColor, then draws a 2px outline in volumeStyle.fillColor; the stroke
        // is centred on the edge, so about half of it falls inside the bounds.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ChartTheme.defaultTheme.volumeStyle.strokeColor);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ChartTheme.defaultTheme.volumeStyle.fillColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);

                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        });

        container.setBackgroundDrawable(shapeDrawable);

        // Sets the first colors; with no selectedTab yet, every tab gets subTextColor.
        refreshTextColors();
    }

    /**
     * Uses reference comparison, so only the tab object identical to selectedTab gets upColor and
     * every other tab gets subTextColor.
     */
    private void updateTextColors() {
        int normalColor = ChartTheme.defaultTheme.volumeStyle.subTextColor;
        int targetColor = ChartTheme.defaultTheme.volumeStyle.upColor;

        tab1m.setTextColor(selectedTab == tab1m ? targetColor : normalColor);
        tab5m.setTextColor(selectedTab == tab5m ? targetColor : normalColor);
        tab15m.setTextColor(selectedTab == tab15m ? targetColor : normalColor);
        tab30m.setTextColor(selectedTab == tab30m ? targetColor : normalColor);
        tab60m.setTextColor(selectedTab == tab60m ? targetColor : normalColor);
        tab120m.setTextColor(selectedTab == tab120m ? targetColor : normalColor);
        tab240m.setTextColor(selectedTab == tab240m ? targetColor : normalColor);
    }

    /**
     * Clears all highlighting but keeps selectedTab, so a later refreshTextColors brings the
     * selected tab's color back. If any tab is unbound, it returns without changing anything.
     */
    void resetTextColors() {
        if (tab1m == null || tab5m == null || tab15m == null
                || tab30m == null || tab60m == null
                || tab120m == null || tab240m == null) {
            return;
        }
        int normalColor = ChartTheme.defaultTheme.volumeStyle.subTextColor;
        tab1m.setTextColor(normalColor);
        tab5m.setTextColor(normalColor);
        tab15m.setTextColor(normalColor);
        tab30m.setTextColor(normalColor);
        tab60m.setTextColor(normalColor);
        tab120m.setTextColor(normalColor);
        tab240m.setTextColor(normalColor);
    }

    /**
     * Returns early when there is no content view, because the dp conversion needs its resources.
     * It calls setWidth only when the width differs. For example, a request of 100 with a minimum
     * of 201 calls setWidth(201) every time, because getWidth() then reports 201, not 100.
     */
    public void updateWidth(int width) {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        final int minimumWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                67,
                contentView.getResources().getDisplayMetrics()
        );
        if (getWidth() != width) {
            setWidth(Math.max(width, minimumWidth));
        }
    }

    /**
     * Gives upColor to the first tab whose line-type attribute matches lineType.value and leaves
     * every other tab as it was. Matching nothing changes nothing. A null lineType or value
     * throws.
     */
    void highlightTab(LineType lineType) {
        String val = lineType.value;
        int targetColor = ChartTheme.defaultTheme.volumeStyle.upColor;

        if (val.equals(tab1m.getLineType())) {
            tab1m.setTextColor(targetColor);
        } else if (val.equalsIgnoreCase(tab5m.getLineType())) {
            tab5m.setTextColor(targetColor);
        } else if (val.equalsIgnoreCase(tab15m.getLineType())) {
            tab15m.setTextColor(targetColor);
        } else if (val.equalsIgnoreCase(tab30m.getLineType())) {
            tab30m.setTextColor(targetColor);
        } else if (val.equalsIgnoreCase(tab60m.getLineType())) {
            tab60m.setTextColor(targetColor);
        } else if (val.equalsIgnoreCase(tab120m.getLineType())) {
            tab120m.setTextColor(targetColor);
        } else if (val.equalsIgnoreCase(tab240m.getLineType())) {
            tab240m.setTextColor(targetColor);
        }
    }

    public void setCallback(OnTypeSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the clicked tab's display text and the LineType that LineType.fromValue parses from
     * its line-type attribute.
     */
    public interface OnTypeSelectedListener {

        void onTypeSelected(String lineTypeText, LineType lineType);

    }


    /**
     * Shows or removes (GONE) only the 1m, 120m and 240m tabs and switches the 60m tab's divider
     * line; the other tabs keep their visibility.
     */
    public void setTabsVisible(boolean visible) {

        int flag = visible ? View.VISIBLE : View.GONE;

        tab1m.setVisibility(flag);
        tab120m.setVisibility(flag);
        tab240m.setVisibility(flag);
        if (visible) {
            tab60m.setLineVisible(true);
        } else {
            tab60m.setLineVisible(false);
        }
    }

    /**
     * Public entry for the container, so it can reapply the theme colors, including the current
     * selection.
     */
    public void refreshTextColors() {
        updateTextColors();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The cast holds because only the seven PopLineTypeTab views register this listener.
        selectedTab = (PopLineTypeTab) v;
        updateTextColors();

        if (callback != null) {
            // The callback runs before dismiss, so the listener is called while the popup is still
            // showing.
            callback.onTypeSelected(selectedTab.getLineTypeText(), LineType.fromValue(selectedTab.getLineType()));
        }

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
