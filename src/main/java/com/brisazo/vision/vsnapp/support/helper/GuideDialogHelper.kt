/*
 * Shows one-time guide dialogs for a home entry and a selection detail page, each built from a
 * single image step placed from the top-left. Each show method returns early unless the app's
 * version name is exactly "7.12.0" and its preference flag is unset. It then builds the steps,
 * shows an FnGuideDialog and writes that flag as true to the preferences named after the package.
 * The home guide takes the target view's on-screen location, while the detail guide places its
 * image just below the status bar.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import android.view.Gravity
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.dialog.FnGuideDialog

object GuideDialogHelper {
    // 首页入口的悬浮引导
    private fun buildHomeItems(destViewLocation: IntArray): MutableList<FnGuideDialog.GuideStep> {
        val items = mutableListOf<FnGuideDialog.GuideStep>()
        
        items.add(FnGuideDialog.GuideStep().apply {
            imageRes = R.drawable.bg_fn_guide_xuangu_home
            // The image is 77.87% of the screen width; a 1080 px wide screen gives 840 px.
            width = (VisionApplication.getInstance().resources.displayMetrics.widthPixels * 0.7787).toInt()
            gravityHorizontal = Gravity.LEFT
            gravityVertical = Gravity.TOP
            marginLeft = DensityUtils.dp2px(
                VisionApplication.getInstance(),
                20f
            )
            // Only the y value of the location is used, lining the image's top up with the target
            // view, so the array needs at least two elements.
            marginTop = destViewLocation[1]

        })
        return items

    }

    // 选股详情页的引导
    private fun buildDetailItems(): MutableList<FnGuideDialog.GuideStep> {
        val items = mutableListOf<FnGuideDialog.GuideStep>()

        items.add(FnGuideDialog.GuideStep().apply {
            imageRes = R.drawable.bg_fn_guide_xuangu_detail
            width = (VisionApplication.getInstance().resources.displayMetrics.widthPixels * 0.7787).toInt()
            gravityHorizontal = Gravity.LEFT
            gravityVertical = Gravity.TOP
            // The left margin is 5.33% of the screen width, which is 57 px on a 1080 px screen.
            marginLeft = (VisionApplication.getInstance().resources.displayMetrics.widthPixels * 0.0533f).toInt()
            marginTop = com.brisazo.vision.ktx.StatusBarUtils.getStatusBarHeight(VisionApplication.getInstance())
        })
        return items
    }
    fun showDetailGuide(activity: FragmentActivity) {
        // A null version name also fails the comparison below, so no guide is shown.
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        if ("7.12.0" != versionName) {
            return
        }
        val isShow =
            activity.getPref("show_xuangu_detail_guide_flag", false)
        if (isShow) {
            return
        }
        val dialog = FnGuideDialog(activity)
        val items = buildDetailItems()
        dialog.setSteps(items)
        dialog.show()
        // The flag is written as soon as show() is called, whatever happens to the dialog
        // afterwards.
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
            .edit {
                putBoolean("show_xuangu_detail_guide_flag", true)
            }
    }
    fun showHomeGuide(activity: FragmentActivity,destViewLocation: IntArray) {
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        if ("7.12.0" != versionName) {
            return
        }
        val isShow =
            activity.getPref("show_xuangu_home_guide_flag", false)
        if (isShow) {
            return
        }
        val dialog = FnGuideDialog(activity)
        val items = buildHomeItems(destViewLocation)

        dialog.setSteps(items)
        dialog.show()
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
            .edit {
                putBoolean("show_xuangu_home_guide_flag", true)
            }
    }
}
