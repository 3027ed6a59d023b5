/*
 * Shows a paged list of purchased products for one purchase type, which arrives as a string
 * argument and is read before the presenter and adapter are built. The presenter loads pages and
 * pushes them back through showPurchased and appendPurchased, and the timestamp of the last row is
 * the paging cursor. Clicking a row does one of three things. With no link, it opens a page chosen
 * by source and product type. For a not-started course, it shows an activation dialog whose result
 * updates that row in place. Otherwise it records an analytics click and routes the link through
 * UrlRouter.
 */
package com.brisazo.vision.vsnapp.pay.purchased

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.ActivateCourseRes
import com.brisazo.data.CourseStatus
import com.brisazo.data.pay.ProductType
import com.brisazo.data.pay.PurchasedData
import com.brisazo.data.pay.SourceType
import com.brisazo.data.pay.parsePurchasedType
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.sensorsdata.SensorsDataHelper.EventBuilder
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.pay.adapter.PurchasedAdapter
import com.brisazo.vision.vsnapp.pay.presenter.PurchasedPresenter
import com.brisazo.vision.vsnapp.pay.view.PurchasedListView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.CourseItem
import com.belromex.appframework.LazyFragment
import com.belromex.domain.DomainManager
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreRecycleView

class PurchasedListFragment : BaseLoadMoreFragment<PurchasedPresenter>(), PurchasedListView, RecyclerViewOnTopListener.OnTopChangeListener {

    companion object {
        /**
         * The type is stored under the "type" key, which onPreCreate reads back.
         */
        fun newInstance(type: String): PurchasedListFragment {
            val productsListFragment = PurchasedListFragment()
            val args = Bundle()
            args.putString("type", type)
            productsListFragment.arguments = args
            return productsListFragment
        }
    }

    private lateinit var adapter: PurchasedAdapter
    /**
     * Stays "0" when no argument was given; the presenter gets it as a string, while the adapter
     * gets it parsed to an integer.
     */
    private var type = "0"

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Falls back to "0" both when there are no arguments and when the key is absent, so type
        // is never null.
        type = arguments?.getString("type", "0") ?: "0"
    }

    override fun createPresenter(): PurchasedPresenter {
        return PurchasedPresenter(this, type)
    }

    override fun hasData(): Boolean {
        // Reading adapter here throws if initAdapter has not yet run, because the field is
        // lateinit.
        return adapter.itemCount > 0
    }

    override fun initAdapter(recycleView: LoadMoreRecycleView?) {
        // A non-numeric type such as "abc" becomes null through toIntOrNull before it reaches
        // parsePurchasedType.
        adapter = PurchasedAdapter(parsePurchasedType(type.toIntOrNull()))
        recycleView!!.adapter = adapter
        recycleView.layoutManager = LinearLayoutManager(activity)
        // The labelled lambda lets each branch leave early with return@listener, so exactly one
        // handling path runs per click.
        adapter.onItemClickListener = listener@{ data ->
            val jumpLink = data.link
            val source = data.source
            // A null link and one of only spaces both count as blank and take the direct-open
            // paths below.
            if (jumpLink.isNullOrBlank()) {
                //没有跳转链接，但是是新华产品的
                if (source == SourceType.XINHUA) {
                    activity?.let {
                        val intent = Intent(it, WebViewActivity::class.java)
                        // The album detail URL is built from the page domain plus the product id,
                        // and the title falls back to an empty string.
                        val url = String.format(DomainManager.getPageDomain(ApiUrls.ALBUM_DETAIL),
                                data.product?.id)
                        val title = data.product?.name ?: ""
                        val webData = WebViewData.Builder(url)
                                .title(title)
                                .canShowH5Title(true)
                                .build()
                        intent.putExtra(WebViewActivity.webDataKey, webData)
                        it.startActivity(intent)
                    }
                    trackAlbumClick(data)
                } else if (data.productType == ProductType.ALBUM) {
                    activity?.let {
                        it.startActivity(AlbumDetailActivity.newIntent(
                                requireActivity(),
                                data.product?.id.toString(),
                                data.product?.name
                        ))
                    }
                    trackAlbumClick(data)
                } else if (data.productType == ProductType.COLUMN_ARTICLE) {
                    //专栏文章
                    activity?.let {
                        val intent = Intent(it, WebViewActivity::class.java)
                        intent.putExtra(WebViewActivity.webDataKey, WebViewDataFactory.createArticleDataById(data.product!!.id.toString(), false))
                        it.startActivity(intent)
                    }
                    trackArticleClick(data)
                }
                // Returns even when no branch matched, so a linkless item from another source or
                // type does nothing on click.
                return@listener
            }
            //未开课的课程，执行激活课程操作
            if (source == SourceType.CAISHANG && data.courseStatus == CourseStatus.NON_STARTED) {
                // The dialog's callback hands the activation result to updateCourseStatus, which
                // refreshes the matching row.
                activity?.let { act ->
                    DialogHelper.showActivateCourse(act, getPageTitle(), CourseItem.fromPurchased(data)) { res ->
                        updateCourseStatus(res)
                    }
                }
                return@listener
            }
            //添加神策
            trackProductClick(data)
            // The click is tracked before this check, so it is recorded even when the fragment has
            // no activity and nothing opens.
            activity?.let {
                // A link the router cannot turn into a jump message is ignored silently.
                val jumpMessage = UrlRouter.getJumpMessage(data.link)
                if (jumpMessage != null) {
                    // An unknown page type starts an update check, but the intent is still sent.
                    if (jumpMessage.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val updateIntent = Intent()
                    updateIntent.putExtra("JumpMessage", jumpMessage)
                    NotificationCenter.startIntent(it, VisionNavigator.instance.buildIntent(it, updateIntent))
                }
            }
        }
    }

    override fun getLastId(): Long? {
        // The newest-loaded row's timestamp is the cursor for the next page; on an empty list this
        // is null.
        return adapter.getData().lastOrNull()?.timestamp
    }

    override fun showPurchased(data: List<PurchasedData>) {
        adapter.addData(data)
    }

    override fun appendPurchased(data: List<PurchasedData>) {
        adapter.replaceData(data)
    }

    override fun getPageTitle(): String {
        return "已购页"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // A page-view event is sent every time the fragment becomes visible, not only the first
        // time.
        val track = EventBuilder("AppPageView")
        track.setTitle(getPageTitle())
        track.track3()
    }

    override fun onPageHidden() {
        // Hides any loading indicator when the page is hidden.
        hideLoading()
    }

    override fun needsVisibleRefresh(): Boolean {
        return false
    }

    override fun shouldAttachTopListener(): Boolean {
        return true
    }

    /*******************************神策开始*******************************/
    private fun trackProductClick(data: PurchasedData) {
        // authorUserId falls back to an empty string; the other properties may stay null.
        val properties = HashMap<String, Any?>()
        properties["authorUserId"] = data.product?.authorUid ?: ""
        // Every listed product type returns after its own event, so the course event below is
        // reached only for a null or unlisted type.
        data.productType?.run {
            when (this) {
                ProductType.JOIN_CIRCLE,
                ProductType.JOIN_CIRCLE_PERIOD -> {
                    properties["groupid"] = data.product?.id
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击圈子", properties)
                    return
                }
                ProductType.ALBUM -> {
                    trackAlbumClick(data)
                    return
                }
                ProductType.PAID_LIVE,
                ProductType.SERIES_LIVE -> {
                    properties["vipliveid"] = data.product?.id
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击付费直播", properties)
                    return
                }
                ProductType.COLUMN_ARTICLE -> {
                    trackArticleClick(data)
                    return
                }
                // Anchor columns send the column id under the "点击专栏" event name.
                ProductType.ANCHOR_COLUMN -> {
                    properties["columnid"] = data.product?.id
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击专栏", properties)
                    return
                }
                else -> {
                }
            }
        }
        // For example, a CAISHANG item whose type is not listed above logs "点击课程" with its id and
        // title.
        if (data.source == SourceType.CAISHANG) {
            properties["courseid"] = data.product?.id
            properties["coursetitle"] = data.product?.title
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击课程", properties)
        }
    }

    private fun trackAlbumClick(data: PurchasedData) {
        // Built directly with EventBuilder rather than TrackHelper, and logged under the "点击课程"
        // event name with the product id as albumid.
        val track = EventBuilder("NativeAppClick")
        track.setTitle(getPageTitle())
        track.setEventName("点击课程")
        track.put("albumid", data.product?.id)
        track.track3()
    }

    private fun trackArticleClick(data: PurchasedData) {
        // Only the article id is attached, and it may be null when the product is missing.
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击文章", hashMapOf<String, Any?>(
                "articleid" to data.product?.id
        ))
    }
    /*******************************神策结束*******************************/

    /*******************************激活课程开始*******************************/
    private fun updateCourseStatus(res: ActivateCourseRes?) {
        // A null result is ignored. Only the first row whose id equals the courseId is changed,
        // and the list is redrawn only when such a row exists.
        res?.let { result ->
            adapter.getData().find { result.courseId == it.id }?.apply {
                courseStatus = CourseStatus.parse(result.courseStatus)
                statusName = result.statusName
                // The whole list is redrawn because the changed row's position is not tracked
                // here.
                adapter.notifyDataSetChanged()
            }
        }
    }
    /*******************************激活课程结束*******************************/
}
