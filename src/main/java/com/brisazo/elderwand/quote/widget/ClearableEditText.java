/*
 * Adds a tap-to-clear icon to an edit field, shown in the right compound-drawable slot only while
 * the field is focused and holds text. During init the view registers itself as its own touch,
 * focus and text listener. Listeners set later through the public setters are stored and called
 * from these hooks instead of replacing them. Touches on the icon's horizontal band are consumed
 * and clear the text and error on ACTION_UP; all other touches go to the stored touch listener.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brisazo.elderwand.quote.R;
import com.belromex.skin.SkinManager;

/**
 * EditText with a clear icon on the right that empties the field. The icon is shown while the field
 * has focus and is not empty.
 */
public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Its visible flag is set by setClearIconVisible and read in onTouch to decide whether a tap
     * can hit the icon.
     */
    private Drawable clearIcon;
    /**
     * Listeners from callers; the view's own listeners stay registered with the superclass and
     * forward to these.
     */
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        // Falls back to the default clear icon when the lastIcon attribute is absent.
        int drawableId = attributes.getResourceId(R.styleable.ClearableEditText_lastIcon, R.mipmap.ggt_ic_edit_clear);
        clearIcon = SkinManager.getInstance().getCachedDrawable(drawableId);
        clearIcon = DrawableCompat.wrap(clearIcon);
        // Both bounds use the intrinsic height, giving a square icon, while the hit test in
        // onTouch measures with the intrinsic width.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // The superclass setters are called because the overridden setters only store a listener
        // and would not install this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setLongClickable(false);
    }

    private void setClearIconVisible(boolean visible) {
        // The flag is updated before the slot so onTouch sees the same state that is drawn; the
        // other three compound drawables are kept as they are.
        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null,
                compoundDrawables[3]);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused does not show the icon; onFocusChange shows it on
        // the next focus gain if text remains.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable e) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        // Example: width 500, right padding 20 and icon width 40 give a hit zone of x > 440.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // DOWN and MOVE inside the zone are still consumed; only UP clears, and setText("")
            // then hides the icon through onTextChanged.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Returns false when no listener is stored, so the normal EditText touch handling runs.
        return touchListener != null && touchListener.onTouch(view, event);

    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
