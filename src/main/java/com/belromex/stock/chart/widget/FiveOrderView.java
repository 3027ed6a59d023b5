/*
 * Shows a five-level order book as ten rows, five sell levels above five buy levels, each with a
 * name, a price cell and a volume cell taken from the widget_stock_five_order layout. The
 * constructor inflates that layout, binds every cell to a field, then applies theme colors and
 * text size, in that order, because both styling steps dereference the bound fields. updateOrder
 * posts its work to the view, so the cells are written in the posted Runnable when the view's
 * handler runs it. Inside it, it stores the precision, then fills prices, colors and volumes. A
 * price of exactly 0 is shown as "--" in the plain text color instead of being formatted or
 * compared.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DecimalMath;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.model.FiveOrder;
import com.belromex.stock.chart.theme.ChartTheme;

public class FiveOrderView extends LinearLayout{

    /**
     * Sell-side cells for levels 1 to 5: "Name" is the row label, "Value" the price and "Number"
     * the volume; all are assigned once in bindViews.
     */
    private TextView sell5Name;
    private TextView sell4Name;
    private TextView sell3Name;
    private TextView sell2Name;
    private TextView sell1Name;
    private TextView sell5Value;
    private TextView sell4Value;
    private TextView sell3Value;
    private TextView sell2Value;
    private TextView sell1Value;
    private TextView sell5Number;
    private TextView sell4Number;
    private TextView sell3Number;
    private TextView sell2Number;
    private TextView sell1Number;

    /**
     * Buy-side cells, laid out the same way as the sell side.
     */
    private TextView buy5Name;
    private TextView buy4Name;
    private TextView buy3Name;
    private TextView buy2Name;
    private TextView buy1Name;
    private TextView buy5Value;
    private TextView buy4Value;
    private TextView buy3Value;
    private TextView buy2Value;
    private TextView buy1Value;
    private TextView buy5Number;
    private TextView buy4Number;
    private TextView buy3Number;
    private TextView buy2Number;
    private TextView buy1Number;
    /**
     * Separator view found under R.id.line; only its background color is set, in applyThemeColors.
     */
    private View divider;

    /**
     * Decimal places used by formatPrice; it is 0 until the first updateOrder runs and is only
     * written inside that method's posted Runnable.
     */
    private int precision;

    public FiveOrderView(Context context, @Nullable AttributeSet attrs)
    {
        // Delegates with defStyleAttr 0, so only attributes from XML and the theme apply.
        this(context,attrs,0);
    }

    public FiveOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById in bindViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_five_order, this,true);
        // Must run before applyThemeColors and applyTextSize, which would throw
        // NullPointerException on unbound fields.
        bindViews();
        applyThemeColors();
        applyTextSize();
    }

    /**
     * Every name, number and value cell gets the same size, in sp, from the shared default
     * theme's textStyle.textSize.
     */
    private void applyTextSize(){
        buy1Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy2Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy3Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy4Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy5Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);

        buy1Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy2Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy3Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy4Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);


        buy5Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell1Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell2Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell3Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell4Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell5Name.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);

        sell1Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell2Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell3Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell4Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell5Number.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);


        buy1Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy2Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy3Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy4Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        buy5Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);

        sell1Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell2Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell3Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell4Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
        sell5Value.setTextSize(ChartTheme.defaultTheme.textStyle.textSize);
    }

    /**
     * Each lookup returns null if the layout has no view with that id, and the failure only shows
     * later when a styling or update call uses the field.
     */
    private void bindViews(){
        sell5Name = (TextView)findViewById(R.id.tv_sell5_name);
        sell4Name = (TextView)findViewById(R.id.tv_sell4_name);
        sell3Name = (TextView)findViewById(R.id.tv_sell3_name);
        sell2Name = (TextView)findViewById(R.id.tv_sell2_name);
        sell1Name = (TextView)findViewById(R.id.tv_sell1_name);

        sell5Value = (TextView)findViewById(R.id.tv_sell5_value);
        sell4Value = (TextView)findViewById(R.id.tv_sell4_value);
        sell3Value = (TextView)findViewById(R.id.tv_sell3_value);
        sell2Value = (TextView)findViewById(R.id.tv_sell2_value);
        sell1Value = (TextView)findViewById(R.id.tv_sell1_value);

        sell5Number = (TextView)findViewById(R.id.tv_sell5_number);
        sell4Number = (TextView)findViewById(R.id.tv_sell4_number);
        sell3Number = (TextView)findViewById(R.id.tv_sell3_number);
        sell2Number = (TextView)findViewById(R.id.tv_sell2_number);
        sell1Number = (TextView)findViewById(R.id.tv_sell1_number);

        buy5Name = (TextView)findViewById(R.id.tv_buy5_name);
        buy4Name = (TextView)findViewById(R.id.tv_buy4_name);
        buy3Name = (TextView)findViewById(R.id.tv_buy3_name);
        buy2Name = (TextView)findViewById(R.id.tv_buy2_name);
        buy1Name = (TextView)findViewById(R.id.tv_buy1_name);

        buy5Value = (TextView)findViewById(R.id.tv_buy5_value);
        buy4Value = (TextView)findViewById(R.id.tv_buy4_value);
        buy3Value = (TextView)findViewById(R.id.tv_buy3_value);
        buy2Value = (TextView)findViewById(R.id.tv_buy2_value);
        buy1Value = (TextView)findViewById(R.id.tv_buy1_value);

        buy5Number = (TextView)findViewById(R.id.tv_buy5_number);
        buy4Number = (TextView)findViewById(R.id.tv_buy4_number);
        buy3Number = (TextView)findViewById(R.id.tv_buy3_number);
        buy2Number = (TextView)findViewById(R.id.tv_buy2_number);
        buy1Number = (TextView)findViewById(R.id.tv_buy1_number);
        divider = findViewById(R.id.line);
    }


    /**
     * Reads ChartTheme.defaultTheme on every call, so calling it again after the theme changes
     * recolors the background, the divider, the name cells and the volume cells. Price cells are
     * not colored here; updateOrder sets their color on every update.
     */
    public void applyThemeColors(){
        setBackgroundColor(ChartTheme.defaultTheme.textStyle.background);
        divider.setBackgroundColor(ChartTheme.defaultTheme.baseStyle.dividerColor);

        buy1Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy2Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy3Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy4Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy5Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);

        buy1Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy2Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy3Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        buy4Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);


        buy5Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell1Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell2Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell3Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell4Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell5Name.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);

        sell1Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell2Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell3Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell4Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
        sell5Number.setTextColor(ChartTheme.defaultTheme.textStyle.textColor);
    }


    /**
     * Safe to call with the same arguments repeatedly; every cell is overwritten, so nothing from
     * an earlier quote remains. fiveOrder is read only when the Runnable runs, so changes made to
     * it before then are what get shown.
     */
    public void updateOrder(final FiveOrder fiveOrder, final int precision){
        post(new Runnable() {
            @Override
            public void run() {
                // Stored first because formatPrice reads the field, not a parameter; moving this
                // below the setText calls would format with the previous precision.
                FiveOrderView.this.precision = precision;
                // Sell levels are written from 5 down to 1, matching their top-to-bottom order in
                // the layout.
                sell5Value.setText(formatPrice(fiveOrder.sellPrice05));
                sell4Value.setText(formatPrice(fiveOrder.sellPrice04));
                sell3Value.setText(formatPrice(fiveOrder.sellPrice03));
                sell2Value.setText(formatPrice(fiveOrder.sellPrice02));
                sell1Value.setText(formatPrice(fiveOrder.sellPrice01));

                // Each price is colored against the previous close, through priceColor, so an
                // empty level (0) keeps the plain text color.
                sell5Value.setTextColor(priceColor(fiveOrder.sellPrice05,fiveOrder.preClose));
                sell4Value.setTextColor(priceColor(fiveOrder.sellPrice04,fiveOrder.preClose));
                sell3Value.setTextColor(priceColor(fiveOrder.sellPrice03,fiveOrder.preClose));
                sell2Value.setTextColor(priceColor(fiveOrder.sellPrice02,fiveOrder.preClose));
                sell1Value.setTextColor(priceColor(fiveOrder.sellPrice01,fiveOrder.preClose));


                // Volumes are shown as stored in FiveOrder, with no formatting and no "--" for
                // zero.
                sell5Number.setText(fiveOrder.sellVolume05);
                sell4Number.setText(fiveOrder.sellVolume04);
                sell3Number.setText(fiveOrder.sellVolume03);
                sell2Number.setText(fiveOrder.sellVolume02);
                sell1Number.setText(fiveOrder.sellVolume01);


                buy5Value.setText(formatPrice(fiveOrder.buyPrice05));
                buy4Value.setText(formatPrice(fiveOrder.buyPrice04));
                buy3Value.setText(formatPrice(fiveOrder.buyPrice03));
                buy2Value.setText(formatPrice(fiveOrder.buyPrice02));
                buy1Value.setText(formatPrice(fiveOrder.buyPrice01));

                buy5Value.setTextColor(priceColor(fiveOrder.buyPrice05,fiveOrder.preClose));
                buy4Value.setTextColor(priceColor(fiveOrder.buyPrice04,fiveOrder.preClose));
                buy3Value.setTextColor(priceColor(fiveOrder.buyPrice03,fiveOrder.preClose));
                buy2Value.setTextColor(priceColor(fiveOrder.buyPrice02,fiveOrder.preClose));
                buy1Value.setTextColor(priceColor(fiveOrder.buyPrice01,fiveOrder.preClose));


                buy5Number.setText(fiveOrder.buyVolume05);
                buy4Number.setText(fiveOrder.buyVolume04);
                buy3Number.setText(fiveOrder.buyVolume03);
                buy2Number.setText(fiveOrder.buyVolume02);
                buy1Number.setText(fiveOrder.buyVolume01);
            }
        });



    }
    /**
     * A zero price is treated as "no quote at this level" and gets the theme text color; any other
     * price is delegated to QuoteFormatUtil.comparePriceColor with preClose.
     */
    private int priceColor(float price, float preClose){
        if(price == 0)
            return ChartTheme.defaultTheme.textStyle.textColor;
        return QuoteFormatUtil.comparePriceColor(price,preClose);

    }

    /**
     * Example: price 0 gives "--" whatever the precision; any non-zero price is formatted by
     * DecimalMath.format using the precision stored by the latest updateOrder.
     */
    private String formatPrice(float price){
        if(price == 0)
            return "--";
        return DecimalMath.format(price,precision);
    }

}
