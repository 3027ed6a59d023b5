/*
 * Shows a fans-club upgrade notice. showFansClub stores the data, shows the dialog and then fills
 * its views; calling plain show() leaves them unfilled. A touch outside the dialog or the close
 * icon dismisses it. The review-rights button opens the fans rule page through FansClubManager
 * when a hosting FragmentActivity can be found, and dismisses the dialog either way.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import com.allen.library.shape.ShapeTextView
import com.brisazo.data.UpgradeFansClub
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fansClub.FansClubManager
import com.brisazo.vision.vsnapp.support.widget.FansTagView
import com.brisazo.vision.vsnapp.utils.AppUtil

class UpgradeFansClubDialog @JvmOverloads constructor(
        context: Context, @StyleRes themeResId: Int = R.style.BaseDialog) : Dialog(context, themeResId) {

    private var upgradeData: UpgradeFansClub? = null

    /**
     * This walks the ContextThemeWrapper chain until it reaches a FragmentActivity. For example, a
     * wrapper around the activity yields that activity, while a context that is neither, such as
     * an Application, ends the loop and returns null.
     */
    private fun getHostActivity(): FragmentActivity? {
        var hostContext = context
        while (hostContext !is FragmentActivity && hostContext is ContextThemeWrapper) {
            hostContext = hostContext.baseContext
        }
        return hostContext as? FragmentActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade_fans_club)
        enableOutsideCancel()
        bindListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
       
    }

    private fun enableOutsideCancel() {
        setCanceledOnTouchOutside(true)
    }

    private fun bindListeners() {
        findViewById<IconFontView>(R.id.ifv_close).setOnClickListener {
            dismiss()
        }
    //查看权益
        val tvReviewRights = findViewById<ShapeTextView>(R.id.tv_review_rights)
        tvReviewRights.setOnThrottleClickListener(500) {
            val fragmentActivity = getHostActivity()
            if (fragmentActivity != null) {
                FansClubManager(fragmentActivity).openFansRuleWithPrivilege()
            }
            dismiss()
        }
    }

    private fun renderData() {
        // Nothing is rendered until data has been supplied.
        val data = upgradeData ?:return
        findViewById<TextView>(R.id.tv_title).text = data.title
        // A missing level is shown as LV1 and also passed to the tag view as 1.
        val level = data.fansClubLevel ?: 1
        findViewById<TextView>(R.id.tv_current_level).text = "LV$level"
        val tagView = findViewById<FansTagView>(R.id.ftv_fans_tag)
        tagView.bindFans(data.fansClubName ?: "", level)
        // The prefix is 6 characters long. For rank 12, "12" is coloured over offsets 6 to 8 and 名
        // follows it. A null rank gives an empty range from 6 to 6.
        val spBuilder = SpannableStringBuilder("当前团内排名")
        val beforeRankLength = spBuilder.length
        val rank = data.rank?.toString() ?: ""
        val afterRankLength = beforeRankLength + rank.length
        spBuilder.append(rank, ForegroundColorSpan(Color.parseColor("#E9940C")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppUtil.applyCustomFontSpan(spBuilder, beforeRankLength, afterRankLength)
        spBuilder.append("名")
        findViewById<TextView>(R.id.tv_rank).text = spBuilder
    }

    fun showFansClub(data: UpgradeFansClub) {
        upgradeData = data
        // renderData must run after super.show(), because onCreate, which sets the layout, runs
        // only on the first show and findViewById needs that layout.
        super.show()
        renderData()
    }
}
