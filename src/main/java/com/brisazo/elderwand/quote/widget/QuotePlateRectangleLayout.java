/*
 * Shows one plate quote card: the plate name and code come from XML attributes. After XML
 * inflation, a fixed layout is inflated into this frame and its five text views are looked up.
 * Only the name is filled here; callers set the price and change texts through the getters. Those
 * getters return null until onFinishInflate has run.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisazo.elderwand.quote.R;

public class QuotePlateRectangleLayout extends FrameLayout {

    /**
     * Read once from XML; either stays null when its attribute is absent.
     */
    private String stockPlateName;
    private String stockPlateCode;
    private TextView stockNameText, stockIndividualNameText, currentPriceText, upDownText, upDownPercentText;

    public QuotePlateRectangleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotePlateRectangleLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Only the attribute set is read; defStyleAttr is not passed on, so theme defaults for
        // these attributes are not consulted.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuotePlateRectangleLayout);
        stockPlateName = typedArray.getString(R.styleable.QuotePlateRectangleLayout_stock_plate_name);
        stockPlateCode = typedArray.getString(R.styleable.QuotePlateRectangleLayout_stock_plate_code);
        typedArray.recycle();
    }

    // <editor-fold desc="getter/setter">

    public TextView getCurrentPriceText() {
        return currentPriceText;
    }

    /**
     * Returns the code from the stock_plate_code attribute, the only place it is set.
     */
    public String getStockCode() {
        return stockPlateCode;
    }

    public TextView getStockIndividualNameText() {
        return stockIndividualNameText;
    }

    public TextView getStockNameText() {
        return stockNameText;
    }

    public TextView getUpDownPercentText() {
        return upDownPercentText;
    }

    public TextView getUpDownText() {
        return upDownText;
    }

    // </editor-fold>

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // attachToRoot is true, so the inflated root is added after any children declared in XML.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quote_plate_rectangle, this, true);

        stockNameText = (TextView) findViewById(R.id.tv_stock_name);
        stockIndividualNameText = (TextView) findViewById(R.id.tv_stock_individual_name);
        currentPriceText = (TextView) findViewById(R.id.tv_current_price);
        upDownText = (TextView) findViewById(R.id.tv_up_down);
        upDownPercentText = (TextView) findViewById(R.id.tv_up_down_percent);

        // A missing stock_plate_name attribute leaves the name text view empty.
        stockNameText.setText(stockPlateName);
    }
}
