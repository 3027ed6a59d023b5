/*
 * Fills the paid-course parts of the album detail page on top of the base describe fragment.
 * showAlbumDetailPage first lets the parent bind the shared detail, then calls bindPayInfo to set
 * up the introduction section and the purchase or subscribe counter. After that it binds the
 * author, rating and customer-service parts, but only when the album has an author. Every view
 * lookup goes through requireView(), so these methods must run only while the fragment's view
 * exists. newInstance puts the album id into the arguments under the key that getAlbumIdKey
 * returns, so the id can be read back.
 */
package com.brisazo.vision.vsnapp.album.fragment

import android.view.View
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.album.AlbumDetailAuthorData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.AlbumUrl
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.AlbumDesIntroductionAdapter
import com.brisazo.vision.vsnapp.dialog.OpenWechatDialog
import com.brisazo.vision.vsnapp.eventbus.NamedEvent
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.support.widget.AppraiseInfoView
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.utils.AppUtil
import org.greenrobot.eventbus.EventBus

/**
 * 付费课程详情页
 */
class AlbumVideoDetailPayDescribeFragment : AlbumVideoDetailDescribeFragment() {

    private fun bindPayInfo(albumInfo: AlbumDetailInfo) {
        // Keeps only covers whose url is neither null nor empty and copies them into a new list,
        // so three covers with one empty url give two. The result is null when introductionCover
        // itself is null.
        val introductionCover: ArrayList<AlbumUrl>? = albumInfo.introductionCover?.filterTo(ArrayList()) { !it.url.isNullOrEmpty() }

        // shouldPay is nullable, and a null value is handled like false, which hides the
        // introduction section.
        if (albumInfo.shouldPay == true) {
            // show introduction
            val shouldShowCourseIntroduction = !albumInfo.introduction.isNullOrEmpty() || !introductionCover.isNullOrEmpty()
            // The section appears if there is introduction text or at least one usable cover. The
            // text view is hidden on its own when the text is empty, so an album with covers only
            // shows just the list.
            if (shouldShowCourseIntroduction) {
                with(requireView()) {
                    findViewById<View>(R.id.album_course_introduction).show()
                    (findViewById<TextView>(R.id.course_tv)).text = albumInfo.introduction
                    setVisible(findViewById<TextView>(R.id.course_tv), !albumInfo.introduction.isNullOrEmpty())
                    // Each call makes a new adapter and a new LinearLayoutManager, so binding
                    // again replaces the earlier list instead of adding to it.
                    introductionAdapter = AlbumDesIntroductionAdapter()
                    (findViewById<FixedRecyclerView>(R.id.course_rv)).adapter = introductionAdapter
                    (findViewById<FixedRecyclerView>(R.id.course_rv)).layoutManager = LinearLayoutManager(activity)
                }
                // This gets null when only the introduction text exists and introductionCover was
                // null.
                introductionAdapter?.setUrls(introductionCover)
            }else {
                requireView().findViewById<View>(R.id.album_course_introduction).hide()
            }
        } else {
            requireView().findViewById<View>(R.id.album_course_introduction).hide()
        }

        // Paid albums show the "购买" label with purchaseCount, and the counter is cleared when the
        // count is null. Other albums show the "订阅" label with followCount.
        if (albumInfo.shouldPay == true) {
            val purchaseCount = albumInfo.purchaseCount
            requireView().findViewById<TextView>(R.id.album_pay_count_place).text = "购买"
            requireView().findViewById<TextView>(R.id.num_sub).text = if (purchaseCount != null) purchaseCount.formatCountCapped() else null
        } else {
            requireView().findViewById<TextView>(R.id.album_pay_count_place).text = "订阅"
            requireView().findViewById<TextView>(R.id.num_sub).text = albumInfo.followCount.formatCountCapped()
        }



    }

    private fun bindCustomerService(albumInfo: AlbumDetailInfo) {
        val businessWechatInfo = albumInfo.businessWechatInfo
        // A null or empty businessWechatInfo hides the whole customer-service block and sets no
        // click handler.
        if (businessWechatInfo.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.customer_service_container).hide()
            return
        }
        requireView().findViewById<View>(R.id.customer_service_container).show()
        requireView().findViewById<TextView>(R.id.tv_connect_teacher).setOnDelayClickListener(1000) {
            // When the fragment has no context at click time, the click does nothing. Otherwise
            // the info is copied to the clipboard before the dialog opens and a named event is
            // posted.
            context?.let { context ->
                AppUtil.copyToClipboard(albumInfo.businessWechatInfo)
                OpenWechatDialog.open(context)
                EventBus.getDefault().post(NamedEvent("点击联系班主任"))
            }
        }
    }

    /**
     * Reloads through the inherited presenter with the inherited albumId.
     */
    override fun reloadDetail() {
        presenter.loadDetail(albumId)
    }

    override fun showAlbumDetailPage(albumInfo: AlbumDetailInfo) {
        // The parent binds first, and the pay-specific binding then sets these views on top of its
        // result.
        super.showAlbumDetailPage(albumInfo)
        bindPayInfo(albumInfo)
        val it = albumInfo.author
        // The author layout, rating view and customer-service block are bound only inside this
        // branch, so a null author leaves them untouched.
        if (it != null) {
            requireView().findViewById<View>(R.id.album_des_author_layout).show()
            // The author entry is expanded only when shouldPay is true. False and null both
            // collapse it.
            authorAdapter?.expanded = albumInfo.shouldPay ?: false
            // The adapter always receives a list holding just this one author.
            authorAdapter?.setAuthors(mutableListOf(it))
            authorAdapter?.showFooter()

            val appraiseInfoView = requireView().findViewById<AppraiseInfoView>(R.id.appraise_info_view)
            appraiseInfoView.setData(albumInfo.ratingInfo)
            bindCustomerService(albumInfo)
        }
    }

    override fun showAuthorDetail(albumDetailAuthorData: AlbumDetailAuthorData) {

    }

    override fun updateFollowCount(followed: Boolean) {
    }

    companion object {

        private val albumIdKey = "ALBUM_ID"

        /**
         * Callers should create the fragment here so that albumId is in the arguments under the
         * same key getAlbumIdKey returns.
         */
        fun newInstance(albumId: String): AlbumVideoDetailPayDescribeFragment {
            return AlbumVideoDetailPayDescribeFragment().apply {
                arguments = Bundle().apply {
                    putString(getAlbumIdKey(), albumId)

                }
            }
        }

        fun getAlbumIdKey(): String = albumIdKey
    }
}
