/*
 * Title bar that hosts a row of tab titles tied to a ViewPager. setItems stores the tabs and
 * builds the indicator. It measures the titles with a Paint prepared in initView, chooses between
 * a fixed row that fits every title and a scrolling row, and creates one title view per tab.
 * Tapping a title moves the pager, and page changes are reported to an OnTitleSelectedListener. A
 * badge dot on one tab depends on a stored preference flag, which is set once that tab is
 * selected.
 */
package com.brisazo.elderwand.quote.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.coreui.SimpleTabItem;
import com.brisazo.vision.customfont.FontFaces;
import com.brisazo.vision.ktx.DensityUtils;
import com.brisazo.vision.ktx.PrefsKtKt;
import com.belromex.appframework.widget.TitleBar;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class OptionalTitleBar extends TitleBar {

    private MagicIndicator indicator;
    private Paint paint;
    private OnTitleSelectedListener titleSelectedListener;

    public OptionalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        indicator = findViewById(R.id.magic_indicator);
        // The Paint mirrors the selected title style (same typeface, 19dp), so measured widths
        // match each title at its widest.
        paint = new Paint();
        paint.setTypeface(FontFaces.INSTANCE.getAlibabaPuhuitiTypeface(context));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, getResources().getDisplayMetrics()));
    }

    public TextView getLeftCancelSortView() {
        return findViewById(R.id.tv_title_left);
    }

    public ImageView getLeftSettingView() {
        return findViewById(R.id.iv_title_left);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_optional_title_bar;
    }

    /**
     * Read by the navigator adapter and by the page listener. setItems must run before either is
     * used and must not pass null, because getCount calls size().
     */
    private List<SimpleTabItem> items;

    public void setItems(ViewPager pager, List<SimpleTabItem> items) {
        this.items = items;
        setupIndicator(pager);
    }

    public void hideLeftContainer() {
        findViewById(R.id.title_bar_left_container).setVisibility(View.INVISIBLE);
    }

    /**
     * Estimates the row width as text width plus 20dp per title, and returns 0 when no items are
     * set. Example at density 3: titles measuring 200px and 260px give 200+60+260+60 = 580px.
     */
    private float measureItemsWidth() {
        float width = 0;
        if (items != null) {
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            for (SimpleTabItem item : items) {
                width += paint.measureText(item.getName()) + padding;
            }
        }
        return width;
    }

    private void setupIndicator(ViewPager pager) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        float screenWidth = DensityUtils.getScreenWidth(getContext());
        // 135dp is reserved beside the titles. Adjust mode (titles spread across the indicator
        // without scrolling) is used when the rest of the screen is wider than the titles.
        float leftWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135, getResources().getDisplayMetrics());
        boolean isAdjustMode = (screenWidth - leftWidth) > measureItemsWidth();
        // When the titles don't fit, the indicator gets a 50dp left margin and a 70dp right
        // margin, and a shortfall under 10dp still counts as fitting. Example at density 3: a
        // 1080px screen minus 405px leaves 675px. Titles of 680px overflow by 5px, which is below
        // 30px, so adjust mode is used. Titles of 720px overflow by 45px, so the row scrolls.
        if (!isAdjustMode) {
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()),
                    0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()),
                    0);

            if ((measureItemsWidth() - (screenWidth - leftWidth)) < padding) isAdjustMode = true;
        }

        commonNavigator.setAdjustMode(isAdjustMode);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No underline is drawn; the selected tab shows only through title colour,
                // typeface and size.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                // The selected title switches to the custom typeface at 19dp, and deselected
                // titles to the default normal typeface at 17dp. Colour blends between the normal
                // and selected values while the pager scrolls.
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        this.setTypeface(FontFaces.INSTANCE.getAlibabaPuhuitiTypeface(context));
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    }
                };

                titleView.setText(items.get(index).getName());
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#1A1A1A"));

                // Tapping a title moves the pager, and the indicator follows through the
                // ViewPagerHelper binding.
                titleView.setOnClickListener(v -> {
                    pager.setCurrentItem(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                badgePagerTitleView.setInnerPagerTitleView(titleView);

                // The badge is added only when the app's version name equals the literal below,
                // the tab id matches and the stored flag is still false. If package info is
                // missing, the exception is only logged and the title gets no badge.
                try {
                    String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if ("7.10.2".equals(versionName) && items.get(index).getId().equals("xuangu")) {
                        //小红点
                        Boolean hasShow = PrefsKtKt.getPreference(context, "red_dot_quotation_xuangu_tab", false, context.getPackageName());
                        if (!hasShow) {
                            ImageView redDot = new ImageView(context);
                            redDot.setImageResource(R.drawable.bg_dot_red_size8);
                            badgePagerTitleView.setBadgeView(redDot);
                            // The dot is offset 18dp from the title's horizontal centre and 2dp
                            // from its content top.
                            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CENTER_X, UIUtil.dip2px(context, 18)));
                            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 2)));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return badgePagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Feeds pager scroll and selection events to the indicator so the titles highlight as
        // pages change.
        ViewPagerHelper.bind(indicator, pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // There is no null check here, so a listener must be set before the first page
                // change.
                titleSelectedListener.onTitleSelected(position, items.get(position));
                Context mContext = getContext();
                try {
                    String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    // Under the same conditions, selecting the badged tab stores the flag as true.
                    // getTitleView reads this flag, so title views built afterwards leave the dot
                    // out.
                    if ("7.10.2".equals(versionName) && items.get(position).getId().equals("xuangu")) {
                        //小红点去掉
                        PrefsKtKt.editPreferences(mContext, mContext.getPackageName(), editor -> {
                            editor.putBoolean("red_dot_quotation_xuangu_tab", true);
                            return null;
                        });
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnTitleSelectedListener(OnTitleSelectedListener titleSelectedListener) {
        this.titleSelectedListener = titleSelectedListener;
    }

    public interface OnTitleSelectedListener {
        void onTitleSelected(int position, SimpleTabItem item);
    }
}
