/*
 * A horizontally scrolling strip of IndexTab views that lets one indicator type be selected at a
 * time. The constructor inflates the required indexLayout into itself and collects the IndexTab
 * children of that layout's root into a map keyed by indexType. It then picks the initial tab and
 * sets a themed background with a bottom line. A click on a different tab moves the selection and
 * notifies the IndexChangeListener. setCurrentTabIndex moves it from code without any
 * notification. selectedTab is shared by the click handlers, getCurrentIndexType and
 * setCurrentTabIndex.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DensityUtil2;
import com.belromex.stock.chart.listener.IndexChangeListener;
import com.belromex.stock.chart.theme.ChartTheme;

import java.util.HashMap;
import java.util.Map;

/**
 * 指标Tab容器
 */
public class IndexTabContainer extends HorizontalScrollView {

    /**
     * Keyed by each tab's indexType; a later tab with the same type replaces the earlier one in
     * the map.
     */
    protected Map<String, IndexTab> tabs = new HashMap<>();
    protected IndexTab selectedTab;

    /**
     * Starts as IndexChangeListener.DEFAULT_LISTENER; setOnIndexChangedListener may set null,
     * which the click handler checks for.
     */
    protected IndexChangeListener listener = IndexChangeListener.DEFAULT_LISTENER;

    /***
     * 构造器。
     *
     * @param context 上下文。
     * @param attrs   属性。
     */
    public IndexTabContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /***
     * 构造器。
     *
     * @param context      上下文。
     * @param attrs        属性。
     * @param defStyleAttr 默认样式。
     */
    public IndexTabContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexTabContainer, defStyleAttr, 0);
        // -1 marks a missing indexLayout attribute, which is rejected below with
        // IllegalArgumentException.
        int indexLayoutResId = typedArray.getResourceId(R.styleable.IndexTabContainer_indexLayout, -1);
        String initialIndex = typedArray.getString(R.styleable.IndexTabContainer_selectedIndex);
        typedArray.recycle();

        if (indexLayoutResId == -1) {
            throw new IllegalArgumentException("IndexTabContainer must set indexLayout property");
        }

        // HorizontalScrollView accepts only one direct child, so the inflated layout must have a
        // single root; bindTabs casts that root to ViewGroup.
        LayoutInflater.from(context).inflate(indexLayoutResId, this, true);

        bindTabs();

        // The selectedIndex attribute replaces the default first tab only when it names a tab that
        // bindTabs registered; an unknown name keeps the default.
        if (!TextUtils.isEmpty(initialIndex) && tabs.get(initialIndex) != null) {
            selectedTab = tabs.get(initialIndex);

        }
        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }


        // Fills the whole view with tabBackground and draws a bottom line half of bottomLineHeight
        // tall, reading the theme each time it paints.
        setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ChartTheme.defaultTheme.averageStyle.tabBackground);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ChartTheme.defaultTheme.averageStyle.bottomLineColor);
                canvas.drawRect(0, getHeight() - DensityUtil2.dpToPixel(getResources(), ChartTheme.defaultTheme.averageStyle.bottomLineHeight) / 2f, getRight(), getBottom(), paint);


            }
        }));
    }

    /***
     * 绑定单个指标布局。
     */
    protected void bindTabs() {
        // Only direct children of the first child are scanned; non-IndexTab views are skipped. If
        // the root is not a ViewGroup, the cast throws ClassCastException.
        if (getChildCount() > 0) {
            ViewGroup childLayout = (ViewGroup)getChildAt(0);
            int child = childLayout.getChildCount();
            for (int i = 0; i < child; i++) {
                View view = childLayout.getChildAt(i);
                if (view instanceof IndexTab) {
                    IndexTab tab = (IndexTab) view;
                    tabs.put(tab.getIndexType(), tab);

                    // Becomes the default selection only when the very first child is an IndexTab;
                    // if it is not, nothing is preselected here.
                    if (i == 0) {
                        selectedTab = tab;
                    }

                    tab.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);

                            // Clicking a different tab moves the selection and notifies the
                            // listener with the old and new types; with no previous tab the old
                            // type is "EMPTY".
                            if (selectedTab != v) {
                                IndexTab oldSelected = selectedTab;
                                // Read before selectedTab is reassigned, since getCurrentIndexType
                                // reads that field.
                                String oldType = getCurrentIndexType();
                                selectedTab = (IndexTab) v;
                                // The new tab is selected before the old one is cleared, so some
                                // tab is always marked selected during the switch.
                                selectedTab.setSelected(true);
                                if (oldSelected != null) {
                                    oldSelected.setSelected(false);
                                }
                                if (listener != null) {
                                    listener.onIndexChanged(IndexTabContainer.this, oldType, selectedTab.getIndexType());
                                }
                            } else {
                                // Clicking the current tab sends no listener callback; it only
                                // restores the selected state if it was cleared.
                                if (!selectedTab.isSelected()) {
                                    selectedTab.setSelected(true);
                                }
                            }

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            NBSActionInstrumentation.onClickEventExit();

                        }
                    });
                }
            }
        }
    }

    /**
     * Resets only the tabs held in the map, so a tab replaced there by a duplicate indexType is
     * skipped.
     */
    public void resetTabs() {
        for (IndexTab tab : tabs.values()) {
            tab.reset();
        }
    }

    /**
     * 获取指当前选中的标类型。
     *
     * @return String 指标类型。
     */
    public String getCurrentIndexType() {
        // Returns the tab's own indexType, which may be null if the tab had none; "EMPTY" only
        // means no tab is selected.
        if (selectedTab != null) {
            return selectedTab.getIndexType();
        }
        return "EMPTY";
    }

    /**
     * 设置当前选中指标。
     *
     * @param indexType 指标类型
     */
    public void setCurrentTabIndex(String indexType) {
        // Null or empty types are ignored, and an unknown type also leaves the selection
        // unchanged.
        if (indexType == null || indexType.isEmpty()) {
            return;
        }

        // The tab to deselect is the current selection, if any.
        IndexTab oldTab = selectedTab;

        IndexTab tab = tabs.get(indexType);
        if (tab != null) {
            selectedTab = tab;
            // Deselect comes before select, so passing the current type leaves that tab selected.
            // No listener is called on this path.
            if (oldTab != null) {
                oldTab.setSelected(false);
            }
            selectedTab.setSelected(true);
        }
    }

    /**
     * 设置指标变化监听器。
     *
     * @param listener 变化监听器。
     */
    public void setOnIndexChangedListener(IndexChangeListener listener) {
        this.listener = listener;
    }

}
