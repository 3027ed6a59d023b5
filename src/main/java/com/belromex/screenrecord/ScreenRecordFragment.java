/*
 * Bridges two system callbacks for screen recording on a platform android.app.Fragment. Activity
 * results with request code 100 go to the ScreenRecordController singleton: handleResult on
 * RESULT_OK, cancel on anything else. Permission results become a single message naming each
 * denied permission that has a label in PermissionLabels.labels. That message is shown in a dialog
 * that can open this app's system settings page. The remaining overrides call super first, then
 * report the lifecycle event to the analytics FragmentTrackHelper.
 */
package com.belromex.screenrecord;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 屏幕录像功能fragment
 */
public class ScreenRecordFragment extends Fragment {

    //当权限申请被拒绝时弹出的设置窗口
    private void showPermissionDialog(String inMessage) {
        // The builder and the settings button both use getActivity(), so the fragment must be
        // attached when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(inMessage)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener(){
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent intent1 = new Intent();
                        // Opens this app's details page in system Settings, where the user can
                        // grant the denied permissions by hand; the "package" URI chooses whose
                        // page opens.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent1.setData(uri);
                        getActivity().startActivity(intent1);
                        // Dismiss first, then report the click and which button was pressed to
                        // analytics.
                        paramDialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(paramDialogInterface, paramInt);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // Cancelling only closes the dialog, so the denied permissions stay
                        // denied.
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
        // Only request code 100 is handled here; results for other codes pass through super and
        // nothing else.
        if (requestCode==100) {
            if(resultCode == Activity.RESULT_OK){
                // Any result other than RESULT_OK, including a user cancel, calls cancel() on the
                // same singleton instead of handleResult.
                ScreenRecordController.getInstance().handleResult(resultCode,data);
            }else{
                ScreenRecordController.getInstance().cancel();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first labeled denial writes the app label, then "应用需要申请 " and its label; later
        // denials are joined with "、". Two denials labeled A and B give "<app label>应用需要申请 A、B
        // 权限".
        StringBuffer deniedPermissionLabelSB = new StringBuffer();
        for (int i=0;i<permissions.length;i++) {
            // grantResults is read by the same index as permissions, so the two arrays are taken
            // to be parallel.
            if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                String permissionLabel = PermissionLabels.labels.get(permissions[i]);
                // A denied permission with no label in the map, or an empty label, is skipped;
                // this brace-less if guards the whole if/else below.
                if (!TextUtils.isEmpty(permissionLabel))
                    if (deniedPermissionLabelSB.length()==0) {
                        deniedPermissionLabelSB.append(getActivity().getPackageManager().getApplicationLabel(getActivity().getApplicationInfo()));
                        deniedPermissionLabelSB.append("应用需要申请 ");
                        deniedPermissionLabelSB.append(permissionLabel);
                    }else{
                        deniedPermissionLabelSB.append("、");
                        deniedPermissionLabelSB.append(permissionLabel);
                    }
            }
        }
        // An empty buffer means every permission was granted or unlabeled, so no dialog appears;
        // requestCode is not checked, so every permission result routed here is handled.
        if(deniedPermissionLabelSB.length()!=0){
            showPermissionDialog(deniedPermissionLabelSB.append(" 权限").toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each tracking override calls super before reporting, so analytics sees the state after
        // the platform has updated it.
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
