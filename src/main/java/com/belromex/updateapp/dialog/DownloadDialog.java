/*
 * Shows the progress of an update download and switches between three layouts: downloading with a
 * progress bar, failed with a retry button, and complete with an install button. The caller drives
 * it. It calls show() first so onCreate binds the views, then showDownloading, setMaxProgress and
 * setProgress as data arrives, and finally showDownloadComplete or showDownloadFailed. The two
 * buttons report back through DownloadListener, and touches outside do not close the dialog.
 */
package com.belromex.updateapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.updateapp.R;

/**
 * 下载对话框
 */
public class DownloadDialog extends Dialog {
    private DownLoadProgressBar progressBar;
    private Button installButton;
    private Button retryButton;
    private TextView titleView;
    private TextView errorTipView;
    /**
     * Read when a click happens; while it is null, clicks on install or retry do nothing beyond
     * the tracking hooks.
     */
    private DownloadListener listener;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
    }

    /**
     * Callbacks for the two action buttons; neither button dismisses the dialog by itself.
     */
    public interface DownloadListener {
        void onRetryClick();

        void onInstallClick();
    }

    public DownloadDialog setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs from onCreate after setContentView; every method below uses these views, so none of
     * them may run before the first show().
     */
    private void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.tv_title);
        installButton = findViewById(R.id.btn_install);
        retryButton = findViewById(R.id.btn_retry_download);
        errorTipView = findViewById(R.id.tv_error_tip);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onInstallClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onRetryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Each show method sets the title and makes exactly one of the progress bar, retry button or
     * install button visible, hiding the other two and the error tip, so they can be called in any
     * order and still leave a consistent screen.
     */
    public void showDownloadComplete() {
        updateTitle(getContext().getResources().getString(R.string.download_complete));
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        installButton.setVisibility(View.VISIBLE);
        setErrorTipVisible(false);
    }

    public void setErrorTipVisible(boolean visible) {
        if (visible) {
            errorTipView.setVisibility(View.VISIBLE);
        }else {
            errorTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to the bar without a redraw; call it before the first setProgress, with a value above
     * zero, since the bar divides by it.
     */
    public void setMaxProgress(long max){
        progressBar.setMaxProgress(max);
    }

    public void showDownloading() {
        updateTitle(getContext().getResources().getString(R.string.update_download_downloading));
        retryButton.setVisibility(View.GONE);
        installButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        setErrorTipVisible(false);
    }

    /**
     * The bar posts its own redraw, so this can be called from the download thread once the dialog
     * has been shown.
     */
    public void setProgress(long progress) {
        progressBar.setProgress(progress);
    }

    public void showDownloadFailed() {
        updateTitle(getContext().getResources().getString(R.string.download_failed));
        progressBar.setVisibility(View.GONE);
        installButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        setErrorTipVisible(false);
    }


    public void updateTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_download_app);
        bindViews();
    }

}
