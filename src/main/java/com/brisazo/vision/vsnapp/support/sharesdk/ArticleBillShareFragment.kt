/*
 * Shows a share dialog for one article, with a poster built from the article and a QR code.
 * readShareArgument takes the Share and article id from the arguments. onBillViewCreated binds the
 * layout and starts the detail request, and bindArticle fills the poster from the response. The QR
 * code built in loadShareBitmap arrives through onBitmapReady. While the poster is still loading
 * in bill style, isReadyToShare blocks the save and WeChat actions.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.common.base.Optional
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.Article
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.databinding.FragmentShareBillArticleBinding
import com.brisazo.vision.vsnapp.ktx.buildArticleDownloadUrl
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.LinkPatterns
import com.brisazo.vision.vsnapp.utils.QrCodeUtils
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

@NBSInstrumented
class ArticleBillShareFragment : BaseBillShareFragment() {

    /**
     * Loaded article; it stays null until bindArticle gets a non-null response, and
     * loadShareBitmap returns null while it is null.
     */
    private var article: Article? = null
    private var binding: FragmentShareBillArticleBinding? = null

    /**
     * getInt returns 0 for a missing key, so this is null only when the fragment has no arguments
     * bundle.
     */
    private var articleId: Int? = null
    private var disposable: Disposable? = null

    /**
     * Returns false when the view is not bound, or when the poster is still loading in bill style
     * (after a toast). Otherwise it returns true. The three share overrides below check it before
     * calling the base action.
     */
    private fun isReadyToShare(): Boolean {
        binding?.run {
            if (progressContent.isLoading && isBillStyle) {
                AppToast.showToastRes(R.string.poster_generating)
                return false
            }
            return true
        }
        return false
    }

    override fun onSavePhoto(share: Share) {
        if (!isReadyToShare()) {
            return
        }
        super.onSavePhoto(share)
    }

    override fun onWechatClicked() {
        if (!isReadyToShare()) {
            return
        }
        super.onWechatClicked()
    }

    override fun onWechatFriendClicked(view: View) {
        if (!isReadyToShare()) {
            return
        }
        super.onWechatFriendClicked(view)
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        articleId = arguments?.getInt("key_article_id")
    }

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_article
    }

    private fun loadArticle() {
        // A null id closes the dialog without sending a request.
        if (articleId == null) {
            dismissAllowingStateLoss()
            return
        }
        showLoading()
        ApiManager.relationApi
                .getArticleDetail(articleId!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<Article>() {
                    // An empty Optional reaches bindArticle as null, and bindArticle then closes
                    // the dialog.
                    override fun onData(data: Optional<Article>) {
                        bindArticle(data.orNull())
                    }

                    // On failure the error message is toasted and the dialog closes, so no poster
                    // is left half-filled.
                    override fun onFailure(code: Int, message: String?) {
                        showErrorToast(message)
                        dismissAllowingStateLoss()
                    }
                }.also {
                    disposable = it
                })
    }

    // First non-blank image URL in the article content, used as cover
    private fun findCoverUrl(article: Article): String? {
        return LinkPatterns.imagePattern.matcher(article.content).run {
            while (find()) {
                val coverUrl: String? = group(1)
                if (!coverUrl.isNullOrBlank()) {
                    return coverUrl.trim()
                }
            }
            null
        }
    }

    /**
     * Column and fission articles share a download URL built from the article. All other articles
     * share the URL carried by the Share, which may be null.
     */
    private fun getShareUrl(article: Article, share: Share?): String? {
        return if (isSpecialArticle(article)) {
            buildArticleDownloadUrl(article)
        } else {
            share?.url
        }
    }

    private fun isSpecialArticle(article: Article): Boolean {
        return article.isColumn() || article.isFission
    }

    private fun bindArticle(article: Article?) {
        binding?.run {
            // The progress view is switched to content before the null check, so loading stops
            // even when the dialog is about to close.
            showContent()
            if (article == null) {
                dismissAllowingStateLoss()
                return
            }
            // The article must be stored before prepareShareUrl, because loadShareBitmap returns
            // null while it is null.
            this@ArticleBillShareFragment.article = article
            prepareShareUrl()
            val dateTime = article.getPublishDateTime().formatTimeForApp()
            tvHint.text = dateTime
            // Special articles show the current user's avatar in the fission header. Other
            // articles show the author's name and avatar, and any missing author field passes on
            // as null.
            if (isSpecialArticle(article)) {
                groupTopFissionInfo.show()
                groupTopCommonInfo.hide()
                UserHelper.getUser().let {
                    avatar.bind(it.avatar, it.vipType, false, pendantUrl = it.pendantImage)
                }
            } else {
                groupTopFissionInfo.hide()
                groupTopCommonInfo.show()
                tvSubtitle.text = article.author?.nickname
                avatar.bind(article.author?.avatar, article.author?.vipType, false, pendantUrl = article.author?.pendantImage)
            }
            tvTitle.text = article.title

            // Trims the text, collapses blank lines (for example "a\n  \nb" becomes "a\nb") and
            // strips every "$" character.
            val content = article.getOriginalContent().trim()
                    .replace(Regex("\n\\s*\n"), "\n")
                    .replace("$", "")
            // When no text is left, the poster shows the first image found in the content, or the
            // placeholder when findCoverUrl returns null.
            if (content.isBlank()) {
                tvContent.hide()
                coverImage.show()
                val coverUrl = findCoverUrl(article)
                GlideApp.with(coverImage)
                        .load(coverUrl)
                        .placeholder(R.drawable.global_place_video_horizontal)
                        .into(coverImage)
            } else {
                tvContent.show()
                coverImage.hide()
                tvContent.text = content
            }
        }
    }

    /**
     * The request starts only after binding exists, since both the loading state and bindArticle
     * work through it.
     */
    override fun onBillViewCreated(billLayout: View) {
        binding = FragmentShareBillArticleBinding.bind(billLayout)
        loadArticle()
    }

    override fun loadShareBitmap(share: Share?): Bitmap? {
        val article = this.article ?: return null
        val url = getShareUrl(article, share)

        // The QR code is 80dp square, using 242 px when the fragment has no activity, with the
        // round launcher icon as the centre logo.
        return QrCodeUtils.createQrCode(url,
                activity?.run { DensityUtils.dpToPx(this, 80f) } ?: 242,
                activity?.run { DensityUtils.dpToPx(this, 80f) } ?: 242,
                NBSBitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_launcher_round),
                null)
    }

    override fun showLoading() {
        binding?.progressContent?.showProgress()
    }

    protected fun showContent() {
        binding?.progressContent?.showContent()
    }

    /**
     * After the base handling, the bitmap is also set on coverImage, replacing whatever image it
     * showed.
     */
    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        binding?.coverImage?.setImageBitmap(bitmap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the request stops its callbacks from touching the view or dismissing after the
        // view is destroyed.
        disposable?.dispose()
    }

    companion object {

        private val TAG = "ArticleBillShareFragment"

        /**
         * Does nothing when the manager or Share is null, or when a fragment of this class is
         * already attached under this tag.
         */
        fun show(manager: FragmentManager?,
                 share: Share?,
                 articleId: Int,
                 callback: ShareCallback? = null) {
            if (manager == null || share == null) {
                return
            }
            manager.findFragmentByTag("ArticleBillShareFragment").run {
                if (this is ArticleBillShareFragment) {
                    return
                }
            }
            ArticleBillShareFragment().let { fragment ->
                fragment.setShareCallback(callback)
                Bundle().also { bundle ->
                    bundle.putParcelable("share", share)
                    bundle.putInt("key_article_id", articleId)
                    fragment.arguments = bundle
                }
                // Any exception from show, such as one thrown after state is saved, is logged and
                // swallowed, so the dialog just does not appear.
                try {
                    fragment.show(manager, "ArticleBillShareFragment")
                } catch (e: Exception) {
                    LogUtil.logWithTag(TAG, e.message, e)
                }
            }
        }
    }
}
