package com.brisazo.vision.vsnapp.search.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.VisionStock
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnClickListenerWithDelay
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.wrapText
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.widget.ArticleAudioLayout
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_search_article.*
import kotlinx.android.synthetic.main.item_search_article.view.*

@NBSInstrumented
open class SearchArticleViewHolder(override val containerView: View, private val listener: SearchArticleActionListener?) :
        RecyclerView.ViewHolder(containerView), View.OnClickListener, LayoutContainer {

    // Inflated lazily from a ViewStub on first use and kept for the holder's life, so later binds
    // reuse it.
    private var audioLayout: ArticleAudioLayout? = null
    private var coverImage: ImageView? = null
    protected var article: Article? = null
        private set
    private var keyword: String = ""
    var contentType: String = "文章"

    // Each step reads the stored article, so it must be assigned before the bind helpers run; a
    // recycled holder overwrites every field here.
    fun bind(item: Article, keyword: String) {
        this.article = item
        this.keyword = keyword
        bindTitle()
        bindContent()
        bindImage()
        bindAuthor()
        containerView.setOnClickListener(this)
    }


    private fun ensureImageView() {
        if (coverImage != null) return
        // A ViewStub can be inflated only once; the null check above keeps a second bind from
        // inflating it again.
        coverImage = containerView.vs_item_article_image.inflate() as ImageView
    }

    // Navigation needs an Activity context; with any other context neither navigation nor the
    // listener callback happens.
    protected open fun onStockClicked(stock: VisionStock, article: Article) {
        val context = this.itemView.context
        if (context is Activity) {
            VisionNavigator.instance.navigateToQuoteDetail(context, StockHelper.toParamMap(stock))
            listener?.onStockArticleClick(stock, article)
        }
    }

    private fun bindTitle() {
        article ?: return
        val data = article
        tv_article_title.text = highlightKeyword(data?.title, this.keyword)
    }


    private fun bindContent() {
        val data = article ?: return
        tv_content.text = buildFormattedContent(data)
        tv_content.movementMethod = LinkClickMovementMethod
        // The text view takes its own clicks, so they are forwarded to this holder; the 1000ms
        // delay guards against rapid repeat taps.
        tv_content.setOnClickListenerWithDelay(1000L, this)
        bindAudio()
    }

    // The result is cached on the article, so the wrap and span work runs once per item, not on
    // every rebind; the text then stays fixed even if the screen width changes.
    private fun buildFormattedContent(data: Article): CharSequence {
        var content = data.getFormattedContent()
        if (content != null) {
            return content
        }
        // Trims the text and collapses blank lines into one newline, e.g. "a\n  \nb" becomes
        // "a\nb".
        content = (data.getOriginalContent() as CharSequence).trim().toString().replace(Regex("\n\\s*\n"), "\n")
        // Usable width is the screen width less 40dp; when the article has audio, a further 120dp
        // is held back for the audio layout beside the text.
        val paddingRight = VisionApplication.getInstance().resources.displayMetrics.widthPixels - DensityUtils.dp(VisionApplication.getInstance(), 40f)
        val afterContentWidth = if (data.hasAudio) paddingRight - DensityUtils.dp(VisionApplication.getInstance(), 120f) else paddingRight
        val clipContent = content.wrapText(
                VisionApplication.getInstance().resources.getDimensionPixelSize(R.dimen.info_flow_content_text_size).toFloat(),
                afterContentWidth, 3, DensityUtils.dp(VisionApplication.getInstance(), 100f))
        // A changed result means wrapText cut the text to fit three lines, so an ellipsis is
        // added; uncut text is only trimmed.
        val result = if (clipContent != content) {
            // Stock names in the text become clickable spans that route to onStockClicked for this
            // article.
            SpanTextBuilder.buildStockText(context = "$clipContent...", map = data.stocks) { onStockClicked(stock = it, article = data) }
        } else {
            SpanTextBuilder.buildStockText(context = content.trim(), map = data.stocks) { onStockClicked(stock = it, article = data) }
        }
        data.setFormattedContent(result)
        return result
    }

    private fun bindImage() {
        val data = article ?: return
        if (!data.showImage()) {
            // Hidden rather than removed, so a recycled holder keeps the inflated view for items
            // that show an image.
            coverImage?.hide()
            return
        }
        ensureImageView()
        coverImage?.show()
        coverImage?.let {
            GlideUtils.with(it)
                    .load(data.getCoverUrl())
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .centerCrop()
                    .into(it)
        }
    }

    private fun bindAudio() {
        val data = article ?: return
        if (!data.showAudio()) {
            audioLayout?.hide()
            return
        }
        ensureAudioLayout()
        audioLayout?.show()
        // The audio duration is divided by 1000 before formatting, which suggests milliseconds
        // turned into whole seconds; for example 125000 shows as 2:05.
        audioLayout?.bindAudio(TimeFormatter.formatMinutesSeconds(data.getFixedAudioDuration().div(1000)), data.covers)
    }

    private fun ensureAudioLayout() {
        if (audioLayout != null) return
        audioLayout = containerView.vs_article_audio.inflate() as ArticleAudioLayout
    }

    private fun bindAuthor() {
        val data = article ?: return
        tv_bottom_nickname.text = highlightKeyword(data.author?.nickname, this.keyword)
        tv_bottom_publish_time.text = data.getPublishDateTime().formatTimeForApp()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Any view other than the row or the content text is ignored.
        when (v) {
            containerView -> openArticle()
            tv_content -> openArticle()
            else -> return
        }
    }

    private fun openArticle() {
        article?.let { article ->
            containerView.context?.let {
                val intent = Intent(it, WebViewActivity::class.java).putExtra(WebViewActivity.webDataKey, WebViewDataFactory.createArticleData(article))
                it.startActivity(intent)
            }
            listener?.onArticleKeywordClick(article, contentType)
        }
    }
}
