/*
 * Turns download callbacks into Handler messages so that every notification update runs on the
 * handler's thread. The message code picks the state: 2 redraws a progress bar, 0 shows a failure,
 * and 1 switches to a tap-to-install notification and also launches the installer at once. All
 * three states reuse one builder and one notification id, so each update replaces the one before
 * it. The install intent points at the APK URI held by the UpdateManager singleton, so a download
 * must have prepared that file first.
 */
package com.belromex.updateapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;

class DownloadNotifier implements Downloader.DownloadListener {
    /**
     * Every notify call uses this id, so progress, failure and completion replace each other in
     * one slot instead of stacking.
     */
    private int notificationId = 102;
    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    private Context context;
    /**
     * Maps the codes sent by onSuccess, onFailure and onProgress onto notification states; the
     * builder keeps whatever earlier calls set on it unless a branch overrides it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // setProgress(0, 0, false) removes the bar. setAutoCancel dismisses the
                // notification when tapped, and the content intent reopens the installer if the
                // user tapped nothing earlier.
                builder.setContentText(
                        context.getString(R.string.click_for_install)).
                        setContentTitle(context.getString(R.string.download_complete)).
                        setTicker(context.getString(R.string.download_complete)).
                        setContentIntent(createContentIntent(0)).
                        setSmallIcon(context.getApplicationInfo().icon).
                        setChannelId("download").setProgress(0, 0, false).
                        setAutoCancel(true);
                Notification notification = builder.build();
                manager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(manager, notificationId, notification);
                // Starts the install right away, so the notification only matters if the user
                // leaves the installer.
                installApk();
            } else if (msg.what == 0) {
                // Like the success branch it clears the progress bar, but it sets no new content
                // intent.
                builder.setContentText(context.getString(R.string.download_failed)).
                        setContentTitle(context.getString(R.string.download_failed)).
                        setTicker(context.getString(R.string.download_failed)).
                        setSmallIcon(context.getApplicationInfo().icon).
                        setChannelId("download").setProgress(0, 0, false);
                Notification notification = builder.build();
                manager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(manager, notificationId, notification);
            } else if (2 == msg.what) {

                builder.setContentTitle(context.getString(R.string.downloading));
                builder.setTicker(context.getString(R.string.downloading));
                // The arguments are max, then progress: arg2 holds the total and arg1 the bytes so
                // far, so already=512 and total=2048 draws a bar one quarter full.
                builder.setProgress(msg.arg2, msg.arg1, false);
                builder.setChannelId("download");
                Notification notification = builder.build();
                manager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(manager, notificationId, notification);
            }
        }

    };

    /**
     * On Android O and later, notifications must name an existing channel, so the "download"
     * channel is created before any notify. The system download icon set here is later replaced by
     * the app icon in the success and failure branches.
     */
    public DownloadNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("download", "download", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, "download");
        builder.setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setChannelId("download").setOngoing(false).setSmallIcon(android.R.drawable.stat_sys_download);
    }

    /**
     * Wraps the install intent in an activity PendingIntent with request code 1. The tracking
     * helper is called with the same arguments just before and just after the PendingIntent is
     * created.
     */
    private PendingIntent createContentIntent(int flag) {
        Context context = this.context;
        Intent intent = createInstallIntent(context);
        PushAutoTrackHelper.hookIntentGetActivity(context, 1, intent, flag);
        PendingIntent hookPending = PendingIntent.getActivity(context, 1, intent, flag);
        PushAutoTrackHelper.hookPendingIntentGetActivity(hookPending, context, 1, intent, flag);
        return hookPending;
    }

    static Intent createInstallIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(UpdateManager.getInstance().getApkUri(),
                    "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri apkUri = UpdateManager.getInstance().getApkUri();
            Uri contentUri;
            if (ContentResolver.SCHEME_FILE.equals(apkUri.getScheme())) {
                contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkUri.getPath()));
            } else {
                contentUri = apkUri;
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    private void installApk() {
        Intent intent = createInstallIntent(context);
        context.startActivity(intent);

    }

    @Override
    public void onProgress(long already, long total) {
        // obtainMessage takes a pooled Message whose target is this handler.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        // arg1 and arg2 carry the downloaded and total byte counts read by the progress branch.
        msg.arg1 = (int) already;
        msg.arg2 = (int) total;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure() {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess() {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }
}
