/*
 * Turns caller-supplied maps, ids and links into screens: share dialogs or bill-share fragments,
 * web pages, and the stock detail, search, topic, anchor and publish activities. Most exported
 * methods build an Intent or fragment from their arguments and start it on the given
 * FragmentActivity, and no state is kept between calls. Share requests branch on flags in the
 * parameter map: first the bill flag, then the video flag, and otherwise the whole map is
 * converted into a Share through Gson. The four link-opening entry points all pass through one
 * private method, which sends custom-scheme links to the URL router and http(s) links to the web
 * view.
 */
package com.brisazo.vision.vsnapp.support.router

import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.lorneza.data.Stock
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.brisazo.data.main.ShareRecord
import com.brisazo.elderwand.httpprovider.data.StockReport
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.search.SearchActivity
import com.brisazo.vision.vsnapp.square.PublishActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.BitmapBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.CDFTBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.DZJYBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.DZJYSalesBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.LHBBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.StockProfitShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.StrategyStockBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ZJKPBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ZLZJBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.domain.DomainManager
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.simulated.trading.data.ProfitCardShare
import com.belromex.simulated.trading.data.StockProfitShare
import com.belromex.updateapp.UpdateManager

/**
 * Holds no fields, so each exported method works only from its arguments and the singleton helpers
 * it calls, and calls can come in any order.
 */
@Module
open class AppNavigationModuleImpl {

    /**
     * Picks the share UI from the map. When '_isBill' is exactly Boolean true, '_billType' selects
     * a bill fragment. Otherwise, when 'isVideo' is true, a video share dialog is built from
     * 'videoDetail'. Any other case converts the map itself. A flag stored as the string "true" is
     * not equal to true, so it falls through to the next branch.
     */
    @Export
    fun shareWithParams(activity: FragmentActivity, param: Map<String, Any?>) {

        val any = param["_isBill"]
        if (any == true) {
            // A missing or unlisted bill type hits the else branch and shows nothing. Every listed
            // branch casts 'url' with as String, which throws if the key is missing or null.
            when (param["_billType"]) {
                "dyjx", "zlzz" -> {
                    // Both strategy types use one fragment, and the raw bill-type string is passed
                    // on unchanged as strategyType.
                    val share = Share(null, null, param["url"] as String)
                    @Suppress("UNCHECKED_CAST")
                    val list: ArrayList<StrategyStock> = arrayListOf()
                    // The cast is unchecked. Because of erasure, a list of another element type
                    // passes here and fails only where its elements are later used as
                    // StrategyStock.
                    list.addAll(param["_data"] as List<StrategyStock>)
                    StrategyStockBillShareFragment.show(
                        activity.supportFragmentManager,
                        share,
                        list,
                        strategyType = param["_billType"].toString()
                    )
                }

                "zlzj" -> {
                    // Same pattern as above: fixed url-only Share, '_data' copied into a fresh
                    // ArrayList, one fragment per element type.
                    val share = Share(null, null, param["url"] as String)
                    @Suppress("UNCHECKED_CAST")
                    val list: ArrayList<ZLZJStock> = arrayListOf()
                    list.addAll(param["_data"] as List<ZLZJStock>)
                    ZLZJBillShareFragment.show(activity.supportFragmentManager, share, list)
                }
                "cdft" -> {
                    val share = Share(null, null, param["url"] as String)
                    @Suppress("UNCHECKED_CAST")
                    val list: ArrayList<CDFTStock> = arrayListOf()
                    list.addAll(param["_data"] as List<CDFTStock>)
                    CDFTBillShareFragment.show(activity.supportFragmentManager, share, list)
                }
                "lhb" -> {
                    val share = Share(null, null, param["url"] as String)
                    @Suppress("UNCHECKED_CAST")
                    val list: ArrayList<LHBStock> = arrayListOf()
                    list.addAll(param["_data"] as List<LHBStock>)
                    LHBBillShareFragment.show(activity.supportFragmentManager, share, list)
                }
                "dzjy_stock_ranking" -> {
                    val share = Share(null, null, param["url"] as String)
                    val list = arrayListOf<DZJYRankingData.StockData>()
                    list.addAll(param["_data"] as List<DZJYRankingData.StockData>)
                    DZJYBillShareFragment.show(activity.supportFragmentManager, share, list)
                }
                "dzjy_sales_ranking" -> {
                    val share = Share(null, null, param["url"] as String)
                    val list = arrayListOf<DZJYRankingData.SalesData>()
                    list.addAll(param["_data"] as List<DZJYRankingData.SalesData>)
                    DZJYSalesBillShareFragment.show(activity.supportFragmentManager, share, list)
                }
                "dzjyStockDetail" -> {
                    val share = Share(null, null, param["url"] as String)
                    // '_bitmap' must be a non-null Bitmap. Both detail bill types share the bitmap
                    // fragment and differ only in the type string passed.
                    val bitmap = param["_bitmap"] as Bitmap
                    BitmapBillShareFragment.show(
                        activity.supportFragmentManager,
                        share,
                        bitmap,
                        type = "dzjyStockDetail"
                    )
                }
                "stockDetail" -> {
                    val share = Share(null, null, param["url"] as String)
                    val bitmap = param["_bitmap"] as Bitmap
                    BitmapBillShareFragment.show(
                        activity.supportFragmentManager,
                        share,
                        bitmap,
                        type = "stockDetail"
                    )
                }
                "monidasai_zjkp" -> {
                    val share = Share(null, null, param["url"] as String)
                    // Unlike the list branches, a missing or mismatched '_data' makes the as? cast
                    // yield null, and the method returns without showing anything.
                    val data = param["_data"] as? ProfitCardShare ?: return
                    ZJKPBillShareFragment.show(activity.supportFragmentManager, share, data)
                }
                "monidasai_stock" -> {
                    val share = Share(null, null, param["url"] as String)
                    val data = param["_data"] as? StockProfitShare ?: return
                    StockProfitShareFragment.show(activity.supportFragmentManager, share, data)
                }
                else -> Unit
            }
        } else if (param["isVideo"] == true) {

            // 'videoDetail' must be a VideoDetail. The share link is the page domain for the
            // video-share key with the id appended, so a domain string D and id 42 give D42.
            val videoDetail = param["videoDetail"] as VideoDetail
            var shareUrl = DomainManager.getPageDomain(ApiUrls.SHARE_VIDEO) + videoDetail.id
            // build() can return null, in which case the share carries an empty URL.
            shareUrl = UrlBuilder(shareUrl).build() ?: ""
            val title = videoDetail.title
            // The title fills both of the first two positions, followed by the cover image, false,
            // and the video's play URL.
            val share =
                Share(
                    title,
                    title,
                    shareUrl,
                    videoDetail.image,
                    false,
                    videoDetail.play.url
                )
            // Tags the share with a "video" record keyed by the video id and the current epoch
            // milliseconds as a decimal string.
            share.shareRecord = ShareRecord(
                "video",
                videoDetail.id,
                System.currentTimeMillis().toString()
            )

            // The callback only adds an analytics event for each tapped item.
            activity.supportFragmentManager.showShareDialog(share, object : ShareCallback {

                override fun onItemClick(itemName: String) {

                    // Only the two chat channel labels are matched. Any other item, whatever its
                    // label, is reported as the third, fixed value.
                    val shareType =
                        if (itemName == ShareChannel.Wechat.getLabel()) "微信聊天"
                        else if (itemName == ShareChannel.WechatMoments.getLabel()) "朋友圈"
                        else "保存相册"

                    // The author id comes from the current user at tap time, not at dialog
                    // creation. track() is called last, after every property is put.
                    SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                        setEventName("分享")
                        setTitle("我的作品")
                        put("authorUserId", UserHelper.getUser().userId)
                        put("videoid", videoDetail.id)
                        put("sharechannel", shareType)
                        track()
                    }
                }
            })
        } else {
            // The map is serialized to JSON and parsed back as Share, so keys must match Share's
            // field names. Unmatched keys such as the flags above are ignored, and fields without
            // a key keep Gson's defaults.
            activity.supportFragmentManager.showShareDialog(
                NBSGsonInstrumentation.fromJson(
                    Gson(),
                    NBSGsonInstrumentation.toJson(Gson(), param),
                    Share::class.java
                )
            )
        }
    }

    /**
     * Opens a web page only when 'url' is present and not blank. The title defaults to empty, and
     * H5 title display defaults to true.
     */
    @Export
    fun openWebViewWithParams(activity: FragmentActivity, param: HashMap<String, Any>) {
        val url = param["url"]?.toString()
        val title = param["title"]?.toString()
        // The value is read through toString, and only text equal to "true" (ignoring case)
        // enables it. For example, "yes" or false turns it off, while a missing key keeps it on.
        val canShowH5Title = param["canShowH5Title"]?.toString()?.toBoolean() ?: true
        if (url.isNullOrBlank()) return

        val intent = Intent(activity, WebViewActivity::class.java)
        val data = WebViewData.Builder(url)
                .canShowH5Title(canShowH5Title)
                .title(title ?: "")
                .build()
        intent.putExtra(WebViewActivity.webDataKey, data)
        activity.startActivity(intent)

    }

    /**
     * The detail intent gets an empty extras map.
     */
    @Export
    fun openStockDetail(activity: FragmentActivity, stock: Stock) {
        val intent = QotationDetailActivity.createIntent(activity, stock, HashMap())
        activity.startActivity(intent)
    }

    @Export
    fun openSearch(activity: FragmentActivity) {
        val intent = SearchActivity.createIntent(activity, null)
        activity.startActivity(intent)
    }

    /**
     * The listener is called with (true, null) only from ensureLoginSuccess's success block.
     * Nothing here ever reports false, and a null listener is skipped.
     */
    @Export
    fun openLoginThen(activity: FragmentActivity, listener: ConfigCallback?) {
        LoginHelper.ensureLoginSuccess(activity) {
            listener?.onResult(true, null)
        }
    }

    /**
     * A null report does nothing. Otherwise the report id is formatted into the report page
     * template, so a template ending in %s with id 7 ends in 7.
     */
    @Export
    fun openReport(activity: FragmentActivity, report: StockReport?) {
        if (report == null) return
        val intent = Intent(activity, WebViewActivity::class.java)
        val url = String.format(DomainManager.getPageDomain(ApiUrls.REPORT), report.reportId)
        val data = WebViewData.Builder(url)
                .canShowH5Title(true)
                .build()
        intent.putExtra(WebViewActivity.webDataKey, data)
        activity.startActivity(intent)
    }

    @Export
    fun openSquareTopic(activity: FragmentActivity, id: Int, topicName: String?) {
        val intent = SquareTopicDetailActivity.createIntent(activity, id, topicName ?: "")
        activity.startActivity(intent)
    }

    /**
     * Trade URLs take the same scheme-or-web routing as the other link openers.
     */
    @Export
    fun openTradeUrl(activity: FragmentActivity, tradeUrl: String) {
        openSchemeOrWebLink(activity,tradeUrl)
    }

    private fun openSchemeOrWebLink(activity: FragmentActivity, urlLink: String?) {
        if (null == urlLink || urlLink.isBlank()) return
        if (urlLink.startsWith("brisazo://")) {
            // A link the router cannot parse returns here without navigating.
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(urlLink) ?: return
            // The update check is only queued. Navigation below still runs for unknown page types.
            if (jumpMessage.type == PageType.UN_KNOW) {
                // 未定义跳转统一接入强升组件
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            // The parsed message travels under the "JumpMessage" extra. The navigator expands this
            // intent into an array, which is spread into launchIntents.
            val intent = Intent().apply {
                putExtra("JumpMessage", jumpMessage)
            }
            LaunchDispatcher.launchIntents(
                activity,
                *VisionNavigator.buildIntents(activity, intent)
            )
        } else if (urlLink.startsWith("http://") or urlLink.startsWith("https://")) {
            // Web links always show the H5 title and carry no explicit page title.
            val intent = Intent(activity, WebViewActivity::class.java)
            val data = WebViewData.Builder(urlLink)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            activity.startActivity(intent)
        }
    }

    @Export
    fun openUrlLink(activity: FragmentActivity, urlLink: String?) {
        openSchemeOrWebLink(activity, urlLink)
    }

    /**
     * A stock opens its examine page with the lower-cased market code formatted into the template.
     * A null stock opens the examine home page instead.
     */
    @Export
    fun openExamineStock(activity: FragmentActivity, stock: Stock?) {
        // The let block ends with startActivity, which returns Unit rather than null, so the run
        // branch executes only when stock is null.
        stock?.let {
            val intent = Intent(activity, WebViewActivity::class.java)
            val url =
                String.format(
                    DomainManager.getPageDomain(ApiUrls.EXAMINE_STOCK),
                    it.marketCode.toLowerCase()
                )
            val data = WebViewData.Builder(url)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            activity.startActivity(intent)
        } ?: kotlin.run {
            val intent = Intent(activity, WebViewActivity::class.java)
            val url =
               DomainManager.getPageDomain(ApiUrls.EXAMINE_STOCK_HOME)
            val data = WebViewData.Builder(url)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            activity.startActivity(intent)
        }
    }

    @Export
    fun openBxzjPage(activity: FragmentActivity, backUrl: String?) {
        // A null backUrl is formatted as an empty string, so the page still opens.
        val url = String.format(
            DomainManager.getPageDomain(ApiUrls.BXZJ),
            backUrl ?: ""
        )
        val intent = Intent(activity, WebViewActivity::class.java)
        val data = WebViewData.Builder(url)
            .canShowH5Title(true)
            .build()
        intent.putExtra(WebViewActivity.webDataKey, data)
        activity.startActivity(intent)
    }

    @Export
    fun openAnchorHome(activity: FragmentActivity, userId: String) {
        // Intent construction from the user id is left entirely to AnchorHomeActivity.
        activity.startActivity(
            AnchorHomeActivity.buildIntent(activity, userId)
        )
    }


    /**
     * Identical to openUrlLink and openSchemeUrl; all three differ only in the exported name.
     */
    @Export
    fun openSchemeLink(activity: FragmentActivity, urlLink: String?) {
        openSchemeOrWebLink(activity, urlLink)
    }


    @Export
    fun openSchemeUrl(activity: FragmentActivity, url: String?) {
        openSchemeOrWebLink(activity, url)
    }

    @Export
    fun openArticle(activity: FragmentActivity, articleId: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        // Article page data comes from the factory by id, with false as its second argument.
        intent.putExtra(WebViewActivity.webDataKey, WebViewDataFactory.createArticleDataById(articleId, false))
        activity.startActivity(intent)
    }

    /**
     * When hasOriginalPhone() is true, the publish page opens at once. Otherwise the bind-phone
     * login is shown first. 'QUERY_ID' and 'KIND' must be non-null Strings, while 'MARKET' may be
     * absent or null.
     */
    @Export
    fun openPublish(activity: FragmentActivity, params: HashMap<String, Any>) {
        if (UserHelper.hasOriginalPhone()) {
            activity.startActivity(
                PublishActivity.newQueryIntent(
                    activity,
                    params["QUERY_ID"] as String,
                    params["KIND"] as String,
                    params["MARKET"] as String?
                )
            )
        } else {
            // The same intent is built inside the callback, so the publish page opens only if and
            // when the login flow invokes it, and the params are read at that moment.
            BindPhoneLoginUtil.showLogin(activity) {
                activity.startActivity(
                    PublishActivity.newQueryIntent(
                        activity,
                        params["QUERY_ID"] as String,
                        params["KIND"] as String,
                        params["MARKET"] as String?
                    )
                )
            }
        }
    }
}
