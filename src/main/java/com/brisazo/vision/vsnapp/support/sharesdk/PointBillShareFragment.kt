/*
 * Builds a share card for a single comment and reports share clicks to analytics.
 * readShareArgument fills the share, comment, page name and analytics parameters from the
 * arguments; onBillViewCreated then binds the card layout and fills time, avatar and nickname
 * before calling the content, topic-or-stock and image helpers. Every helper reads the stored
 * binding and returns early when it is null. The share-channel overrides run the base behaviour
 * first and then track, which sends nothing when no source page was given.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.user.NewComment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.safeSubstring
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.FragmentShareBillPointBinding
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.expression.keyboard2.ExpressionSpanner

class PointBillShareFragment : BaseBillShareFragment() {

    private var binding: FragmentShareBillPointBinding? = null
    private var comment: NewComment? = null
    private var sourcePage = ""
    private var sensorParams: HashMap<String, Any>? = null

    override fun getBillLayoutRes(): Int = R.layout.fragment_share_bill_point

    override fun onBillViewCreated(billLayout: View) {
        val binding = FragmentShareBillPointBinding.bind(billLayout)
        this.binding = binding
        if (binding == null) return

        // With no comment in the arguments only the binding is stored and the card stays unfilled.
        comment?.apply {
            binding.tvTime.text = publishDateTime.toString("yyyy-MM-dd HH:mm:ss")

            // A missing user gives vipType 0 and a null avatar and nickname.
            binding.avatar.bind(user?.avatar, user?.vipType ?: 0, false)
            binding.tvExtra.text = user?.nickname

            bindContent(this)
            bindTopic(this)
            bindImages(this)
        }
    }

    private fun bindContent(comment: NewComment) {
        val binding = this.binding ?: return
        if (TextUtils.isEmpty(comment.content?.text)) {
            binding.tvContent.hide()
            return
        }

        val text = comment.content?.text?.let {
            val trimText = it.trim()
            // Collapses any run of two or more newlines, with whitespace around or between them,
            // into one blank line, while single newlines are kept; for example "a", a space, three
            // newlines and "b" become "a", two newlines and "b".
            val regex = "\\s*\n\\s*\n".toRegex()
            trimText.replace(regex, "\n\n")
        } ?: ""

        // Each step decorates the previous result: stock names become spans, mentions are applied
        // to that same span, and expressions are then sized to the content text.
        val span = SpanTextBuilder.buildStockText(
                text,
                comment.stocks,
                null
        )
        SpanTextBuilder.applyCommentMentions(span, comment.content?.at, null)
        ExpressionSpanner.buildSpannedText(VisionApplication.instance.applicationContext, span, binding.tvContent.textSize).run {
            binding.tvContent.text = this
        }
        binding.tvContent.show()
    }

    private fun bindTopic(comment: NewComment) {
        val binding = this.binding ?: return
        // A valid topic wins: its title is shown and the percent hidden. Without one, a stock on
        // the comment shows its name and change percent, and with neither the row is hidden.
        if (!comment.hasValidTopic()) {
            if (comment.stock == null) {
                binding.llTopicContainer.hide()
            } else {
                // 有股票标签
                binding.llTopicContainer.show()
                val stock = comment.stock!!.convertToFdStock().also {
                    binding.tvValue?.text = it.name
                }
                binding.tvStockPercent.show()
                bindStockPercent(stock)
            }
        } else {
            // 显示话题
            binding.llTopicContainer.show()
            binding.tvStockPercent.hide()

            binding.tvValue.text = comment.topic?.title
        }
    }

    private fun bindImages(comment: NewComment) {
        val binding = this.binding ?: return
        // Cleared first so binding again does not stack a second copy of the pictures.
        binding.llPictureContainer.removeAllViews()

        if (comment.content?.images?.size ?: 0 <= 0 || comment.content?.images!![0].isNullOrEmpty()) {
            binding.llPictureContainer.hide()
            return
        }

        binding.llPictureContainer.show()

        comment.content?.images?.forEachIndexed { index, originImageUrl ->
            val url = comment.content?.originImages?.getOrNull(index)?.let {
                if (it.isNullOrBlank()) originImageUrl else it
            } ?: originImageUrl
            // Missing sizes count as 0, so such images are never downscaled.
            val imageWidth = comment.content?.imageWidth?.getOrNull(index) ?: 0
            val imageHeight = comment.content?.imageHeight?.getOrNull(index) ?: 0
            val imageView = createPictureView()

            val placeholder = R.drawable.global_place_video_vertical
            val metrics = VisionApplication.instance.resources.displayMetrics
            // Caps the decode at twice the screen height: with heightPixels 1920 the limit is
            // 3840, so a 4000x3000 image loads with override(3840) while a 3000x2000 one loads as
            // is.
            val maxSize = 2 * metrics.heightPixels
            if (imageWidth > maxSize || imageHeight > maxSize) {
                GlideUtils.with(VisionApplication.instance).load(url).override(maxSize).placeholder(placeholder).error(placeholder).into(imageView)
            } else {
                GlideUtils.with(VisionApplication.instance).load(url).placeholder(placeholder).error(placeholder).into(imageView)
            }
        }
    }

    private fun createPictureView(): ImageView {
        return ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, DensityUtils.dp2px(VisionApplication.instance, 12f), 0, 0)
            }
            adjustViewBounds = true
            // The view adds itself to the container, so pictures appear in list order with a 12dp
            // gap above each.
            binding?.llPictureContainer?.addView(this)
        }
    }

    override fun onWechatFriendClicked(view: View) {
        super.onWechatFriendClicked(view)
        track("朋友圈")
    }

    override fun onWechatClicked() {
        super.onWechatClicked()
        track("微信聊天")
    }

    override fun onSavePhoto(share: Share) {
        super.onSavePhoto(share)
        track("保存到相册")
    }

    private fun track(type: String) {
        if (sourcePage.isNullOrBlank()) {
            return
        }
        // The tracked title is the trimmed text cut with safeSubstring(0, 20), or empty when there
        // is no text.
        val title = comment?.content?.text?.let {
            it.trim()
        }?.let {
            it.safeSubstring(0, 20)
        } ?: ""
        // The event name depends on the media value in the caller's parameters.
        val trackName = if (sensorParams?.get("media") == "观点") {
            "分享"
        } else {
            "观点分享点击"
        }
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(sourcePage)
            setEventName(trackName)
            put("commentid", comment?.id)
            put("sharechannel", type)
            put("sharetype", "分享弹窗")
            put("commenttitle", title)
            put("authorUserId", comment?.user?.userId)
            put("authorname", comment?.user?.nickname ?: "")
            // Caller parameters are added after the fixed keys.
            putAll(sensorParams)
            track3()
        }
    }

    private fun bindStockPercent(stock: Stock?) {
        val binding = this.binding ?: return
        if (stock == null) {
            binding.tvStockPercent.text = ""
        } else {
            // The quote manager's copy of the stock supplies the change percent and its colour.
            val fdStock = QuoteManager.getInstance().findStock(stock)
            binding.tvStockPercent.text = StockFormatter.formatChangePercentDefault(fdStock)
            binding.tvStockPercent.setTextColor(
                    StockFormatter.getLastDiffColor(
                            VisionApplication.instance,
                            fdStock
                    )
            )
        }
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        // 设置 multi 参数
        if (!getShare()?.url.isNullOrBlank()) {
            val parseUrl = Uri.parse(getShare()?.url)
            val multiChannelId = fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.instance)
            val param = multiChannelId.run { mapOf("channelId" to this) }
            val parsedUrl = parseUrl.withParam(param)
            getShare()?.url = parsedUrl.toString()
        }
        // Defaults to false when the arguments lack the key or are absent.
        this@PointBillShareFragment.isShareEnabled = arguments?.getBoolean(getShowShareTipKey(), false) ?: false
        this@PointBillShareFragment.comment = arguments?.getParcelable(getCommentKey()) as NewComment?
        this@PointBillShareFragment.sourcePage = arguments?.getString(getPageNameKey()) ?: ""
        // A value that is not a HashMap leaves the parameters null.
        this@PointBillShareFragment.sensorParams = arguments?.getSerializable(getSensorParamKey()) as? HashMap<String, Any>
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        binding?.apply {
            // Does nothing before the layout is bound.
            coverImage?.setImageBitmap(bitmap)
        }
    }
}
