/*
 * Shows a single stock quote card. As with the plate card, a fixed layout is inflated into this
 * frame after XML inflation, and the name from XML attributes is shown. setStock then fills the
 * price, change and percent texts from a Stock through StockFormatter, giving all three the same
 * color. It also picks the card background by the sign of the percent change. setStock and setBg
 * need onFinishInflate to have run first, because the text views and inflated child only exist
 * from then on.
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

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.R;

public class QuoteRectangleLayout extends FrameLayout {

    /**
     * Start with the XML attribute values and are replaced by each setStock call.
     */
    private String stockName;
    private String stockCode;

    private TextView stockNameText, currentPriceText, upDownText, upDownPercentText;

    public QuoteRectangleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteRectangleLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Only the attribute set is read; defStyleAttr is not used here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuoteRectangleLayout);
        stockName = typedArray.getString(R.styleable.QuoteRectangleLayout_stock_name);
        stockCode = typedArray.getString(R.styleable.QuoteRectangleLayout_stock_code);
        typedArray.recycle();
    }

    // <editor-fold desc="getter/setter">

    public TextView getCurrentPriceText() {
        return currentPriceText;
    }

    public String getStockCode() {
        return stockCode;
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

        // The inflated layout root is appended as a child, after any children declared in XML.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quote_rectangle, this, true);

        stockNameText = (TextView) findViewById(R.id.tv_stock_name);
        currentPriceText = (TextView) findViewById(R.id.tv_current_price);
        upDownText = (TextView) findViewById(R.id.tv_up_down);
        upDownPercentText = (TextView) findViewById(R.id.tv_up_down_percent);

        stockNameText.setText(stockName);
    }

    /**
     * Sets the background on the first child, which is the inflated layout root only when the view
     * has no children of its own in XML.
     */
    public void setBg(int resId) {
        getChildAt(0).setBackgroundResource(resId);
    }

    public void setStock(Stock stock) {
        stockCode = stock.getDisplayCode();
        stockName = stock.name;
        // One color is computed once and applied to the price, change and percent texts so they
        // always match.
        int lastDiffColor = StockFormatter.getLastDiffColor(getContext(), stock);
        currentPriceText.setText(StockFormatter.formatLastPriceDefault(stock));
        currentPriceText.setTextColor(lastDiffColor);
        upDownText.setText(StockFormatter.formatPriceChangeDefault(stock));
        upDownText.setTextColor(lastDiffColor);
        upDownPercentText.setText(StockFormatter.formatChangePercentDefault(stock));
        upDownPercentText.setTextColor(lastDiffColor);
        stockNameText.setText(stockName);
        // Positive change picks the red background, exactly zero the middle one, and anything else
        // the green one. For example, 1.5 gives red, -0.3 gives green, and NaN fails both tests
        // and also gives green.
        double change = StockFormatter.getPercentChangeDefault(stock);
        if (change > 0) {
            setBg(R.drawable.ggt_quote_main_bg_selector_quote_rect_red);
        } else if (change == 0) {
            setBg(R.drawable.ggt_quote_main_bg_selector_quote_rect_middle);
        } else {
            setBg(R.drawable.ggt_quote_main_bg_selector_quote_rect_green);
        }
    }
}
