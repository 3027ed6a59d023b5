/*
 * A TitleBar that supplies its own layout and exposes two of that layout's views: a left container
 * for a click action and a second right-hand image.
 */
package com.brisazo.elderwand.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brisazo.elderwand.camera.R;
import com.belromex.appframework.widget.TitleBar;

public class CaptionProcessTitleBar extends TitleBar {

    private View leftContainer;

    public CaptionProcessTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_caption_process_title_bar;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // leftContainer is set only here, so setLeftContainerAction does nothing until initView
        // has run.
        leftContainer = findViewById(R.id.title_bar_left_container);
    }

    public ImageView getRightSecondView() {
        // The view is looked up again on every call, and the cast expects the view with this id to
        // be an ImageView.
        return (ImageView) findViewById(R.id.iv_title_right_second);
    }

    public void setLeftContainerAction(OnClickListener listener) {
        // Skips the call when the container was not found or is not set yet.
        if (leftContainer != null) {
            leftContainer.setOnClickListener(listener);
        }
    }
}
