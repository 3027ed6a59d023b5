/*
 * Configurable alert dialog with a title, a message and up to two buttons. Setters only store
 * values in fields. The views are inflated in onCreate, and the stored values are pushed into them
 * on every show(), so changes made while hidden appear at the next show. Subclasses can swap the
 * layout through getLayoutId and override the button handlers, whose default is to dismiss. An
 * empty text hides the matching view, and the button row and its middle divider follow from which
 * buttons end up visible.
 */
package com.brisazo.elderwand.quote.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;

public class SimpleDialog extends Dialog {

    /**
     * Package-visible view references; they stay null until onCreate has called initViews.
     */
    TextView titleView;
    TextView contentView;
    TextView leftView;
    TextView rightView;
    ViewGroup bottomContainer;
    private View firstDivider;
    private View secondDivider;
    private String rightText;
    private String leftText;

    private String content;
    private String title;

    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private int gravity = Gravity.CENTER;
    /**
     * Null means no colour was set, so the layout's own text colour is kept.
     */
    private Integer leftTextColor;
    private Integer rightTextColor;


    private void applyLeftColor() {
        if (leftTextColor != null && leftView != null) {
            leftView.setTextColor(leftTextColor);
        }
    }

    private void applyRightColor() {
        if (rightTextColor != null && rightView != null) {
            rightView.setTextColor(rightTextColor);
        }

    }

    /**
     * Unwraps one ContextThemeWrapper layer to reach the hosting activity. The context, or that
     * wrapper's base, must be an Activity, or the cast throws ClassCastException.
     */
    public Activity getActivity() {
        if (getContext() instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper) getContext()).getBaseContext();
        }
        return (Activity) getContext();
    }

    public SimpleDialog(@NonNull Context context) {
        this(context, R.style.BaseDialog);
    }

    public SimpleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        // These defaults give a confirm/cancel pair. A subclass removes a button by passing null
        // or an empty string to its setter, since an empty label hides that button.
        rightText = context.getResources().getString(R.string.confirm);
        leftText = context.getResources().getString(R.string.cancel);
    }

    protected int getLayoutId() {
        return R.layout.dialog_simple;
    }

    /**
     * The layout from getLayoutId must contain every id looked up here, because the bind methods
     * call these views without null checks.
     */
    protected void initViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        leftView = findViewById(R.id.left);
        rightView = findViewById(R.id.right);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        firstDivider = findViewById(R.id.line2);
        secondDivider = findViewById(R.id.line3);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (leftClickListener != null) {
                    leftClickListener.onClick(leftView);
                }
                onLeftButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A listener set through setRightClickListener runs before onRightButtonClick. It
                // therefore fires while the dialog is still showing, and the default handler
                // dismisses afterwards.
                if (rightClickListener != null) {
                    rightClickListener.onClick(rightView);
                }
                onRightButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The default dismisses. Overrides that call super dismiss first and then do their own work.
     */
    protected void onLeftButtonClick() {
        dismiss();
    }

    protected void onRightButtonClick() {
        dismiss();
    }

    /**
     * Like the other setters, this takes effect on the next show(), since binding happens only
     * there.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Expects a Gravity constant, which is applied to the message view; the default is
     * Gravity.CENTER.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftTextColor(int color) {
        leftTextColor = color;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightTextColor(int color) {
        rightTextColor = color;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can supply their own layout here, as long as it keeps the ids that initViews
        // looks up.
        setContentView(getLayoutId());
        initViews();
    }

    protected void bindContent() {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the message.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    protected void applyGravity() {
        if (contentView != null) {
            contentView.setGravity(gravity);
        }
    }

    protected void bindLeftButton() {
        if (TextUtils.isEmpty(leftText)) {
            leftView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(leftText);
            applyLeftColor();
        }
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on the first show, so the views exist before the bind
        // calls below touch them.
        super.show();
        bindTitle();
        applyGravity();
        bindContent();
        bindLeftButton();
        bindRightButton();

        // The divider between the buttons is shown only when both are visible. For example,
        // SingleButtonDialog hides the left button, so this divider goes too.
        if (leftView.getVisibility() == View.VISIBLE &&
                rightView.getVisibility() == View.VISIBLE) {
            secondDivider.setVisibility(View.VISIBLE);
        } else {
            secondDivider.setVisibility(View.GONE);
        }

        // With both labels empty, the whole button row is removed. The check reads the texts
        // rather than the views, which gives the same result as the bind calls above.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void bindRightButton() {
        if (TextUtils.isEmpty(rightText)) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(rightText);
            applyRightColor();
        }
    }

    protected void bindTitle() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
}
