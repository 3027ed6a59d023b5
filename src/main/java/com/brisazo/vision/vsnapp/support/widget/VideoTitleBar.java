package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.VisionApplication;
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback;

/**
 * Title bar over the video player: a back icon and the video title, which starts with an unlock
 * icon for a locked video and with an "原创" label for an original one.
 */
public class VideoTitleBar extends LinearLayout {

    private final ImageView backIcon;
    private final TextView titleView;
    private boolean backIconVisible = false;
    private SimpleCallback backIconListener;

    public VideoTitleBar(Context context) {
        this(context, null);
    }

    public VideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backIcon = new ImageView(context);
        backIcon.setImageResource(R.drawable.af_ic_title_back);
        backIcon.setVisibility(GONE);
        backIcon.setOnClickListener(v -> {
            if (backIconListener != null) {
                backIconListener.onSelected();
            }
        });
        addView(backIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * The title as the lists and the player show it: "待解锁" becomes the unlock icon when the
     * video still needs unlocking, and an original video gets the "原创" label in front.
     */
    public static CharSequence buildTitle(String title, boolean isOriginal, boolean needUnlock) {
        Context context = VisionApplication.Companion.getInstance();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (needUnlock) {
            builder.append("待解锁  ");
            builder.setSpan(new VerticallyCenteredImageSpan(context, R.drawable.icon_unlock_article, ImageSpan.ALIGN_BASELINE),
                    0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (isOriginal) {
            int start = builder.length();
            builder.append("原创 ");
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                    context.getResources().getDisplayMetrics());
            builder.setSpan(new RoundedLabelSpan(context, "原创", textSize, 0f, 0f, 0f, 0f), start, start + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(title == null ? "" : title);
        return builder;
    }

    /** On the locked cover the title carries the unlock icon. */
    public void bindTitle(String title, boolean isOriginal, boolean isCover) {
        titleView.setText(buildTitle(title, isOriginal, isCover));
    }

    public void updateTitle(String title, boolean isOriginal) {
        bindTitle(title, isOriginal, false);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getBackIconVisible() {
        return backIconVisible;
    }

    public void setBackIconVisible(boolean visible) {
        backIconVisible = visible;
        backIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public SimpleCallback getBackIconListener() {
        return backIconListener;
    }

    public void setBackIconListener(SimpleCallback listener) {
        backIconListener = listener;
    }
}
