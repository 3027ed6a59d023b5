/*
 * After a permission request, decides whether to send the user to this app's system settings page
 * through a two-button PermissionAlertDialog, and whether to finish the activity.
 * handleDeniedPermissions is the entry point. The dialog's buttons then either just close it or
 * open the settings screen, and each path finishes the activity only when needExit is true.
 */
package com.brisazo.vision.vsnapp.support.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.brisazo.vision.vsnapp.R;

public class PermissionRequester {
    private Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system details screen for this app's package; any result comes back to the
     * activity with request code 16061.
     */
    private void openAppSettings(boolean needExit) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 16061);
        finishIfRequired(needExit);
    }

    private void finishIfRequired(boolean needExit) {
        if (needExit) activity.finish();
    }

    private void showPermissionDialog(String tips, final boolean needExit) {
        final PermissionAlertDialog dialog = new PermissionAlertDialog(activity);
        dialog.setTipsText(tips);
        dialog.setLeftBtnVisible();
        dialog.setRightBtnText(activity.getString(R.string.permission_go_set));
        // Both buttons dismiss the dialog here, because the dialog closes itself only on cancel.
        dialog.setBtnClickedListener(new PermissionAlertDialog.ButtonClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                finishIfRequired(needExit);
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                openAppSettings(needExit);
            }
        });
        dialog.show();
    }

    /**
     * 处理拒绝的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void handleDeniedPermissions(String[] permissionsDenied,
                                        boolean needExit,
                                        String permissionName) {

        // No denied permissions means no dialog; only the exit choice is applied.
        if (permissionsDenied == null || permissionsDenied.length == 0) {
            finishIfRequired(needExit);
            return;
        }

        // Stops at the first permission for which the platform says no rationale should be shown,
        // so at most one dialog appears; for example, CAMERA with a rationale and STORAGE without
        // one gives one dialog, and exiting is left to its buttons.
        for (String aPermission : permissionsDenied) {
            boolean shouldShowRequest = activity.shouldShowRequestPermissionRationale(aPermission);
            if (!shouldShowRequest) {
                showPermissionDialog(permissionName, needExit);
                finishIfRequired(false);
                return;
            }
        }

        // Reached only when every denied permission still allows a rationale.
        finishIfRequired(needExit);
    }
}
