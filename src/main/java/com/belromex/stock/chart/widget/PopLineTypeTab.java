/*
 * Serves as one entry of the line-type popup: a label plus an optional divider, both set up from
 * XML attributes. initView inflates the layout and reads the line-type value, its display text and
 * a showLine flag that defaults to true. It then sets the label and either colors the divider from
 * the theme or removes it. The popup reads type and text through the getters and sets color and
 * divider visibility through the setters.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belromex.stock.chart.R;
import com.belromex.stock.chart.theme.ChartTheme;

public class PopLineTypeTab extends LinearLayout {

    private TextView textView;
    private View lineView;

    private String lineType;

    private String lineTypeText;

    public PopLineTypeTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.widget_pop_line_type_tab, this, true);

        // Every value is copied out before recycle, which must follow once reading is done.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.PopLineTypeTab,
                defStyleAttr,
                0);

        // Null when the attribute is absent; the popup matches this string against LineType
        // values.
        this.lineType = typedArray.getString(R.styleable.PopLineTypeTab_popLineType);

        this.lineTypeText = typedArray.getString(R.styleable.PopLineTypeTab_popLineTypeText);

        boolean showLine = typedArray.getBoolean(R.styleable.PopLineTypeTab_showLine, true);

        typedArray.recycle();

        textView = findViewById(R.id.tv_line_type);
        lineView = findViewById(R.id.line);

        textView.setText(lineTypeText);

        // When shown, the divider takes the theme's divider color; otherwise GONE removes it from
        // the layout.
        if (showLine) {
            applyLineColor();
        } else {
            lineView.setVisibility(GONE);
        }
    }

    private void applyLineColor() {
        lineView.setBackgroundColor(ChartTheme.defaultTheme.baseStyle.dividerColor);
    }

    public String getLineType() {
        return lineType;
    }

    public String getLineTypeText() {
        return lineTypeText;
    }

    public void setLineVisible(boolean visible){
        int flag = View.VISIBLE;
        if(!visible) {
            flag = View.GONE;
        }

        lineView.setVisibility(flag);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
