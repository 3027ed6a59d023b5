/*
 * Full-screen step-through guide in which each page is a background image, with a close icon and a
 * next button added in code after inflation. showGuide swaps the background, moves the button for
 * the page and relabels it on the last page. Next advances currentIndex; past the last page, or on
 * close, finishGuide notifies the listener, recycles the background bitmap and hides the view.
 * Click tracking calls wrap the handling in onClick.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;

import java.util.ArrayList;

@NBSInstrumented
public class GuideView extends FrameLayout implements View.OnClickListener {

    /**
     * One guide page: the background drawable plus the margin and vertical gravity of the next
     * button.
     */
    public static class GuidePage {
        @DrawableRes
        public int backgroundRes;
        /**
         * Passed to setButtonLayout as the margin whether the button sits at the top or at the
         * bottom.
         */
        public int topMargin;
        public int gravity;
    }

    public interface OnFinishListener {
        void onFinish(String finishText);
    }

    /**
     * Fixed ids given to the added views so onClick can tell them apart.
     */
    @IdRes
    int closeId = 1001;
    @IdRes
    int nextId = 1002;

    private Button nextButton;
    private OnFinishListener onFinishListener;
    private ArrayList<GuidePage> guides;
    /**
     * Index of the page on screen; onClick increments it before checking it against the page
     * count.
     */
    private int currentIndex;
    private String skipText;
    private String finishText;


    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Notifies the listener first, then releases the background and hides the view.
     */
    private void finishGuide() {
        if (onFinishListener != null) {
            onFinishListener.onFinish(finishText);
        }
        clearBackground();
        setVisibility(GONE);
    }

    private void addCloseButton() {
        ImageView closeImage = new ImageView(getContext());
        closeImage.setId(closeId);
        // Width and height use the same dimension, so the close icon is square; with RIGHT gravity
        // it sits in the top-right corner.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_img_widh),
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_img_widh));
        closeParams.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_image_margin),
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_close_image_margin), 0);
        closeParams.gravity = Gravity.RIGHT;
        closeImage.setImageResource(R.mipmap.guide_close);
        closeImage.setLayoutParams(closeParams);
        addView(closeImage);
        closeImage.setOnClickListener(this);
    }

    private void addNextButton() {
        nextButton = new Button(getContext());
        nextButton.setId(nextId);
        nextButton.setTextColor(getContext().getResources().getColor(R.color.color_white));
        nextButton.setBackgroundResource(R.drawable.selector_guide_btn);
        nextButton.setTextSize(15f);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setText(getContext().getResources().getString(R.string.permission_alert_next));
        FrameLayout.LayoutParams nextParams = new FrameLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.guide_btn_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.guide_btn_height));

        nextButton.setLayoutParams(nextParams);
        // -1 selects the default placement: bottom centre with the default bottom margin.
        setButtonLayout(-1, -1);
        addView(nextButton);
        nextButton.setOnClickListener(this);
    }

    /**
     * The background is detached before its bitmap is recycled, so the view does not keep drawing
     * a recycled bitmap; only BitmapDrawable backgrounds are recycled.
     */
    private void clearBackground() {
        Drawable drawable = getBackground();
        if (drawable != null) {
            setBackgroundResource(0);
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        }
    }

    private void setButtonLayout(int gravity, int margin) {
        FrameLayout.LayoutParams nextParams = (LayoutParams) nextButton.getLayoutParams();
        // Either value being -1 falls back to the default placement.
        if (gravity == -1 || margin == -1) {
            nextParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            nextParams.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.default_guide_btn_bottm_margin);
        } else {
            nextParams.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            // Example: gravity TOP with margin 120 places the button 120 px below the top; any
            // other gravity uses 120 px as the bottom margin.
            if (gravity == Gravity.TOP) {
                nextParams.topMargin = margin;
            } else {
                nextParams.bottomMargin = margin;
            }
        }
        nextButton.setLayoutParams(nextParams);
    }


    private void showGuide(int index) {
        if (index == guides.size() - 1) {
            nextButton.setText(getContext().getResources().getString(R.string.text_got_it));
        }
        setButtonLayout(guides.get(index).gravity, guides.get(index).topMargin);
        // The previous page's bitmap is recycled before the next background is set.
        clearBackground();
        setBackgroundResource(guides.get(index).backgroundRes);
        setVisibility(VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == nextId) {
            // Next does nothing while no guide pages are set.
            if (guides != null) {
                currentIndex += 1;
                // Example: with 3 pages, next on the last page (index 2) moves currentIndex to 3,
                // which ends the guide.
                if (currentIndex < guides.size()) {
                    showGuide(currentIndex);
                } else {
                    finishGuide();
                }
                if (!TextUtils.isEmpty(skipText)) {
                }
            }
        }
        if (view.getId() == closeId) {
            finishGuide();
            if (!TextUtils.isEmpty(skipText)) {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onFinishInflate() {
        // The controls are added after the inflated children, so the FrameLayout draws them on
        // top.
        super.onFinishInflate();
        addCloseButton();
        addNextButton();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
