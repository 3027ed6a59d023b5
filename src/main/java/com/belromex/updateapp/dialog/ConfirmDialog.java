/*
 * Shows a modal update prompt with an optional version line, body text and cancel and confirm
 * buttons, each passing its click to a listener the caller supplies. Callers set the version,
 * content, listeners and cancel visibility first and then call show(). onCreate inflates the
 * layout and binds the views, and show() applies the stored values afterwards. Touches outside do
 * not dismiss it, and the buttons do not dismiss it either, so the listeners have to.
 */
package com.belromex.updateapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.updateapp.R;

/**
 * 确认更新对话框
 */
public class ConfirmDialog extends Dialog {
    private TextView topHintView;
    private TextView contentView;
    private View cancelButton;
    private View confirmButton;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private String version;
    private String content;
    /**
     * Defaults to true; when false, show() hides the cancel button with GONE, so it also takes no
     * space.
     */
    private boolean cancelVisible = true;


    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
    }

    /**
     * Runs from onCreate after setContentView, because findViewById finds nothing before the
     * layout is set. The listener fields are read when a click happens, not when binding, so
     * setters called after showing still take effect; a null listener makes the click do nothing
     * beyond the tracking hooks.
     */
    private void bindViews() {
        contentView = findViewById(R.id.tv_content_value);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        topHintView = findViewById(R.id.top_hint);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setContent(String newContent){
        content = newContent;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmDialog setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        return this;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_app);
        bindViews();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the views exist only after this line;
        // the values below are applied again on every show. An empty or null content or version
        // leaves the layout's own text in place, and a version of "2.1" appears as "V2.1".
        super.show();
        if (!cancelVisible) {
            cancelButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(version)){
            topHintView.setText("V" + version);
        }
    }
}
