/*
 * A title bar with a fixed layout that adds an optional icon to the right of the center title. The
 * initView override looks the icon up after the base initialization, and both setters use that
 * reference directly, so they assume initView has run and that the layout holds the icon.
 */
package com.brisazo.elderwand.quote.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

public class XuanGuTitleBar extends TitleBar {

    private ImageView centerRightIconView;

    public XuanGuTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        centerRightIconView = findViewById(R.id.iv_center_title_right_icon);

    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_xuangu_title_bar;
    }

    /**
     * A null drawable clears the image and hides the view with GONE, which frees its space; any
     * other drawable is shown.
     */
    public void setCenterRightIcon(Drawable drawable) {
        if (drawable == null) {
            centerRightIconView.setImageDrawable(null);
            centerRightIconView.setVisibility(GONE);
        } else {
            centerRightIconView.setImageDrawable(drawable);
            centerRightIconView.setVisibility(VISIBLE);
        }
    }

    public void setCenterRightIconAction(View.OnClickListener listener) {
        centerRightIconView.setOnClickListener(listener);
    }
}
