/*
 * Keeps a row of chart-period tabs, tracks one current tab and passes period changes to a
 * LineTypeChangeListener. Clicking a plain tab is handled in onClick. A tab whose isGroup() is
 * true opens a LineTypePopWindow instead, and the popup's choice comes back through
 * onTypeSelected, which rewrites the minute tab's line type and text. Both paths call
 * updateTabStates, which sets each tab's selected flag and then lets selectTab point currentTab at
 * the tab for that type, before the listener gets the new and previous types. Construction
 * inflates the layout, binds the eight tabs and selects the day tab.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.listener.LineTypeChangeListener;
import com.belromex.stock.chart.model.LineType;

@NBSInstrumented
public class LineTypeTabContainer extends LinearLayout
        implements LineTypePopWindow.OnTypeSelectedListener, View.OnClickListener{

    /**
     * Set to dayTab during construction and later reassigned only to bound tabs, so the handlers
     * read it without null checks.
     */
    protected LineTypeTab currentTab;

    private LineTypeTab avgTab;

    private LineTypeTab avg5dTab;

    private LineTypeTab dayTab;

    private LineTypeTab weekTab;

    private LineTypeTab monthTab;

    private LineTypeTab minuteTab;

    private LineTypeTab kpTab;

    private LineTypeTab dkTab;

    private LineTypePopWindow popWindow;

    /**
     * Starts as the library's default listener, so changes have a target before one is set; the
     * null checks cover a caller that sets null.
     */
    protected LineTypeChangeListener lineTypeListener = LineTypeChangeListener.DEFAULT_LISTENER2;

    /**
     * Passed to the popup's setTabsVisible on every show; false removes the 1m, 120m and 240m
     * entries.
     */
    private boolean otherKLineVisible = false;

    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0 to the three-argument constructor, which does the inflation and
        // default selection.
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates straight into this LinearLayout, so the tabs become its children and
        // findViewById in bindViews can reach them.
        LayoutInflater.from(context)
                .inflate(R.layout.widget_stock_line_type_tab_container, this);

        bindViews();

        // Needs bindViews first, because updateTabStates touches every tab field.
        selectDefaultTab();
    }

    private void bindViews() {
        avgTab = findViewById(R.id.tv_AVG);
        avg5dTab = findViewById(R.id.tv_AVG2);
        dayTab = findViewById(R.id.tv_1d);
        kpTab = findViewById(R.id.tv_kp);
        dkTab = findViewById(R.id.tv_dk);
        weekTab = findViewById(R.id.tv_1w);
        monthTab = findViewById(R.id.tv_1M);
        minuteTab = findViewById(R.id.tv_5m);
        avgTab.setOnClickListener(this);
        avg5dTab.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        kpTab.setOnClickListener(this);
        dkTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        minuteTab.setOnClickListener(this);
    }


    /**
     * Creates the popup once and reuses it. On each show it resizes the popup to the minute tab's
     * current measured width, anchors it below the clicked view, highlights the current tab's type
     * and applies the otherKLineVisible flag.
     */
    private void showPopWindow(View parent) {
        if (popWindow == null) {
            popWindow = new LineTypePopWindow(getContext(), minuteTab.getWidth());
            popWindow.setCallback(this);
        }
        popWindow.updateWidth(minuteTab.getWidth());
        popWindow.showAsDropDown(parent);
        popWindow.highlightTab(currentTab.getLineType());
        popWindow.setTabsVisible(otherKLineVisible);
    }

    /**
     * Maps a type to the tab that owns it. For k1d, an other value of "DK" picks dkTab, an index
     * of "KP" picks kpTab, and anything else picks dayTab. So (k1d, "KP", "") gives kpTab. Every
     * minute type picks minuteTab and stores the type's value on it. Types not listed leave
     * currentTab unchanged.
     */
    private void selectTab(LineType type, String v, String p) {
        switch (type) {
            case avg:
                currentTab = avgTab;
                break;
            case avg5d:
                currentTab = avg5dTab;
                break;
            case k1d:
                if(p.equals("DK")){
                    currentTab = dkTab;
                }else if(v.equals("KP")){
                    currentTab = kpTab;
                } else {
                    currentTab = dayTab;
                }
                break;
            case k1w:
                currentTab = weekTab;
                break;
            case k1M:
                currentTab = monthTab;
                break;
            case k1m:
            case k5m:
            case k15m:
            case k30m:
            case k60m:
            case k120m:
            case k240m:
                currentTab = minuteTab;
                currentTab.setLineType(type.value);
                break;
        }
    }

    @Override
    public void onTypeSelected(String lineTypeText, LineType type) {
        // Compares by reference; picking the period that is already current does nothing, with no
        // listener call.
        if (type != currentTab.getLineType()) {
            final LineType oldType = currentTab.getLineType();
            // Popup picks are always shown on the minute tab.
            currentTab = minuteTab;

            // 更新tab详细参数
            currentTab.setLineType(type.value);
            currentTab.setLineTypeText(lineTypeText);

            // Reads type, index and other back from the tab after the setters, so the selection
            // and the listener both see the new values.
            updateTabStates(currentTab.getLineType(), currentTab.getCurrentIndex(), currentTab.getOther());
            if (this.lineTypeListener != null) {
                this.lineTypeListener
                        .onLineTypeChanged(currentTab.getLineType(), oldType, currentTab.getCurrentIndex(), currentTab.getOther());
            }
        }
    }

    /**
     * Only clears the popup's text colors and does not close the window. A plain-tab click calls
     * it so that no popup entry stays highlighted.
     */
    public void dismissPopWindow() {
        if (popWindow == null) {
            return;
        }
        popWindow.resetTextColors();
    }

    /**
     * Calls reset on every tab, then reapplies the popup's colors from the theme if the popup has
     * been created.
     */
    public void refreshTabs() {
        avgTab.reset();
        avg5dTab.reset();
        dayTab.reset();
        dkTab.reset();
        kpTab.reset();
        weekTab.reset();
        monthTab.reset();
        minuteTab.reset();
        if (popWindow != null) {
            popWindow.refreshTextColors();
        }
    }

    protected void selectDefaultTab() {
        currentTab = dayTab;
        updateTabStates(currentTab.getLineType(), currentTab.getCurrentIndex(), currentTab.getOther());
    }

    /**
     * A fixed tab is selected only when its type matches by reference and its index and other
     * equal v and p. For example, (k1d, "KP", "") selects only a k1d tab with index "KP" and other
     * "". The minute tab counts as selected for any minute period whose index equals v, and its
     * text follows type. The method ends in selectTab, so currentTab follows type as well.
     */
    public void updateTabStates(LineType type, String v, String p) {
        avgTab.setSelected(avgTab.getLineType() == type && avgTab.getCurrentIndex().equals(v) && avgTab.getOther().equals(p));
        avg5dTab.setSelected(avg5dTab.getLineType() == type && avg5dTab.getCurrentIndex().equals(v) && avg5dTab.getOther().equals(p));
        dayTab.setSelected(dayTab.getLineType() == type && dayTab.getCurrentIndex().equals(v) && dayTab.getOther().equals(p));
        kpTab.setSelected(kpTab.getLineType() == type && kpTab.getCurrentIndex().equals(v) && kpTab.getOther().equals(p));
        dkTab.setSelected(dkTab.getLineType() == type && dkTab.getCurrentIndex().equals(v) && dkTab.getOther().equals(p));
        weekTab.setSelected(weekTab.getLineType() == type && weekTab.getCurrentIndex().equals(v) && weekTab.getOther().equals(p));
        monthTab.setSelected(monthTab.getLineType() == type && monthTab.getCurrentIndex().equals(v) && monthTab.getOther().equals(p));
        // 分钟tab在任一分钟周期下都视为选中
        minuteTab.setSelected((minuteTab.getLineType() == type
                || LineType.k1m == type
                || LineType.k5m == type
                || LineType.k15m == type
                || LineType.k30m == type
                || LineType.k60m == type
                || LineType.k120m == type
                || LineType.k240m == type) && minuteTab.getCurrentIndex().equals(v));
        minuteTab.setContentText(type);

        selectTab(type, v, p);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v instanceof LineTypeTab){
            LineTypeTab targetView = (LineTypeTab) v;
            // Group tabs only open the popup; the selection and the listener call happen later in
            // onTypeSelected.
            if (targetView.isGroup()){
                showPopWindow(v);
            } else {
                // Keeps the previous tab so that the listener can receive the old type.
                LineTypeTab old = currentTab;
                currentTab = targetView;
                updateTabStates(targetView.getLineType(), currentTab.getCurrentIndex(), currentTab.getOther());
                if(this.lineTypeListener != null) {
                    this.lineTypeListener.onLineTypeChanged(currentTab.getLineType(), old.getLineType(), currentTab.getCurrentIndex(), currentTab.getOther());
                }
                dismissPopWindow();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The null check lets this run before the tabs are bound. GONE takes the tab out of the layout
     * instead of just hiding it.
     */
    public void set5AVGVisiable(boolean state) {
        if (avg5dTab != null) {
            avg5dTab.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    public void set5mVisiable(boolean state) {
        if (minuteTab != null) {
            minuteTab.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    public void setDKVisiable(boolean state) {
        if (dkTab != null) {
            dkTab.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    public void setKPVisiable(boolean state) {
        if (kpTab != null) {
            kpTab.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null is accepted; change notifications are then skipped.
     */
    public void setOnLineTypeChangeListener(LineTypeChangeListener lineTypeListener) {
        this.lineTypeListener = lineTypeListener;
    }

    /**
     * Takes effect the next time the popup is shown.
     */
    public void setOtherKLineVisible(boolean otherKLineVisible) {
        this.otherKLineVisible = otherKLineVisible;
    }

    /**
     * Inflation and default selection run here, so a subclass overriding selectDefaultTab has it
     * called before its own fields are initialised.
     */
    public LineTypeTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
}
