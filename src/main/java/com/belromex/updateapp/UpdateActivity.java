/*
 * Reads the check result from the launching intent and drives two dialogs in turn: a confirm
 * dialog, whose confirm path may first pass through the listener registered on UpdateManager, and
 * for forced updates a download dialog fed by download callbacks. Download callbacks are posted to
 * the main-thread handler before they touch the dialog. A retry re-enters startDownload, which
 * reuses the one download dialog.
 */
package com.belromex.updateapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belromex.updateapp.dialog.ConfirmDialog;
import com.belromex.updateapp.dialog.DownloadDialog;

/**
 * 更新页：UpdateManager 检查到新版本后打开，先问用户是否更新；强制更新时在对话框里下载并安装，
 * 否则在通知栏下载
 */
public class UpdateActivity extends Activity {

    /**
     * Read from the "update_result" extra; onCreate finishes at once when it is missing, so the
     * later methods take it as non-null.
     */
    private UpdateAppResult result;
    private ConfirmDialog confirmDialog;
    private DownloadDialog downloadDialog;
    /**
     * Bound to the main looper so that download callbacks update the dialog views on the UI
     * thread, whatever thread they arrive on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = (UpdateAppResult) getIntent().getSerializableExtra("update_result");
        if (result == null) {
            finish();
            return;
        }
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setVersion(result.versionName);
        confirmDialog.setContent(result.desc);
        // Cancel is hidden for forced updates; otherwise cancelling records this version code as
        // ignored and counts one more ignore for the version name before closing the page.
        confirmDialog.setCancelVisible(!result.forceUpdate)
                .setCancelListener(v -> {
                    UpdateManager manager = UpdateManager.getInstance();
                    manager.ignoreVersion(this, result.versionCode);
                    manager.incrementIgnoreCount(result.versionName);
                    confirmDialog.dismiss();
                    finish();
                })
                .setConfirmListener(v -> confirmUpdate());
        // With cancelable off, back cannot close the dialog, so the user has to pick one of its
        // buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private void confirmUpdate() {
        UpdateManager.UpdateListener listener = UpdateManager.getInstance().getListener();
        // Without a registered listener the download starts at once; with one, only the listener's
        // onConfirm starts it, and onCancel leaves the confirm dialog open.
        if (listener == null) {
            startDownload();
            return;
        }
        listener.showUpdateDialog(this, new UpdateManager.DialogCallback() {
            @Override
            public void onConfirm() {
                startDownload();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void startDownload() {
        confirmDialog.dismiss();
        // A non-forced update hands the download to UpdateManager and closes the page, so the
        // download goes on without this activity.
        if (!result.forceUpdate) {
            UpdateManager.getInstance().startDownload(result);
            finish();
            return;
        }
        // Created once and kept, so a retry through onRetryClick shows the same dialog again and
        // starts a new download.
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this).setListener(new DownloadDialog.DownloadListener() {
                @Override
                public void onRetryClick() {
                    startDownload();
                }

                @Override
                public void onInstallClick() {
                    install();
                }
            });
            downloadDialog.setCancelable(false);
        }
        downloadDialog.show();
        // Put back into the downloading state on every call, which also covers a retry after a
        // failure.
        downloadDialog.showDownloading();
        UpdateManager.getInstance().startDownloadWithListener(result, new Downloader.DownloadListener() {
            @Override
            public void onProgress(long already, long total) {
                handler.post(() -> {
                    // The maximum is set before the position on every tick, so each position is
                    // applied against the current total.
                    downloadDialog.setMaxProgress(total);
                    downloadDialog.setProgress(already);
                });
            }

            @Override
            public void onFailure() {
                handler.post(() -> downloadDialog.showDownloadFailed());
            }

            @Override
            public void onSuccess() {
                handler.post(() -> downloadDialog.showDownloadComplete());
            }
        });
    }

    private void install() {
        // Opens the install screen from the intent that DownloadNotifier builds for this context.
        startActivity(DownloadNotifier.createInstallIntent(this));
    }
}
