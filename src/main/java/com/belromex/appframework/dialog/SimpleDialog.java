/*
 * Two-button message dialog whose setters only store values in fields; each show copies title,
 * message, button labels and color into the views that onCreate inflated and looked up. Clicking
 * either button runs the matching DialogCallback method and then dismisses, and the dismiss
 * listener calls onDismiss once and drops the callback. Subclasses can swap the layout through
 * getLayoutId, as long as it holds the left and right button ids, which initViews uses without
 * null checks.
 */
package com.belromex.appframework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.appframework.R;

/**
 * 简单对话框
 */

public class SimpleDialog extends Dialog implements DialogHandler {

    private View firstDivider;
    private View secondDivider;
    TextView titleView;
    TextView contentView;
    ViewGroup bottomContainer;
    TextView leftButton;
    TextView rightButton;
    /**
     * Null leaves the content view as the layout set it; an empty string hides it.
     */
    private String message;
    private String title;
    private DialogCallback callback;
    /**
     * Both labels default to the cancel and confirm strings; an empty label hides its button.
     */
    private String leftText;
    private String rightText;
    private Integer leftTextColor;
    /**
     * Null keeps the layout's color; set through setRightTextColor.
     */
    private Integer rightTextColor;
    /**
     * Applied to the message text only, and only when the message is non-empty.
     */
    private int gravity = Gravity.CENTER;

    public SimpleDialog(@NonNull Context context) {
        this(context, R.style.AFSimpleDialog);
    }

    public SimpleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        rightText = context.getResources().getString(R.string.af_dialog_confirm);
        leftText = context.getResources().getString(R.string.af_dialog_cancel);
    }

    private void applyLeftTextColor() {
        if (leftTextColor != null && leftButton != null) {
            leftButton.setTextColor(leftTextColor);
        }
    }

    private void applyRightTextColor() {
        // Does nothing before onCreate has looked up the button or while no color has been set.
        if (rightTextColor != null && rightButton != null) {
            rightButton.setTextColor(rightTextColor);
        }
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Return the Activity this dialog is currently associated with.
     */
    public Activity getActivity() {
        // A dialog built with a theme id holds the given context inside a ContextThemeWrapper, so
        // one layer is unwrapped here; the context passed to the constructor must be an Activity
        // or the cast throws ClassCastException.
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper)context).getBaseContext();
        } else {
            return (Activity)context;
        }
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.af_dialog_simple;
    }

    protected void initViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        firstDivider = findViewById(R.id.line2);
        secondDivider = findViewById(R.id.line3);

        // Each click handler runs performLeftClick or performRightClick between the
        // instrumentation enter and exit calls.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                performLeftClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                performRightClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Set in initViews, which runs from onCreate on the first show, so it replaces any dismiss
        // listener set before then.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                    // Cleared after one call so a later dismiss does not repeat it; a reused
                    // dialog needs setCallback again before its next show.
                    callback = null;
                }
            }
        });
    }

    /**
     * The callback runs before dismiss, so onLeftClick comes before onDismiss.
     */
    protected void performLeftClick() {
        if (callback != null) {
            callback.onLeftClick();
        }
        dismiss();
    }

    protected void performRightClick() {
        if (callback != null) {
            callback.onRightClick();
        }
        dismiss();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLeftText(String text) {
        this.leftText = text;
    }

    public void setRightText(String text) {
        this.rightText = text;
    }

    /**
     * 设置右侧文字颜色
     *
     * @param resId 颜色值
     */
    public void setRightTextColor(int resId) {
        // Stored as is and passed to TextView.setTextColor on the next show, so it is used as a
        // color value.
        this.rightTextColor = resId;
    }

    /**
     * Example: null leaves contentView as the layout set it, an empty string hides it, and
     * non-empty text is shown with the current gravity.
     */
    protected void updateMessage() {
        if (message != null) {
            if (TextUtils.isEmpty(message)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message);
                contentView.setGravity(gravity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    protected void updateLeftButton() {
        if (leftButton != null) {
            if (TextUtils.isEmpty(leftText)) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftText);
                applyLeftTextColor();
            }
        }
    }

    protected void updateRightButton() {
        if (rightButton != null) {
            if (TextUtils.isEmpty(rightText)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightText);
                applyRightTextColor();
            }
        }
    }

    @Override
    public void show() {
        // super.show must come first: on the first call it runs onCreate, which creates the views
        // the updates below touch; setters called while showing take effect only on the next show.
        super.show();

        updateTitle();
        updateMessage();
        updateLeftButton();
        updateRightButton();

        // 左右按钮都显示时，展示按钮之间的分隔线
        if (secondDivider != null) {
            // Example: with leftText empty and rightText set, the left button is hidden, so this
            // divider is hidden too.
            if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
                secondDivider.setVisibility(View.VISIBLE);
            } else {
                secondDivider.setVisibility(View.GONE);
            }
        }

        if (bottomContainer != null) {
            // Reads the label fields, not view visibility; when both are empty the whole button
            // row is hidden.
            boolean isAllEmpty = TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText);
            bottomContainer.setVisibility(isAllEmpty ? View.GONE : View.VISIBLE);
        }
    }

    protected void updateTitle() {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

}
