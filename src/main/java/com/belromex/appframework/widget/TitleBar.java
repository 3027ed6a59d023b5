package com.belromex.appframework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.belromex.appframework.R;

/**
 * The page title bar: a back area on the left (icon and text), the title in the middle and a text
 * or icon action on the right. Subclasses give their own layout through
 * {@link #getTitleBarLayout()}; the views this class knows are looked up by id and may be absent
 * from such a layout, so every setter is null-safe.
 * <p>
 * Modes: 0 hides the part, 1 shows its icon, 2 shows its text (on the left: the back icon with
 * its text).
 */
public class TitleBar extends LinearLayout {

    public static final int MODE_HIDE = 0;
    public static final int MODE_ICON = 1;
    public static final int MODE_TEXT = 2;

    private View leftContainer;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // the title a page names in its layout (android:title), where its code sets none, and the
        // word of its right text action (android:text); the attributes stand in ascending id order
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        if (a.hasValue(1)) {
            setTitle(a.getText(1));
        }
        if (a.hasValue(0)) {
            setRightText(a.getText(0));
        }
        a.recycle();
    }

    /** The layout inflated into this bar; 0 keeps the views already in it. */
    @LayoutRes
    protected int getTitleBarLayout() {
        return R.layout.af_widget_title_bar;
    }

    protected void initView(Context context) {
        int layout = getTitleBarLayout();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        leftContainer = findViewById(R.id.title_bar_left_container);
        ivLeft = findViewById(R.id.iv_title_left);
        tvLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_title_right);
        ivRight = findViewById(R.id.iv_title_right);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private static void click(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleBarBgColor(int color) {
        setBackgroundColor(color);
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setTitleVisible(boolean visible) {
        show(tvTitle, visible);
    }

    /** The title with (2) or without (0) the back area beside it. */
    public void setTitleMode(int mode) {
        setLeftMode(mode);
    }

    public void setStyle(int style) {
        setLeftMode(style);
    }

    // ---- left ----

    public void setLeftMode(int mode) {
        show(leftContainer, mode != MODE_HIDE);
        show(ivLeft, mode != MODE_HIDE);
        show(tvLeft, mode == MODE_TEXT);
    }

    public void setLeftText(CharSequence text) {
        if (tvLeft != null) {
            tvLeft.setText(text);
        }
    }

    public void setLeftTextColor(int color) {
        if (tvLeft != null) {
            tvLeft.setTextColor(color);
        }
    }

    /** The whole back area (icon and text) runs the action. */
    public void setLeftAction(OnClickListener listener) {
        click(leftContainer != null ? leftContainer : ivLeft, listener);
    }

    public void setLeftTextAction(OnClickListener listener) {
        setLeftAction(listener);
        click(tvLeft, listener);
    }

    public void setLeftIconAction(OnClickListener listener) {
        click(ivLeft, listener);
    }

    public void setBackIconVisible(boolean visible) {
        show(ivLeft, visible);
    }

    public void hideLeftAction() {
        setLeftMode(MODE_HIDE);
    }

    // ---- right ----

    public void setMode(int mode) {
        setRightMode(mode);
    }

    public void setRightMode(int mode) {
        show(ivRight, mode == MODE_ICON);
        show(tvRight, mode == MODE_TEXT);
    }

    public void setRightTextMode(int mode) {
        setRightMode(mode);
    }

    public void setRightText(CharSequence text) {
        if (tvRight != null) {
            tvRight.setText(text);
            show(tvRight, true);
        }
    }

    public void setRightTextColor(int color) {
        if (tvRight != null) {
            tvRight.setTextColor(color);
        }
    }

    public void setRightTextAction(OnClickListener listener) {
        click(tvRight, listener);
    }

    public void setRightIconAction(OnClickListener listener) {
        click(ivRight, listener);
    }

    public void hideRightText() {
        show(tvRight, false);
    }
}
