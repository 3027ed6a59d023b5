/*
 * Shows a bottom-anchored feedback prompt for a XuanGuHomeType page, or for null, and decides
 * whether it may appear using a JSON record kept in shared preferences. Launcher.showIfNeeded
 * reads the record, checks it with shouldShow, shows a new popup and then saves the updated record
 * through recordShow. The question text and the analytics event are filled in at show time.
 * Tapping the action opens FeedBackDialogFragment for the same homeType and closes the popup.
 */
package com.brisazo.elderwand.quote.xuangu.feedback

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.PopWindowXuanguFeedbackBinding
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.visionapp.router.UserModule
import org.joda.time.DateTime

class FeedbackPopWindow(val context: Context) : PopupWindow(context) {

    private val binding = PopWindowXuanguFeedbackBinding.inflate(LayoutInflater.from(context))

    /**
     * This is read when the popup is shown and when the action is tapped, not in init. The
     * launcher sets it after construction but before showAtLocation, and that is the value used.
     */
    private var homeType: XuanGuHomeType? = null

    companion object {
        val launcher = Launcher()
    }

    class Launcher internal constructor() {

        private fun readShowData(context: Context): FeedbackShowData {
            // A blank or missing value, or JSON that Gson cannot parse, yields a fresh record with
            // count 0 and lastTime 0. shouldShow always lets such a record through.
            context.getPref("key_xuangu_feedback_show_data", "").takeIf { !it.isNullOrBlank() }
                ?.let {
                    return try {
                        Gson().fromJson(it, FeedbackShowData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FeedbackShowData(0, 0L)
                    }
                }
            return FeedbackShowData(0, 0L)
        }

        // Shown at most twice a day, and once a month for each page.
        private fun shouldShow(data: FeedbackShowData, homeType: XuanGuHomeType?): Boolean {

            // count holds the number of shows on lastTime's day (see recordShow). After two shows
            // today, every page is blocked until the date changes.
            if (data.count >= 2 && DateUtils.isToday(data.lastTime)) {
                return false
            }

            val typeData = if (homeType == null) data.globalData else data.typeData?.get(homeType.value)
            if (typeData == null || typeData.count == 0 || typeData.lastTime <= 0) {
                return true
            }

            // This compares calendar months, not elapsed days. A page last shown on a month's
            // final day may show again the next day, while one shown on the first may not show
            // again until the next month.
            val current = DateTime(System.currentTimeMillis()).toString("yyyy/MM")
            val latest = DateTime(typeData.lastTime).toString("yyyy/MM")
            return current != latest
        }

        private fun recordShow(context: Context, data: FeedbackShowData, homeType: XuanGuHomeType?) {
            // The daily count restarts on a new day. The record is changed in place and then saved
            // whole.
            if (DateUtils.isToday(data.lastTime)) {
                data.count++
            } else {
                data.count = 1
            }
            data.lastTime = System.currentTimeMillis()
            if (homeType == null) {
                data.globalData = data.globalData ?: FeedbackShowData(0, 0L)
                // Per-page counts are pinned to 1, because shouldShow only needs them to be
                // nonzero, plus lastTime for the month check.
                data.globalData?.count = 1
                data.globalData?.lastTime = System.currentTimeMillis()
            } else {
                val typeData = data.typeData ?: mutableMapOf()
                typeData[homeType.value] = typeData[homeType.value] ?: FeedbackShowData(0, 0L)
                typeData[homeType.value]?.lastTime = System.currentTimeMillis()
                typeData[homeType.value]?.count = 1
                data.typeData = typeData
            }
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit {
                putString("key_xuangu_feedback_show_data", Gson().toJson(data))
            }
        }

        fun showIfNeeded(activity: FragmentActivity, homeType: XuanGuHomeType?): FeedbackPopWindow? {
            val data = readShowData(activity)
            if (shouldShow(data, homeType)) {
                val decorView: View = activity.window.decorView
                val popupWindow = FeedbackPopWindow(activity)
                popupWindow.homeType = homeType
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                // This runs only after showAtLocation returns, so a popup that throws while
                // showing does not use up the allowance.
                recordShow(activity, data, homeType)
                return popupWindow
            }
            return null
        }
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches do not dismiss it and it takes no focus, so it is closed by the close
        // icon, the action or a caller's dismiss().
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.FeedBackPopWindow
        updateActionView()
    }

    private fun updateActionView() {
        val layoutParams = binding.tvContent.layoutParams as ConstraintLayout.LayoutParams
        if (!UserModule.getModule().isBanned()) {
            binding.tvAction.text = "立即评价"
            // Caps the question text so it leaves room for the action label. The five-character
            // label reserves 160dp instead of 146dp.
            layoutParams.matchConstraintMaxWidth =
                context.resources.displayMetrics.widthPixels - context.dpToPx(146f)
        } else {
            binding.tvAction.text = "评价赢积分"
            layoutParams.matchConstraintMaxWidth =
                context.resources.displayMetrics.widthPixels - context.dpToPx(160f)
        }
        binding.tvContent.requestLayout()
        binding.ifvClose.setOnClickListener {
            dismiss()
        }
        binding.tvAction.throttleClick {
            // Assumes the context is a FragmentActivity, which holds when the popup is built by
            // the launcher.
            FeedBackDialogFragment.show((context as FragmentActivity).supportFragmentManager, homeType)
            dismiss()
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        binding.tvContent.text = questionFor(homeType)
        AnalyticsTracker.track("选股用户反馈", mapOf("indexname" to typeName(homeType)))
    }

}
