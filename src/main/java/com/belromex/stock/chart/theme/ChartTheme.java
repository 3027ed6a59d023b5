/*
 * Builds one theme per display mode, bundling the colours, drawable resource ids and sizes used by
 * each part of the stock charts. A shared static theme starts in WHITE mode, and setMode replaces
 * it with a newly built one. ThemeBuilder makes the BaseStyle palette first and hands it to the
 * builders that copy colours from it, so the palette must exist before they run. Each style
 * builder switches on the mode to set its fields, then derives some fields from others after the
 * switch. Every field is a public, mutable int or float, and the styles copy plain values, so no
 * field tracks later edits to another.
 */
package com.belromex.stock.chart.theme;

import android.graphics.Color;

import com.belromex.stock.chart.R;

/**
 * One style object per chart part; the fields are only filled when the theme comes from
 * ThemeBuilder, and a plain new ChartTheme() has them all null.
 */
public class ChartTheme {

    /**
     * Every builder switch below has a case for each of these two constants, so adding a mode
     * means adding a case to every builder.
     */
    public enum ThemeMode {
        DARK, WHITE
    }

    /**
     * Shared by reference: code that kept the previous theme or one of its styles keeps the old
     * values after setMode, because setMode assigns a new object instead of changing this one.
     */
    public static ChartTheme defaultTheme = new ThemeBuilder(ThemeMode.WHITE).build();

    /**
     * Builds a complete new theme on each call, even when the mode is unchanged.
     */
    public static void setMode(ThemeMode mode) {
        defaultTheme = new ThemeBuilder(mode).build();
    }

    /**
     * The mode the builders used, so callers can branch on light or dark without comparing
     * colours.
     */
    public ThemeMode mode;
    public BaseStyle baseStyle;

    //蜡烛轴的样式
    public CandleStyle candleStyle;

    public BarStyle barStyle;
    public PriceChartStyle priceStyle;
    public VolumeStyle volumeStyle;
    public AverageLineStyle averageStyle;

    public AxisLabelStyle axisLabelStyle;
    public LabelStyle labelStyle;
    public TextStyle textStyle;
    public AxisStyle axisStyle;

    /**
     * Package-private, so outside code gets themes only through defaultTheme and setMode.
     */
    static class ThemeBuilder {

        private ThemeMode mode;

        public ThemeBuilder(ThemeMode mode) {
            this.mode = mode;
        }

        /**
         * BaseStyle is built first because the bar, volume, average-line, axis-label and price
         * builders read its fields; the text, label, axis and candle builders take only the mode,
         * so their order does not matter.
         */
        public ChartTheme build() {
            ChartTheme theme = new ChartTheme();
            theme.mode = mode;
            theme.baseStyle = new BaseStyle.Builder(theme.mode).build();
            theme.barStyle = new BarStyle.Builder(mode, theme.baseStyle).build();
            theme.volumeStyle = new VolumeStyle.Builder(mode, theme.baseStyle).build();
            theme.averageStyle = new AverageLineStyle.Builder(mode, theme.baseStyle).build();
            theme.axisLabelStyle = new AxisLabelStyle.Builder(mode, theme.baseStyle).build();
            theme.priceStyle = new PriceChartStyle.Builder(mode, theme.baseStyle).build();
            theme.textStyle = new TextStyle.Builder(mode).build();
            theme.labelStyle = new LabelStyle.Builder(mode).build();
            theme.axisStyle = new AxisStyle.Builder(mode).build();
            theme.candleStyle = new CandleStyle.Builder(mode).build();
            new LineStyle.Builder(mode, theme.baseStyle).build();
            return theme;
        }
    }

    /**
     * Shared palette for the theme; other styles copy its ints at build time, so editing a field
     * here later does not reach them.
     */
    public static class BaseStyle {
        //背景颜色
        public int background;
        public int gridColor;
        public int dividerColor;
        public int panelBackground;
        public int secondaryBackground;
        public int textColor;
        public int upColor;
        public int downColor;
        // 平盘颜色
        public int equalColor;
        /**
         * Holds a drawable resource id, not a colour, and every branch sets the same drawable.
         */
        public int remindIcon;

        static class Builder {
            private ThemeMode mode;

            public Builder(ThemeMode mode) {
                this.mode = mode;
            }

            public BaseStyle build() {
                BaseStyle style = new BaseStyle();
                // DARK and WHITE each set every palette field except equalColor, which is set
                // after the switch.
                switch (mode) {
                    case DARK:
                        // In dark mode the main, secondary and panel backgrounds are one colour,
                        // so styles copying any of them blend into the page.
                        style.background = Color.parseColor("#1a1e2e");
                        style.remindIcon = R.drawable.net_remind_black;
                        style.gridColor = Color.parseColor("#12141f");
                        style.secondaryBackground = Color.parseColor("#1a1e2e");
                        style.upColor = Color.parseColor("#ff8080");
                        style.textColor = Color.parseColor("#cccccc");
                        style.downColor = Color.parseColor("#59b370");
                        style.panelBackground = Color.parseColor("#1a1e2e");
                        style.dividerColor = Color.parseColor("#323a59");
                        break;
                    case WHITE:
                        // In white mode the panel background is set apart from the main
                        // background, while grid and divider share one colour.
                        style.background = Color.parseColor("#ffffff");
                        style.remindIcon = R.drawable.net_remind_black;
                        style.secondaryBackground = Color.parseColor("#ffffff");
                        style.gridColor = Color.parseColor("#e6e6e6");
                        style.upColor = Color.parseColor("#ff3333");
                        style.textColor = Color.parseColor("#333333");
                        style.downColor = Color.parseColor("#12b33a");
                        style.panelBackground = Color.parseColor("#fafafa");
                        style.dividerColor = Color.parseColor("#e6e6e6");
                        break;
                    default:
                        style.background = Color.parseColor("#161616");
                        style.remindIcon = R.drawable.net_remind_black;
                        style.secondaryBackground = Color.parseColor("#11151a");
                        style.upColor = Color.parseColor("#e02f30");
                        style.textColor = Color.parseColor("#ffffff");
                        style.downColor = Color.parseColor("#00af50");
                }
                // An unchanged price is grey in every mode.
                style.equalColor = Color.parseColor("#999999");
                return style;
            }
        }
    }

    /**
     * Colours and drawables for the price chart; base is read only for baseColor, and the other
     * values are set per mode or derived after the switch.
     */
    public static class PriceChartStyle {
        public int baseColor;
        public int textColor;//文字的颜色
        public int subTextColor;//小文字的颜色
        public int gridColor;//网格的颜色
        public int dividerColor;
        public int upColor;
        public int backgroundColor;
        public int downColor;
        public int indexColor;
        public int priceLineDrawable;
        public int highlightColor;
        public int selectedColor;
        // The price line, its fill and the label of the highlighted value.
        public int lineColor;
        public int altLineColor;
        public int fillDrawable;
        public int highlightLabelBgColor;
        public int highlightLabelColor;


        static class Builder {

            private ThemeMode mode;
            private BaseStyle base;

            public Builder(ThemeMode mode, BaseStyle base) {
                this.mode = mode;
                this.base = base;
            }

            public PriceChartStyle build() {
                PriceChartStyle style = new PriceChartStyle();
                // The switch has no default, so a mode without a case would leave every field at
                // 0, which Android reads as transparent.
                switch (mode) {
                    case DARK:
                        // Copied by value from base, so it stays fixed even if
                        // base.secondaryBackground changes later.
                        style.baseColor = base.secondaryBackground;
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#666666");
                        style.gridColor = Color.parseColor("#12141f");
                        style.dividerColor = Color.parseColor("#12141f");
                        style.upColor = Color.parseColor("#ff8080");

                        style.backgroundColor = Color.parseColor("#f2f2f2");
                        style.downColor = Color.parseColor("#ff8080");
                        style.indexColor = Color.parseColor("#2882FF");
                        // A drawable resource id rather than a colour; each mode has its own
                        // drawable.
                        style.priceLineDrawable = R.drawable.bg_dark_price_line;
                        style.highlightColor = Color.parseColor("#ff8080");
                        style.selectedColor = Color.parseColor("#475280");
                        break;
                    case WHITE:
                        style.baseColor = base.secondaryBackground;
                        style.textColor = Color.parseColor("#899198");
                        style.subTextColor = Color.parseColor("#cccccc");
                        style.gridColor = Color.parseColor("#e5e5e5");
                        style.dividerColor = Color.parseColor("#e5e5e5");
                        style.upColor = Color.parseColor("#ff3333");
                        style.backgroundColor = Color.parseColor("#ffffff");
                        style.downColor = Color.parseColor("#ff3333");
                        style.indexColor = Color.parseColor("#2882FF");
                        style.priceLineDrawable = R.drawable.bg_white_price_line;
                        style.highlightColor = Color.parseColor("#ff8080");
                        style.selectedColor = Color.parseColor("#CCCCCC");
                        break;
                }
                // These derived fields must stay after the switch: before it the source fields are
                // still 0 and would be copied as 0.
                style.lineColor = style.indexColor;
                style.altLineColor = style.upColor;
                // Reuses the same drawable resource as priceLineDrawable, so changing one per mode
                // changes the fill too.
                style.fillDrawable = style.priceLineDrawable;
                style.highlightLabelBgColor = style.highlightColor;
                // The label text is white in both modes and sits on highlightLabelBgColor.
                style.highlightLabelColor = Color.WHITE;
                return style;
            }
        }
    }

    /**
     * Colours and sizes for the volume chart; several fields are copied from base.
     */
    public static class VolumeStyle {
        public int baseColor;
        public int lineColor;
        public int subTextColor;//小文字的颜色
        public int upColor;
        public int downColor;
        public int gridColor;
        public int lineWidth;
        public int pointSize;
        public int fillColor;
        public int strokeColor;

        static class Builder {
            private ThemeMode mode;
            private BaseStyle base;

            public Builder(ThemeMode mode, BaseStyle base) {
                this.mode = mode;
                this.base = base;
            }

            public VolumeStyle build() {
                VolumeStyle style = new VolumeStyle();
                switch (mode) {
                    case DARK:
                        style.baseColor = base.secondaryBackground;
                        // baseColor and lineColor end up equal to base.secondaryBackground.
                        style.lineColor = style.baseColor;
                        style.subTextColor = Color.parseColor("#999999");
                        style.upColor = Color.parseColor("#ff8080");
                        style.downColor = Color.parseColor("#ff8080");
                        style.gridColor = Color.parseColor("#12141f");

                        // Fill and stroke come from the base divider and panel colours, so they
                        // follow the palette of the mode.
                        style.fillColor = base.dividerColor;
                        style.strokeColor = base.panelBackground;

                        // The same width and point size are used in both modes; only colours
                        // differ.
                        style.lineWidth = 1;
                        style.pointSize = 3;
                        break;
                    case WHITE:
                        style.baseColor = base.secondaryBackground;
                        style.lineColor = style.baseColor;
                        style.subTextColor = Color.parseColor("#999999");
                        style.upColor = Color.parseColor("#333333");
                        style.downColor = Color.parseColor("#fad500");
                        // The eight-digit form puts alpha first in #AARRGGBB, so a leading ff
                        // means fully opaque.
                        style.gridColor = Color.parseColor("#ffdddddd");


                        style.fillColor = base.dividerColor;
                        style.strokeColor = base.panelBackground;

                        style.lineWidth = 1;
                        style.pointSize = 3;
                        break;
                }
                return style;
            }
        }
    }

    /**
     * 均线样式
     */
    public static class AverageLineStyle {
        /**
         * Fields set in the switch depend on the mode; the tab fields under the existing comment
         * are all derived after it.
         */
        public int baseColor;
        public int lineColor;
        public int subTextColor;//小文字的颜色
        public int upColor;
        public int highlightColor;
        public int gridColor;
        public int lineWidth;
        public int dotRadius;
        // The index and line-type tab rows under the charts: their fill, the bottom divider, and
        // the indicator under the selected tab (heights in dp).
        public int tabBackground;
        public int selectedTabBackground;
        public int tabTextColor;
        public int selectedTabTextColor;
        public int bottomLineColor;
        public float bottomLineHeight;
        public int indicatorColor;
        public float indicatorHeight;

        static class Builder {
            private ThemeMode mode;
            private BaseStyle base;

            public Builder(ThemeMode mode, BaseStyle base) {
                this.mode = mode;
                this.base = base;
            }

            public AverageLineStyle build() {
                AverageLineStyle style = new AverageLineStyle();
                switch (mode) {
                    case DARK:
                        style.baseColor = base.secondaryBackground;
                        style.lineColor = style.baseColor;
                        style.subTextColor = Color.parseColor("#999999");
                        style.upColor = Color.parseColor("#ff8080");
                        style.highlightColor = Color.parseColor("#ff8080");
                        style.gridColor = Color.parseColor("#12141f");
                        // Width and dot radius are the same in both modes.
                        style.lineWidth = 3;
                        style.dotRadius = 1;
                        break;
                    case WHITE:
                        style.baseColor = base.secondaryBackground;
                        style.lineColor = style.baseColor;
                        style.subTextColor = Color.parseColor("#999999");
                        style.upColor = Color.parseColor("#333333");
                        // In white mode highlightColor differs from upColor, and the tab indicator
                        // below takes highlightColor.
                        style.highlightColor = Color.parseColor("#fad500");
                        style.gridColor = Color.parseColor("#ffdddddd");
                        style.lineWidth = 3;
                        style.dotRadius = 1;
                        break;
                }
                // The tabs take the panel and divider colours of the base style in both modes.
                style.tabBackground = base.panelBackground;
                style.selectedTabBackground = base.panelBackground;
                // Read after the switch so the tab text takes the subTextColor set for the mode;
                // the selected tab instead uses the base text colour.
                style.tabTextColor = style.subTextColor;
                style.selectedTabTextColor = base.textColor;
                style.bottomLineColor = base.dividerColor;
                style.bottomLineHeight = 1f;
                // The indicator follows highlightColor, so changing that colour per mode moves the
                // indicator with it.
                style.indicatorColor = style.highlightColor;
                style.indicatorHeight = 2f;
                return style;
            }
        }
    }

    /**
     * 图标Bar的样式
     */
    public static class BarStyle {
        /**
         * Colours for the chart bar; only baseColor comes from base, and the rest are literals or
         * derived after the switch.
         */
        public int baseColor;
        public int textColor;//文字的颜色
        public int subTextColor;//小文字的颜色
        public int dividerColor;// 分割线的颜色
        public int backgroundColor;// 背景的颜色
        public int borderColor;
        public int upColor;
        public int downColor;
        public int axisColor;//坐标轴颜色
        public int highlightColor;//高亮颜色
        // The label of the highlighted value and the highest and lowest price marks.
        public int highlightLabelBgColor;
        public int highlightLabelColor;
        public int highAndLowColor;
        public int tooltipBackground;
        public int markColor;
        public int extraTextColor;

        static class Builder {
            private ThemeMode mode;
            private BaseStyle base;

            public Builder(ThemeMode mode, BaseStyle base) {
                this.mode = mode;
                this.base = base;
            }

            public BarStyle build() {
                BarStyle style = new BarStyle();
                switch (mode) {
                    case DARK:
                        style.baseColor = base.secondaryBackground;
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#666666");
                        style.dividerColor = Color.parseColor("#12141f");
                        // The border always matches the divider colour of its mode, so both change
                        // together.
                        style.borderColor = style.dividerColor;

                        style.upColor = Color.parseColor("#ff8080");
                        style.downColor = Color.parseColor("#59b370");
                        style.axisColor = Color.parseColor("#999999");

                        // The bar has its own background, not copied from base, so it can differ
                        // from base.background.
                        style.backgroundColor = Color.parseColor("#161826");
                        style.highlightColor = Color.parseColor("#ff8080");
                        style.tooltipBackground = Color.parseColor("#f2f2f2");
                        style.markColor = Color.parseColor("#ff8080");
                        style.extraTextColor = Color.parseColor("#cccccc");
                        break;
                    case WHITE:
                        style.baseColor = base.secondaryBackground;
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#cccccc");
                        style.dividerColor = Color.parseColor("#e6e6e6");
                        style.borderColor = style.dividerColor;

                        style.upColor = Color.parseColor("#ff3333");
                        style.downColor = Color.parseColor("#12b33a");
                        style.axisColor = Color.parseColor("#999999");

                        style.backgroundColor = Color.parseColor("#f5f7ff");
                        style.highlightColor = Color.parseColor("#ff3333");
                        style.tooltipBackground = Color.parseColor("#ffffff");
                        style.markColor = Color.parseColor("#ff3333");
                        style.extraTextColor = Color.parseColor("#999999");
                        break;
                }
                // Derived after the switch: the label background follows highlightColor, the label
                // text is white, and the high and low marks reuse textColor.
                style.highlightLabelBgColor = style.highlightColor;
                style.highlightLabelColor = Color.WHITE;
                style.highAndLowColor = style.textColor;
                return style;
            }
        }
    }

    /**
     * Colours for axis labels; the three price-direction fields are copied from base.
     */
    public static class AxisLabelStyle {
        public int background;
        public int lineColor;
        public int textColor;
        public int subTextColor;
        public int priceColor;
        public int upColor;
        public int downColor;

        static class Builder {

            private ThemeMode mode;
            private BaseStyle base;

            public Builder(ThemeMode mode, BaseStyle base) {
                this.mode = mode;
                this.base = base;
            }

            public AxisLabelStyle build() {
                AxisLabelStyle style = new AxisLabelStyle();
                switch (mode) {
                    case DARK:
                        style.background = Color.parseColor("#323a59");
                        style.lineColor = Color.parseColor("#475280");
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#999999");
                        // priceColor takes base.upColor, upColor takes base.textColor, and
                        // downColor takes base.downColor, the same in both modes.
                        style.priceColor = base.upColor;
                        style.upColor = base.textColor;
                        style.downColor = base.downColor;
                        break;
                    case WHITE:
                        style.background = Color.parseColor("#fafafa");
                        style.lineColor = Color.parseColor("#80b5ff");
                        style.textColor = Color.parseColor("#585d66");
                        style.subTextColor = Color.parseColor("#999999");
                        style.priceColor = base.upColor;
                        style.upColor = base.textColor;
                        style.downColor = base.downColor;
                        break;
                }
                return style;
            }
        }
    }

    /**
     * Takes only the mode, so candle colours stay fixed whatever values the base palette holds.
     */
    public static class CandleStyle {
        public int background;
        public int textColor;
        public int accentColor;
        public int secondaryBackground;

        static class Builder {
            private ThemeMode mode;

            public Builder(ThemeMode mode) {
                this.mode = mode;
            }

            public CandleStyle build() {
                CandleStyle style = new CandleStyle();
                switch (mode) {
                    case DARK:
                        // The dark background is the same colour as base.dividerColor in dark
                        // mode, though it is written here as a literal, not copied.
                        style.background = Color.parseColor("#323a59");
                        style.secondaryBackground = Color.parseColor("#344368");
                        style.textColor = Color.parseColor("#cccccc");
                        style.accentColor = Color.parseColor("#ff8080");
                        break;
                    case WHITE:
                        style.background = Color.parseColor("#ffffff");
                        style.secondaryBackground = Color.parseColor("#feeeed");
                        style.textColor = Color.parseColor("#333333");
                        style.accentColor = Color.parseColor("#ff3333");
                        break;
                }
                return style;
            }
        }
    }

    /**
     * Text colours are literals per mode; grid, divider and panel colours end up copied from base.
     */
    public static class LineStyle {
        public int gridColor;
        public int dividerColor;
        public int textColor;
        public int subTextColor;
        public int panelBackground;
        public int secondaryBackground;

        static class Builder {

            private ThemeMode mode;
            private BaseStyle base;

            public Builder(ThemeMode mode, BaseStyle base) {
                this.mode = mode;
                this.base = base;
            }

            public LineStyle build() {
                LineStyle style = new LineStyle();
                switch (mode) {
                    case DARK:
                        style.gridColor = Color.parseColor("#323a59");
                        style.dividerColor = Color.parseColor("#323a59");
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#cccccc");

                        style.gridColor = base.gridColor;
                        style.dividerColor = base.dividerColor;
                        style.panelBackground = base.panelBackground;
                        break;
                    case WHITE:
                        style.secondaryBackground = base.secondaryBackground;
                        style.gridColor = Color.parseColor("#f2f2f2");
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#999999");

                        style.gridColor = base.gridColor;
                        style.dividerColor = base.dividerColor;
                        style.panelBackground = base.panelBackground;
                        break;
                }
                return style;
            }
        }
    }
    /**
     * Only the mode is read; the dark background is written as a literal equal to the dark base
     * background.
     */
    public static class LabelStyle {
        public int background;
        public int textColor;
        public int subTextColor;

        static class Builder {
            private ThemeMode mode;

            public Builder(ThemeMode mode) {
                this.mode = mode;
            }

            public LabelStyle build() {
                LabelStyle style = new LabelStyle();
                switch (mode) {
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.textColor = Color.parseColor("#cccccc");
                        style.subTextColor = Color.parseColor("#999999");
                        break;
                    case WHITE:
                        style.background = Color.parseColor("#fafafa");
                        style.textColor = Color.parseColor("#333333");
                        style.subTextColor = Color.parseColor("#666666");
                        break;
                }
                return style;
            }
        }
    }


    /**
     * textSize is a plain int, 11 in both modes; the unit depends on how callers apply it.
     */
    public static class TextStyle {
        public int background;
        public int textColor;
        public int textSize;

        static class Builder {
            private ThemeMode mode;

            public Builder(ThemeMode mode) {
                this.mode = mode;
            }

            public TextStyle build() {
                TextStyle style = new TextStyle();
                switch (mode) {
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.textColor = Color.parseColor("#999999");
                        style.textSize = 11;
                        break;
                    case WHITE:
                        style.background = Color.parseColor("#fafafa");
                        style.textColor = Color.parseColor("#333333");
                        style.textSize = 11;
                        break;
                }
                return style;
            }
        }
    }

    /**
     * Built from the mode alone; each branch sets all five fields, so a built AxisStyle has no
     * field left at 0.
     */
    public static class AxisStyle {
        public int background;
        public int lineColor;
        public int textColor;
        public int subTextColor;
        public int dividerColor;

        static class Builder {
            private ThemeMode mode;

            public Builder(ThemeMode mode) {
                this.mode = mode;
            }

            public AxisStyle build() {
                AxisStyle style = new AxisStyle();
                switch (mode) {
                    case DARK:
                        style.background = Color.parseColor("#1a1e2e");
                        style.textColor = Color.parseColor("#999999");
                        style.subTextColor = Color.parseColor("#999999");
                        // In dark mode the line colour matches the dark grid colour of the base
                        // palette, written here as a literal.
                        style.lineColor = Color.parseColor("#12141f");
                        style.dividerColor = Color.parseColor("#e6e6e6");
                        break;
                    case WHITE:
                        style.background = Color.parseColor("#fafafa");
                        style.textColor = Color.parseColor("#333333");
                        style.subTextColor = Color.parseColor("#666666");
                        style.lineColor = Color.parseColor("#e6e6e6");
                        style.dividerColor = Color.parseColor("#e6e6e6");
                        break;
                }
                return style;
            }
        }

    }

}
