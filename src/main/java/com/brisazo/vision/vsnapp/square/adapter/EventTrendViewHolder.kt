package com.brisazo.vision.vsnapp.square.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.square.EventTrendItem
import com.brisazo.data.square.TargetType
import com.brisazo.vision.ktx.contextOrNull
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.resetState
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.InEventTrendArticleBinding
import com.brisazo.vision.vsnapp.databinding.InEventTrendPointBinding
import com.brisazo.vision.vsnapp.databinding.InEventTrendVideoBinding
import com.brisazo.vision.vsnapp.databinding.ItemEventTrendDetailBinding
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatEventTrendTime
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

/**
 * The three sub-bindings stay null until their targetType is first bound in this holder, so a row
 * may end up holding any mix of them.
 */
class EventTrendViewHolder(view:View) : BaseViewHolder2<EventTrendItem>(view) {

    /**
     * Binds the row root; its thirdStub, secondStub and articleContainer supply the video, point
     * and article sub-layouts.
     */
    private val detailBinding = ItemEventTrendDetailBinding.bind(view)

    /**
     * The null check in bindVideo keeps thirdStub from being inflated a second time.
     */
    private var videoBinding: InEventTrendVideoBinding? = null
    private var pointBinding: InEventTrendPointBinding? = null
    private var articleBinding: InEventTrendArticleBinding? = null

    companion object FACTORY : IViewHolder.Factory<EventTrendViewHolder> {
        override fun create(parent: ViewGroup, onCreated: ((EventTrendViewHolder) -> Unit)?): EventTrendViewHolder {
            val ve = parent.inflateLayout(R.layout.item_event_trend_detail)
            val holder = EventTrendViewHolder(ve)
            onCreated?.invoke(holder)
            // attachView runs after onCreated, so any setup the caller does in onCreated comes
            // first.
            holder.attachView(holder.getView())
            return holder
        }
    }

    /**
     * A null item returns at once and leaves the row showing whatever was bound before.
     */
    override fun onBind(data: EventTrendItem?) {
        data ?: return
        detailBinding.top.text = data.publishTime.formatEventTrendTime()
        detailBinding.tvTitle.text = data.trend
        // A null or empty link gets the unlinked colour, which matches onInitView ignoring taps
        // when there is no link.
        detailBinding.tvTitle.setTextColor(
            getContext().resources.getColor(
                if(data.link.isNullOrEmpty()) R.color.event_trend_text_unlinked else R.color.event_trend_text_linkable
            )
        )

        // All three sub-layouts are reset before the matching one is shown, so a recycled row does
        // not keep the sub-layout of an earlier item with a different type.
        videoBinding?.root?.resetState()
        pointBinding?.root?.resetState()
        articleBinding?.root?.resetState()
        // With a null target, or a targetType other than the three handled, no sub-layout is
        // shown.
        if (data.target == null) return
        when(data.targetType){
            TargetType.VIDEO -> bindVideo()
            TargetType.POINT -> bindPoint()
            TargetType.ARTICLE -> bindArticle()
            else -> {}
        }
    }

    /**
     * The click handler is registered once, at inflation, and reads the holder's data when tapped,
     * so it always acts on the item bound at that moment.
     */
    private fun bindVideo() {
        if (videoBinding == null) {
            videoBinding = InEventTrendVideoBinding.bind(detailBinding.thirdStub.inflate())
            videoBinding?.root?.throttleClick(1000L) {
                openImmersivePage()
            }
        }

        videoBinding?.root?.show()
        val data = data ?: return
        videoBinding?.apply {
            avatar.bind(data.author?.avatar, data.author?.vipType, false)
            nickname.text = data.author?.nickname
            infoText.text = data.target?.title
            GlideUtils.with(cover)
                .load(data.target?.image)
                .placeholder(R.drawable.global_place_video_horizontal)
                .centerCrop()
                .into(cover)
            // A null duration is formatted as 0.
            durationText.text = TimeFormatter.formatMinutesSeconds(data.target?.duration ?: 0)
        }


    }

    /**
     * Same inflate-once pattern as bindVideo, using secondStub and no cover image.
     */
    private fun bindPoint() {
        if (pointBinding == null) {
            pointBinding = InEventTrendPointBinding.bind(detailBinding.secondStub.inflate())
            pointBinding?.root?.throttleClick(1000L) {
                openPointPage()
            }
        }

        pointBinding?.root?.show()
        val data = data ?: return
        pointBinding?.apply {
            avatar.bind(data.author?.avatar, data.author?.vipType, false)
            nickname.text = data.author?.nickname
            tvPointTitle.text = data.target?.title
        }


    }

    /**
     * Same inflate-once pattern, using articleContainer and loading the article cover into
     * ivArticleCover.
     */
    private fun bindArticle() {
        if (articleBinding == null) {
            articleBinding = InEventTrendArticleBinding.bind(detailBinding.articleContainer.inflate())
            articleBinding?.root?.throttleClick(1000L) {
                openArticleWebView()
            }
        }

        articleBinding?.root?.show()

        val data = data ?: return
        articleBinding?.apply {
            avatar.bind(data.author?.avatar, data.author?.vipType, false)
            nickname.text = data.author?.nickname
            titleText.text = data.target?.title
            GlideUtils.with(ivArticleCover)
                .load(data.target?.image)
                .placeholder(R.drawable.event_trend_article_image)
                .centerCrop()
                .into(ivArticleCover)
        }


    }

    /**
     * Nothing opens when targetId is null; otherwise the id is passed as a string to
     * WebViewDataFactory together with a false flag.
     */
    private fun openArticleWebView() {
        val data = data ?: return
        val article = data.targetId ?: return

        val intent = Intent(getContext(), WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.webDataKey, WebViewDataFactory.createArticleDataById(article.toString(), false))
        getContext().startActivity(intent)
    }

    private fun openPointPage() {
        val data = data ?: return
        val point = data.targetId ?: return

        val link = "brisazo://com.brisazo.vision/pointDetail?id=" + point
        val context = getContext()
        if(link.startsWith("brisazo://")){
            handleLinkBrisazo(link,getContext())
        }else if(link.startsWith("http://") || link.startsWith("https://")){
            handleLinkHttp(link,getContext())
        }
    }

    private fun openImmersivePage() {
        val data = data ?: return
        // A null targetId means the tap does nothing.
        val point = data.targetId ?: return

        // Same pattern as openPointPage: a fixed internal link built from targetId, so
        // handleLinkBrisazo is always used.
        val link = "brisazo://com.brisazo.vision/immersiveFullscreen?id=" + point
        val context = getContext()
        if(link.startsWith("brisazo://")){
            handleLinkBrisazo(link,getContext())
        }else if(link.startsWith("http://") || link.startsWith("https://")){
            handleLinkHttp(link,getContext())
        }
    }

    /**
     * When the router returns null for the link, no navigation happens.
     */
    private fun handleLinkBrisazo(link : String,context: Context){
        //内部链接
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(link)
        if (jumpMessage != null) {
            if (jumpMessage.type == PageType.UN_KNOW) {
                // 未知类型时检查应用更新
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            // Navigation goes ahead even for UN_KNOW, after the update query is started.
            resolveNewIntent(getContext(), jumpMessage)
        }
    }
    /**
     * Opens the URL in WebViewActivity with the H5 page title allowed to show.
     */
    private fun handleLinkHttp(link : String,context: Context){
        //web链接
        val webData = WebViewData.Builder(link).canShowH5Title(true).build()
        val intent = Intent(getContext(), WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.webDataKey, webData)
        getContext().startActivity(intent)
    }
    /**
     * Handles taps on the whole row, throttled to one per 1000 ms.
     */
    override fun onInitView(view: View) {
        view.throttleClick(1000L) {
            // The tap is ignored if the view has no context.
            val context = view.contextOrNull ?: return@throttleClick
            val data = data ?: return@throttleClick
            val link = data.link
            if(link.isNullOrEmpty()) return@throttleClick

            if(link.startsWith("brisazo://")){
                handleLinkBrisazo(link,getContext())
            }else if(link.startsWith("http://") || link.startsWith("https://")){
                handleLinkHttp(link,getContext())
            }
        }
    }

    /**
     * 将 JumpMessage 解析为目标页面并启动
     */
    private fun resolveNewIntent(context: Context, jumpMessage: JumpMessage) {
        val intent = Intent()
        intent.putExtra("JumpMessage", jumpMessage)
        // VisionNavigator turns the JumpMessage extra into intents, and LaunchDispatcher starts
        // them.
        NotificationCenter.LaunchDispatcher.launchIntents(getContext(), VisionNavigator.resolveIntents(getContext(), intent))
    }
}
