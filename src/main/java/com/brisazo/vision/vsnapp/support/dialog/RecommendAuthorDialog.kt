/*
 * Shows recommended authors from an Advertisement, lets the user follow every not-yet-followed one
 * at once, and sends click tracking tagged with the page name. updateAdvertisement stores the data
 * and the adapter's tracking params. bindData pushes the title, description and list into the
 * views. bindData runs on show() or on an update while showing, so the data can arrive before or
 * after the dialog appears. The helper is registered when the window attaches and unregistered
 * both on dismiss and on detach.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.advertise.RecommendAuthor
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.adapter.RecommendAuthorAdapter
import com.brisazo.vision.vsnapp.support.adToTrackingMap
import com.brisazo.vision.vsnapp.support.helper.FollowLikeEventHub
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import org.greenrobot.eventbus.EventBus

class RecommendAuthorDialog(context: Context, val pageName: String) : Dialog(context, R.style.BaseDialog) {

    private var advertisement: Advertisement? = null

    var callback: ((Advertisement?) -> Unit)? = null

    var dismissCallback: (() -> Unit)? = null
        private set

    private val helper = FollowLikeEventHub()

    private val adapter = RecommendAuthorAdapter(helper, pageName)

    /**
     * This can be called before show() or while showing. bindData is skipped until then because it
     * needs the views that onCreate creates.
     */
    fun updateAdvertisement(data: Advertisement) {
        advertisement = data
        val params = adToTrackingMap(data)
        // the pairs below are stored in params
        params["bannertype"] = "推荐播主"
        params["componenttitle"] = "弹屏"
        adapter.setTrackParams(params)
        if (isShowing) {
            bindData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend_author_list)
        setCanceledOnTouchOutside(false)

        // Taps reported by the adapter through this callback close the dialog.
        adapter.setCallback { dismiss() }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@RecommendAuthorDialog.context)
            adapter = this@RecommendAuthorDialog.adapter
        }

        findViewById<TextView>(R.id.tv_action).setThrottledClickListener {

            // Keeps authors whose isFollowed is false or null and whose uid is not blank, so the
            // !! below cannot fail. For example, A followed, B with uid "7" and no flag, and C
            // with a blank uid gives uids ["7"].
            val authors: List<RecommendAuthor>? = advertisement?.recommendAuthorInfo?.filter { it.isFollowed != true && !it.authorUid.isNullOrBlank() }
            val uids = authors?.map { it.authorUid!! }
            // With nothing left to follow, the button only closes the dialog.
            if (uids.isNullOrEmpty()) {
                dismiss()
            } else {
                // The success block posts one FollowAuthorEvent per uid, shows a toast, and then
                // closes the dialog.
                SocialActions.followUsers(uids, { _ ->
                    uids.forEach { id ->
                        EventBus.getDefault().post(FollowAuthorEvent(true, id))
                    }
                    AppToast.showToast("关注成功")
                    dismiss()
                })
            }
            // Tracking is sent on every tap, whether or not anything was followed. With no
            // eligible authors, the id and name fields are empty strings.
            val params = adToTrackingMap(advertisement)
            // the pairs below are stored in params
            params["bannertype"] = "推荐播主"
            params["componenttitle"] = "弹屏"
            params["from"] = pageName
            params["authorUserId"] = uids?.joinToString(",") ?: ""
            params["authorname"] = authors?.map { it.nickname }?.joinToString(",") ?: ""
            TrackHelper.trackNativeAppClick(pageName, "一键关注播主", params)
        }

        findViewById<IconFontView>(R.id.ifv_close).setOnClickListener {
            dismiss()
            // Only the close icon hands the advertisement to callback, after dismissing. Other
            // close paths do not call it.
            callback?.invoke(advertisement)
        }

        setOnDismissListener {
            helper.unregister()
            dismissCallback?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        helper.unregister()
    }

    override fun show() {
        super.show()
        bindData()
    }

    private fun bindData() {
        findViewById<TextView>(R.id.tv_title).text = advertisement?.remark
        findViewById<TextView>(R.id.tv_desc).text = advertisement?.recommendText
        adapter.setRecommendations(advertisement?.recommendAuthorInfo ?: listOf())
    }
}
