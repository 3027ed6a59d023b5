/*
 * A permission prompt dialog with a tips line and two buttons, built from the permission_dialog
 * layout. Callers set the texts, the left button flag and a listener first. The views are inflated
 * and filled only in onCreate, which runs when the dialog is first shown, so setter calls made
 * after that do not change what is on screen. Clicks go to one handler that forwards them to the
 * listener, and only the cancel path dismisses the dialog itself.
 */
package com.brisazo.vision.vsnapp.support.permission;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.vision.vsnapp.R;

/**
 * 未授予访问权限时显示的dialog
 *
 */

@NBSInstrumented
public class PermissionAlertDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Kept for inflating the layout and reading string resources.
     */
    private Context context;
    private TextView tipsTextView;
    private Button rightBtn;
    private Button leftBtn;
    /**
     * Read only in init; false leaves the left button with whatever visibility the layout gives
     * it.
     */
    private boolean showLeft = false;
    private ButtonClickListener btnClickedListener;

    /**
     * The two button labels start as the resource strings read in the constructor, while tipsText
     * starts null, so the tips view shows no text unless a non-empty tip is set.
     */
    private String rightText;
    private String leftText;
    private String tipsText;

    public interface ButtonClickListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确认
         */
        void onConfirm();
    }

    public PermissionAlertDialog(Context context) {
        super(context);
        this.context = context;

        leftText = this.context.getString(R.string.cancel);
        rightText = this.context.getString(R.string.permission_alert_next);
    }

    /**
     * Inflates the layout, wires both buttons to this dialog's onClick, and copies the stored flag
     * and texts into the views.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        setContentView(view);

        tipsTextView = (TextView) view.findViewById(R.id.permission_tips);
        rightBtn = (Button) view.findViewById(R.id.permission_go_next);
        rightBtn.setOnClickListener(this);
        leftBtn = (Button) view.findViewById(R.id.permission_cancel);
        leftBtn.setOnClickListener(this);
        // The flag can only make the button visible; nothing here hides it.
        if (showLeft) {
            leftBtn.setVisibility(View.VISIBLE);
        }

        tipsTextView.setText(tipsText);
        rightBtn.setText(rightText);
        leftBtn.setText(leftText);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter call and the exit call at the end bracket the handler for click tracking; no
        // branch returns early, so the exit call runs on every click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.permission_cancel: {
                if (btnClickedListener != null) {
                    btnClickedListener.onCancel();
                }

                // Cancel closes the dialog after the listener has been notified.
                dismiss();
                break;
            }
            case R.id.permission_go_next: {
                // Confirm leaves the dialog open; the listener must dismiss it if it should close.
                if (btnClickedListener != null) {
                    btnClickedListener.onConfirm();
                }

                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after the base setup, so the dialog window exists before the content view and
        // texts are applied.
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setBtnClickedListener(ButtonClickListener btnClickedListener) {
        this.btnClickedListener = btnClickedListener;
    }

    /**
     * Null or empty text is ignored and the current label, by default the cancel string, is kept.
     */
    public void setLeftBtnText(String leftText) {
        if (!TextUtils.isEmpty(leftText)) {
            this.leftText = leftText;
        }
    }

    /**
     * 显示取消按钮，默认不显示
     */
    public void setLeftBtnVisible() {
        showLeft = true;
    }

    /**
     * 设置确认按钮显示文字
     */
    public void setRightBtnText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText = rightText;
        }
    }

    /**
     * Null or empty tips are ignored, so the tips keep their last non-empty value or stay null.
     */
    public void setTipsText(String tipsText) {
        if (!TextUtils.isEmpty(tipsText)) {
            this.tipsText = tipsText;
        }
    }
}
