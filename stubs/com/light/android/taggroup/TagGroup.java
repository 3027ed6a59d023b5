// Stand-in for the TagGroup fork com.light.android.taggroup (of me.gujun.android.taggroup), not
// served by any registry here: a wrapping row of tag labels; in CHECKABLE mode a tap toggles a
// tag's check, and the listener hears the tapped tag's name. Rows wrap through the FlowLayout
// stand-in it extends.
package com.light.android.taggroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagGroup extends FlowLayout {
    public enum Mode {
        DISPLAY, CHECKABLE
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private static final int CHECKED_COLOR = Color.parseColor("#FFD500");
    private static final int UNCHECKED_COLOR = Color.parseColor("#F2F2F2");

    private Mode mode = Mode.DISPLAY;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** Replaces the tags with the given names, all unchecked. */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        int padH = dp(12);
        int padV = dp(5);
        for (String name : tags) {
            TextView tag = new TextView(getContext());
            tag.setText(name);
            tag.setTextColor(Color.parseColor("#333333"));
            tag.setPadding(padH, padV, padH, padV);
            tag.setOnClickListener(v -> {
                if (mode == Mode.CHECKABLE) {
                    setChecked(tag, !tag.isSelected());
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(name);
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, dp(8), dp(8));
            addView(tag, params);
            setChecked(tag, false);
        }
    }

    /** Checks or unchecks the tag at index. */
    public void setTagChecked(int index, boolean checked) {
        if (index >= 0 && index < getChildCount()) {
            setChecked((TextView) getChildAt(index), checked);
        }
    }

    public String[] getCheckedTags() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tag = (TextView) getChildAt(i);
            if (tag.isSelected()) {
                checked.add(tag.getText().toString());
            }
        }
        return checked.toArray(new String[0]);
    }

    private void setChecked(TextView tag, boolean checked) {
        tag.setSelected(checked);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        tag.setBackground(background);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
