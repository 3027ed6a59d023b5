/*
 * Builds the creator section of a user page and wires each of its entries to an action: a
 * login-gated product center, publish options, several web pages in WebViewActivity, or creator
 * recommendations. Every click is also reported through TrackHelper under one page title. The host
 * fragment is held weakly, so each action first resolves the fragment's activity and silently does
 * nothing if either is gone. setAuthorNotices fills the notice marquee and shows or hides the
 * notice group. startMarqueeIfVisible and stopMarquee let the host resume or pause flipping, and
 * both act only while that group is visible.
 */
package com.brisazo.vision.vsnapp.me.authornotice

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.data.AuthorNotice
import com.brisazo.elderwand.navigation.NavPage
import com.brisazo.elderwand.navigation.Router
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setOnThrottleClick
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.ktx.gotoCreatorRecommend
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.InMineCreationCenterLayoutBinding
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.helper.PublishOptionHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.sunfusheng.marqueeview.MarqueeView
import com.belromex.domain.DomainManager
import java.lang.ref.WeakReference

class AuthorNoticeCard(viewGroup: ViewGroup, fragment: VisionBaseFragment<*>) : MarqueeView.OnItemClickListener, View.OnClickListener {

    private val binding = InMineCreationCenterLayoutBinding.bind(viewGroup)
    /**
     * A weak reference keeps the card from holding the fragment alive, so getFragment can return
     * null later and every caller guards with a safe call.
     */
    private val fragmentRef = WeakReference(fragment)
    private val container = viewGroup
    private val marquee = binding.authorNoticeRoll

    /**
     * Holds the exact items last given to marquee.startWithList, or null when there are none, so
     * marquee positions index straight into it. setAuthorNotices compares new data against it to
     * decide whether to restart the marquee.
     */
    private var noticeList: List<AuthorNoticeItem>? = null
    /**
     * Sent as the page name with every click-tracking call and with the notice detail event.
     */
    private val pageTitle = "用户中心"

    init {
        binding.creationContainer.setOnDelayClickListener {
            loginThenProductCenter()
            TrackHelper.trackNativeAppClick(pageTitle, "进入创作首页")
        }
        binding.containerPublish.setOnDelayClickListener {
            getFragment()?.activity?.let {
                PublishOptionHelper().showOptions(it)
                TrackHelper.trackNativeAppClick(pageTitle, "点击发布")
            }
        }
        // The four entries and the notice list below all use the same 2000 argument to throttle
        // repeated taps.
        binding.productManage.setOnThrottleClick(2000) {
            openProductManage()
            TrackHelper.trackNativeAppClick(pageTitle, "点击创作中心")
        }
        binding.dataCenter.setOnThrottleClick(2000) {
            openDataCenter()
            TrackHelper.trackNativeAppClick(pageTitle, "数据中心")
        }
        binding.gupaiCollege.setOnThrottleClick(2000) {
            openGupaiCollege()
            TrackHelper.trackNativeAppClick(pageTitle, "点击创作推荐")
        }
        binding.creationProfile.setOnThrottleClick(2000) {
            openCreationProfile()
            TrackHelper.trackNativeAppClick(pageTitle, "创作收益")
        }
        binding.authorNoticeClickView.setOnThrottleClick(2000) {
            openAuthorNoticeList()
            TrackHelper.trackNativeAppClick(pageTitle, "进入公告列表")
        }
        // Taps on the marquee arrive two ways: item clicks carry their position, while a throttled
        // click on the marquee view itself goes to onClick, which reads the marquee's current
        // position instead.
        marquee.setOnItemClickListener(this)

        marquee.setOnThrottleClick(300, this)

        // The notice group stays hidden until setAuthorNotices receives a non-empty list.
        hideView(binding.authorNoticeGroup)
    }

    private fun getFragment(): VisionBaseFragment<*>? {
        return fragmentRef.get()
    }

    /**
     * An online config flag chooses between the web product center, opened with a localized title
     * and with the page's own title allowed, and the native published-video list opened through
     * Router. The labels f1 and f2 let this@f2 name the activity inside the nested run scopes.
     */
    private fun openProductCenter() {
        getFragment()?.run f1@{
            this.activity?.run f2@{
                if (isProductCenterEnabled()) {
                    val intent = Intent(this@f2, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.PRODUCT_CENTER))
                            .title(getString(R.string.product_centre))
                            .canShowH5Title(true)
                            .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    startActivity(intent)
                } else {
                    Router.openPage(this@f2, NavPage.PUBLISHED_VIDEO_LIST)
                }
            }
        }
    }

    /**
     * openProductCenter is handed to LoginHelper.ensureLoginClick as its callback instead of being
     * called directly.
     */
    private fun loginThenProductCenter() {
        getFragment()?.activity?.let {
            LoginHelper.ensureLoginClick(it) {
                openProductCenter()
            }
        }
    }

    /**
     * The product manage, notice list, creation profile and data center methods follow one
     * pattern. Each resolves a page URL through DomainManager for its ApiUrls key, builds
     * WebViewData that allows the web page's title, and starts WebViewActivity.createIntent.
     */
    private fun openProductManage() {
        getFragment()?.activity?.let {
            val dataUrl = DomainManager.getPageDomain(ApiUrls.PRODUCT_MANAGE)
            val data = WebViewData.Builder(dataUrl)
                    .canShowH5Title(true)
                    .build()
            it.startActivity(WebViewActivity.createIntent(it, data))
        }
    }

    private fun openAuthorNoticeList() {
        getFragment()?.activity?.let {
            val dataUrl = DomainManager.getPageDomain(ApiUrls.AUTHOR_NOTICE_LIST)
            val data = WebViewData.Builder(dataUrl).canShowH5Title(true).build()
            it.startActivity(WebViewActivity.createIntent(it, data))
        }
    }

    private fun openCreationProfile() {
        getFragment()?.activity?.let {
            val dataUrl = DomainManager.getPageDomain(ApiUrls.CREATION_PROFILE)
            val data = WebViewData.Builder(dataUrl).canShowH5Title(true).build()
            it.startActivity(WebViewActivity.createIntent(it, data))
        }
    }

    private fun openDataCenter() {
        getFragment()?.activity?.let {
            val dataUrl = DomainManager.getPageDomain(ApiUrls.AUTHOR_DATA_CENTER)
            val data = WebViewData.Builder(dataUrl)
                    .canShowH5Title(true)
                    .build()
            it.startActivity(WebViewActivity.createIntent(it, data))
        }
    }

    private fun openGupaiCollege() {
        getFragment()?.activity?.let { activity ->
            gotoCreatorRecommend(activity)
        }
    }

    /**
     * Returns early when there are no notices. Otherwise the item at the marquee position is used,
     * so with three notices position 2 opens the third one. The "{id}" placeholder in the detail
     * URL template is replaced by that notice's id, and the opening is tracked with its id and
     * title.
     */
    private fun openAuthorNoticeDetail(position: Int) {
        val notices = noticeList
        if (notices.isNullOrEmpty()) {
            return
        }
        getFragment()?.activity?.let {
            val noticeItem = notices[position].notice
            val tmp = DomainManager.getPageDomain(ApiUrls.AUTHOR_NOTICE_DETAIL)
                    .replace("{id}", noticeItem.id?.toString() ?: "")
            val dataUrl = tmp
            val data = WebViewData.Builder(dataUrl).canShowH5Title(true).build()
            it.startActivity(WebViewActivity.createIntent(it, data))
            AnalyticsTracker.track(pageTitle, "公告", hashMapOf(
                    "noticeid" to noticeItem.id,
                    "noticetitle" to noticeItem.title
            ))
        }
    }

    /**
     * The flag is read on each tap, so a change in online config applies from the next click.
     */
    private fun isProductCenterEnabled(): Boolean {
        return OnlineConfigFlags.isOpenH5ProductCenter(VisionApplication.instance)
    }

    override fun onItemClick(position: Int, textView: TextView?) {
        openAuthorNoticeDetail(position)
    }

    override fun onClick(v: View?) {
        // Only the marquee registers this listener. The currentView check skips taps made before
        // the marquee has shown any item.
        if (v == marquee && marquee.currentView != null) {
            openAuthorNoticeDetail(marquee.position)
        }
    }

    fun hide() {
        hideView(container)
    }

    fun show() {
        showView(container)
    }

    /**
     * Returns without acting when the notice group is hidden, and also when the marquee is already
     * flipping, so a running marquee is never restarted from here.
     */
    fun startMarqueeIfVisible() {
        if (!binding.authorNoticeGroup.isViewVisible()) {
            return
        }
        if (marquee.isFlipping) {
            return
        }
        marquee.startFlipping()
    }



    fun stopMarquee() {
        if (binding.authorNoticeGroup.isViewVisible()) {
            marquee.stopFlipping()
        }
    }

    /**
     * A null or empty list clears noticeList and hides the notice group. Otherwise the group is
     * shown and each notice is wrapped in an AuthorNoticeItem.
     */
    fun setAuthorNotices(authorNotices: List<AuthorNotice>?) {
        if (authorNotices.isNullOrEmpty()) {
            noticeList = null
            hideView(binding.authorNoticeGroup)
            stopMarquee()
        } else {
            showView(binding.authorNoticeGroup)
            val noticeItems = ArrayList<AuthorNoticeItem>(authorNotices.size)
            authorNotices.forEach {
                noticeItems.add(AuthorNoticeItem(it))
            }
            // Same notices as before: only resume flipping instead of resetting the marquee
            val lastNoticeList = noticeList
            // The marquee restarts unless the old and new lists have the same size and every new
            // item appears in the old one. Items compare by title, so old [A, B] against new [B,
            // A] only resumes flipping, while new [A, C] restarts the marquee with the new list.
            if (lastNoticeList.isNullOrEmpty() ||
                    lastNoticeList.size != noticeItems.size ||
                    !lastNoticeList.containsAll(noticeItems)) {
                noticeList = noticeItems
                marquee.startWithList(noticeItems)
            } else {
                startMarqueeIfVisible()
            }
        }
    }
}
