/*
 * Shows a row of equally weighted title TextViews together with a TabLayout whose tabs are created
 * without text, so the titles carry the text and the TabLayout supplies the indicator and
 * selection events. The constructor reads titles and styling from XML attributes, then setup
 * builds the title views and creates one tab per title. When an indicator width is given, a posted
 * task sets tab margins derived from the display width and collects the tab views into tabViews. A
 * title click moves an attached ViewPager or clicks the matching tab view, and the chosen index is
 * mirrored onto the titles; tab callbacks are forwarded to one external listener.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener {

    private FrameLayout tabContainer;
    private CharSequence[] titles;
    private LinearLayout titlesContainer;
    private TabLayout tabLayout;
    private Drawable background;
    private ColorStateList selectTextColor;
    private boolean isBold;
    /**
     * Title text size in pixels; 30 is used when the textSize attribute is absent.
     */
    private int textSize = 30;
    /**
     * Filled by setTabMargins in tab-strip order and indexed by setTabSelect, so it stays empty
     * until the posted margin task has run.
     */
    private List<View> tabViews;
    /**
     * Both are in pixels and are -1 when the attribute is absent; a non-positive width skips
     * margin setup, and a non-positive height leaves the indicator at zero height.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private ViewPager viewPager;

    public FixedIndicatorTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates one blank tab per title; tab text is never set because the title views show it.
     */
    private void addTabs(CharSequence[] vals) {
        if (vals == null || vals.length == 0 || tabLayout == null) {
            return;
        }
        tabLayout.removeAllTabs();
        for (int i = 0; i < vals.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }
    }

    /**
     * Marks exactly one title view selected; a position with no child leaves the current state
     * unchanged.
     */
    private void updateSelectedState(int position) {
        if (titlesContainer == null || titlesContainer.getChildAt(position) == null) {
            return;
        }
        titlesContainer.getChildAt(position).setSelected(true);
        for (int i = 0; i < titlesContainer.getChildCount(); i++) {
            if (i == position || titlesContainer.getChildAt(i) == null) {
                continue;
            }
            titlesContainer.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Checks against tabViews rather than the titles, so every position is rejected until the
     * margin task has filled the list.
     */
    private boolean isValidPosition(Integer position) {
        return tabViews != null && tabViews.size() != 0 && position >= 0 && position < tabViews.size();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fixed_indicator_layout, this, true);
        tabContainer = findViewById(R.id.tab_container);
        titlesContainer = findViewById(R.id.ll_titles_container);
        tabLayout = findViewById(R.id.tl);
    }

    private void setupIndicator() {
        // The indicator is hidden here and restored to indicatorHeight only at the end of
        // setTabMargins, after the margins are applied.
        tabLayout.setSelectedTabIndicatorHeight(0);
        addTabs(titles);
        if (indicatorWidth <= 0 || tabLayout == null || titlesContainer.getChildCount() <= 0) {
            return;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        int displayWidth = wm.getDefaultDisplay().getWidth();
        // Shares the display width left after all indicators equally as two margins per tab.
        // Example: display 1080, indicator 60 and 3 titles give (1080 - 180) / 6 = 150 px on each
        // side. Integer division drops any remainder.
        int indicatorMargin = (displayWidth - indicatorWidth * titlesContainer.getChildCount()) / (titlesContainer.getChildCount() * 2);
        setIndicatorMargins(tabLayout, indicatorMargin, indicatorMargin);
    }

    private void initTitles() {
        if (titles == null || titles.length == 0 || titlesContainer == null) {
            return;
        }
        if (background != null) {
            tabContainer.setBackground(background);
        }
        // Old title views are removed, so another setTitles call rebuilds the row instead of
        // appending to it.
        titlesContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView titleView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            titleView.setGravity(Gravity.CENTER);
            titleView.setLayoutParams(params);
            if (selectTextColor != null) {
                titleView.setTextColor(selectTextColor);
            }
            if (isBold) {
                titleView.getPaint().setFakeBoldText(true);
            }
            titleView.setBackgroundColor(Color.parseColor("#00000000"));
            // textSize already holds pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // This index tag is read back as the position by onTitleClick and setTabSelect.
            titleView.setTag(i);
            titleView.setOnClickListener(v -> onTitleClick(titleView, v));
            titleView.setText(titles[i]);
            titlesContainer.addView(titleView);
        }
        if (titlesContainer.getChildCount() != 0) {
            titlesContainer.getChildAt(0).setSelected(true);
        }
    }

    private void setup() {
        initTitles();
        setupIndicator();
    }

    private void setTabMargins(TabLayout tabs, int leftDip, int rightDip) {
        try {
            // The first child of the TabLayout is taken as the tab strip whose children are the
            // tab views.
            LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                Field mTextViewField;
                // The text field is looked up under either of two names; if neither exists, the
                // NoSuchFieldException ends the whole loop, and later tabs then get no margins and
                // the indicator height is not restored.
                try {
                    mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                } catch (Exception e) {
                    mTextViewField = tabView.getClass().getDeclaredField("textView");
                }
                mTextViewField.setAccessible(true);
                // Padding is cleared so only the computed margins separate the tabs.
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.leftMargin = leftDip;
                params.rightMargin = rightDip;
                tabView.setLayoutParams(params);
                tabView.invalidate();
                // The list was cleared before this task was posted, so inserting at i builds it in
                // tab order.
                tabViews.add(i, tabView);
            }
            if (indicatorHeight > 0) {
                tabs.setSelectedTabIndicatorHeight(indicatorHeight);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onTitleClick(TextView title, View v) {
        // With a ViewPager, selection goes through the pager and its page-change listener updates
        // the titles; without one, the tab view is clicked directly.
        if (viewPager != null) {
            viewPager.setCurrentItem((Integer) title.getTag(), true);
        } else {
            setTabSelect(title.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setTabSelect(Object tag) {
        if (!(tag instanceof Integer) || tabLayout == null) {
            return;
        }
        Integer t = (Integer) tag;
        if (!isValidPosition(t)) {
            return;
        }
        // Clicking the tab view makes the TabLayout select that tab and fire the tab callbacks.
        tabViews.get(t).performClick();
        updateSelectedState(t);
    }

    /**
     * Registers this view, not the given listener, with the TabLayout and forwards each callback
     * to the stored listener. A later call replaces the stored listener. Does nothing when the
     * layout has no TabLayout.
     */
    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(this);
            this.tabSelectedListener = listener;
        }
    }

    /**
     * tabViews is reset at once, but the margin work is posted so it runs after the newly added
     * tabs are in the strip.
     */
    public void setIndicatorMargins(final TabLayout tabs, final int leftDip, final int rightDip) {
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        } else {
            tabViews.clear();
        }
        tabs.post(() -> setTabMargins(tabs, leftDip, rightDip));
    }

    public int getSelectedTabPosition() {
        if (tabLayout != null) {
            return tabLayout.getSelectedTabPosition();
        }
        // -1 when the inflated layout has no TabLayout.
        return -1;
    }

    public CharSequence[] getTitles() {
        return titles;
    }

    public void removeTabSelectedListener() {
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
            tabSelectedListener = null;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabReselected(tab);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(tab);
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabUnselected(tab);
        }
    }

    /**
     * Rebuilds titles and tabs; styling fields set earlier still apply.
     */
    public void setTitles(CharSequence[] titles) {
        this.titles = titles;
        setup();
    }

    /**
     * A null color keeps the stored color and leaves the existing titles unchanged.
     */
    public void setContentItemColorState(ColorStateList color) {
        if (color != null) {
            this.selectTextColor = color;
        }
        for (int i = 0; i < titlesContainer.getChildCount(); i++) {
            View view = titlesContainer.getChildAt(i);
            if (view instanceof TextView && color != null) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * The TabLayout then builds its tabs from the pager's adapter, replacing the blank tabs from
     * addTabs, while the title row still comes from the titles array.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabLayout.removeAllTabs();
        if (tabLayout != null && viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Each call adds another page-change listener; none is removed here.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Keeps the title row in step with swipes as well as with title clicks.
                    updateSelectedState(position);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Inflation runs before the attributes are read so that setup has the title container and
     * TabLayout to fill.
     */
    public FixedIndicatorTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedIndicatorTabLayout);
        titles = typedArray.getTextArray(R.styleable.FixedIndicatorTabLayout_titles);
        background = typedArray.getDrawable(R.styleable.FixedIndicatorTabLayout_background);
        selectTextColor = typedArray.getColorStateList(R.styleable.FixedIndicatorTabLayout_selectTextColor);
        isBold = typedArray.getBoolean(R.styleable.FixedIndicatorTabLayout_isBold, false);
        textSize = typedArray.getDimensionPixelSize(R.styleable.FixedIndicatorTabLayout_textSize, textSize);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.FixedIndicatorTabLayout_indicatorHeight, -1);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.FixedIndicatorTabLayout_indicatorWidth, -1);
        typedArray.recycle();
        // Builds the initial titles and tabs from the XML titles attribute, if one is set.
        setup();
    }
}
