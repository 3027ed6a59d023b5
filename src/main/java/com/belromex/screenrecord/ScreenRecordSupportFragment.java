/*
 * Same screen-recording bridge as the platform fragment version, but built on androidx Fragment.
 * Activity results with request code 100 are sent to the ScreenRecordController singleton:
 * handleResult on RESULT_OK, cancel otherwise. Denied permissions that have labels in
 * PermissionLabels.labels are joined into one message. That message opens a dialog offering the
 * app's settings page. Here the permission handling sits inside a try/catch that prints and
 * swallows any exception. The other overrides forward lifecycle and visibility changes to
 * FragmentTrackHelper after calling super.
 */
package com.belromex.screenrecord;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ScreenRecordSupportFragment extends Fragment {

    //当权限申请被拒绝时弹出的设置窗口
    private void showPermissionDialog(String inMessage) {
        // getActivity() is used for the dialog and the settings intent, so this must only run
        // while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(inMessage)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent intent1 = new Intent();
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The details-settings action together with a "package:" URI for this
                        // app's own package opens the page where its permissions can be changed.
                        intent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent1.setData(uri);
                        getActivity().startActivity(intent1);
                        // The dialog closes before the click is sent to analytics with the button
                        // index.
                        paramDialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(paramDialogInterface, paramInt);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // The negative button only dismisses; nothing is requested again.
                        paramDialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(paramDialogInterface, paramInt);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 100 is left to super.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK hands the result code and data intent to the controller; every
                // other result code calls cancel() instead.
                ScreenRecordController.getInstance().handleResult(resultCode, data);
            } else {
                ScreenRecordController.getInstance().cancel();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any exception while building or showing the message is printed and swallowed, so the
        // user then sees no dialog.
        try {
            // Accumulates "<app label>应用需要申请 " plus the first label, then "、" before each further
            // label; for denials labeled A and B the text becomes "<app label>应用需要申请 A、B 权限".
            StringBuffer deniedPermissionLabelSB = new StringBuffer();
            for (int i = 0; i < permissions.length; i++) {
                // The loop reads grantResults[i] for permissions[i], relying on the two arrays
                // having matching order and length.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String permissionLabel = PermissionLabels.labels.get(permissions[i]);
                    // Denied permissions without a non-empty label are skipped, so they never
                    // appear in the message; the brace-less if covers the following if/else.
                    if (!TextUtils.isEmpty(permissionLabel))
                        if (deniedPermissionLabelSB.length() == 0) {
                            deniedPermissionLabelSB.append(getActivity().getPackageManager().getApplicationLabel(getActivity().getApplicationInfo()));
                            deniedPermissionLabelSB.append("应用需要申请 ");
                            deniedPermissionLabelSB.append(permissionLabel);
                        } else {
                            deniedPermissionLabelSB.append("、");
                            deniedPermissionLabelSB.append(permissionLabel);
                        }
                }
            }
            // " 权限" is appended only when at least one labeled permission was denied; otherwise no
            // dialog is shown.
            if (deniedPermissionLabelSB.length() != 0) {
                showPermissionDialog(deniedPermissionLabelSB.append(" 权限").toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Tracking overrides run super first, then pass this fragment and the new state to the
        // analytics helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
