/*
 * Presents a bottom-anchored share sheet for one video and routes each button tap to a sharing
 * path. onViewCreated reads the video and an optional source tag from the arguments, then wires
 * the buttons; each handler sends a tracking event and then runs its action. Slow work is
 * bracketed by showDialog and dismissDialog, which reuse one progress dialog stored in
 * progressDialog. The chat button turns the cover into a mini program card with a cached
 * thumbnail, the moments button shares a generated poster, and the link buttons shorten a preview
 * URL built from the video id and user id.
 */
package com.brisazo.elderwand.camera.video.manager

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.filedownloader.FileDownloader
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.share.poster.DateTimeFormatter
import com.brisazo.elderwand.camera.share.poster.PosterShareCallback
import com.brisazo.elderwand.camera.share.poster.PosterShareHelper
import com.brisazo.elderwand.camera.support.utils.BitmapUtils
import com.brisazo.elderwand.camera.support.utils.ImageSaver
import com.brisazo.elderwand.domainconfig.PageType
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.quote.widget.LoadingDialog
import com.brisazo.vision.ktx.copyToClipboard
import com.brisazo.vision.ktx.isAppInstalled
import com.brisazo.vision.ktx.showToast
import com.brisazo.vision.ktx.url.UrlBuilder
import com.brisazo.visionapp.router.UserModule
import com.belromex.domain.DomainUtil

/**
 * 视频分享弹窗
 */
class VideoShareManagerFragment : DialogFragment() {

    /**
     * Assigned from the "data" argument in onViewCreated before bindClicks runs; every click
     * handler reads it.
     */
    private lateinit var videoDetail: VideoDetail

    /**
     * Holds the single progress dialog used by showDialog; it is created on first use and reused
     * afterwards, so repeated calls never stack dialogs.
     */
    private var progressDialog: Dialog? = null

    /**
     * Source tag from the "from" argument; when it is null or blank, trackShare sends nothing.
     */
    private var from: String? = null

    private val loadingDialog by lazy { LoadingDialog(activity!!) }

    override fun getTheme(): Int {
        return R.style.TagDialog
    }

    /**
     * Sizing happens here because the dialog window exists by onStart; the sheet spans the full
     * width at the bottom with a fixed height from resources.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.camera_video_manager_height)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_share_video_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FileDownloader.setup(activity!!.applicationContext)
        // The non-null assertion makes a missing "data" argument fail here instead of later inside
        // a click handler.
        videoDetail = arguments?.getParcelable("data")!!
        from = arguments?.getString("from")
        bindClicks()
    }

    private fun bindClicks() {
        requireView().findViewById<ImageView>(R.id.iv_wechat).setOnClickListener {
            trackShare(
                "分享", hashMapOf(
                    "videoid" to videoDetail.id, "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "sharechannel" to "微信聊天", "sharetype" to "分享弹窗"
                )
            )
            shareImage(videoDetail.image)
        }

        requireView().findViewById<ImageView>(R.id.iv_wechat_friend).setOnClickListener {
            trackShare(
                "分享", hashMapOf(
                    "videoid" to videoDetail.id, "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "sharechannel" to "朋友圈", "sharetype" to "分享弹窗"
                )
            )
            shareToMoments()
        }

        requireView().findViewById<ImageView>(R.id.iv_sina_weibo).setOnClickListener {
            // Only the tracked media value depends on whether the Weibo package is installed ("视频"
            // if it is, "封图" if not); shareToWeibo runs in both cases.
            val mediaStr = if (context!!.isAppInstalled("com.sina.weibo")) {
                "视频"
            } else {
                "封图"
            }
            trackShare(
                "分享", hashMapOf(
                    "videoid" to videoDetail.id, "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "sharechannel" to "微博", "sharetype" to "分享弹窗", "media" to mediaStr
                )
            )
            shareToWeibo()
        }

        requireView().findViewById<ImageView>(R.id.iv_copy_link).setOnClickListener {
            trackShare(
                "分享", hashMapOf(
                    "videoid" to videoDetail.id, "userId" to (UserModule.getInstance().getUserId() ?: ""),
                    "sharechannel" to "H5链接", "sharetype" to "分享弹窗"
                )
            )
            // The VIDEO_PREVIEW page domain is used as a format string, with the video id and user
            // id (empty when absent) as arguments, so its placeholders must accept those two
            // values in that order.
            val shareUrl = String.format(
                DomainUtil.getPageDomain(
                    com.brisazo.elderwand.domainconfig.DomainConfig,
                    PageType.VIDEO_PREVIEW
                ), videoDetail.id, UserModule.getInstance().getUserId() ?: ""
            )
            copyLink(shareUrl)
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            trackShare("分享浮框取消", hashMapOf("videoid" to videoDetail.id, "userId" to (UserModule.getInstance().getUserId() ?: "")))
            dismiss()
        }
    }

    /**
     * Shortens the link and, on success, copies the short form to the clipboard if the fragment
     * still has a context; both outcomes hide the progress dialog, show a toast and close the
     * sheet.
     */
    private fun copyLink(shareLink: String) {
        showDialog()
        com.brisazo.elderwand.camera.support.utils.ShortUrlHelper.shorten(shareLink, {
            this.context?.let { ctx ->
                ctx.copyToClipboard(
                    it
                )
            }
            dismissDialog()
            showToast("复制成功")
            dismiss()
        }, {
            dismissDialog()
            showToast("复制失败")
            dismiss()
        })
    }

    /**
     * Builds the same preview URL as the copy-link button, appends from=weibo, then shortens it;
     * success is handed to handleShortUrl, and failure hides the progress dialog and shows a
     * toast.
     */
    private fun shareToWeibo() {
        showDialog()
        val activity = this.activity!!
        val shareUrl =
            String.format(
                DomainUtil.getPageDomain(
                    com.brisazo.elderwand.domainconfig.DomainConfig,
                    PageType.VIDEO_PREVIEW
                ), videoDetail.id, UserModule.getInstance().getUserId() ?: ""
            )
        val builder = UrlBuilder(activity, shareUrl)
        builder.appendParam("from", "weibo")
        com.brisazo.elderwand.camera.support.utils.ShortUrlHelper.shorten(builder.build(), ::handleShortUrl, {
            dismissDialog()
            showToast("分享失败请重试")
        })
    }

    private fun shareBitmapToWechat(bitmap: Bitmap) {
        // Returns without sharing if the fragment is no longer attached to an activity.
        val iWXAPI = activity ?: return;
        val pagePath = "pages/index/main?videoId=${videoDetail.id}";
        // Thumbnails are cached by cover image URL, so compressing, thumbnailing and saving happen
        // only the first time a cover is shared; later shares reuse the saved path.
        val thumbMap = shareThumbCache
        var cacheImagePath = thumbMap[videoDetail.image];
        if (cacheImagePath == null) {
            val savePath =
                ImageSaver.save(iWXAPI, PosterShareHelper.createThumbnail(iWXAPI, BitmapUtils.compress(iWXAPI, bitmap)));
            cacheImagePath = savePath;
            thumbMap[videoDetail.image] = savePath;
        }
        // Shares a mini program card that opens pagePath with the video id in its query, titled
        // with the video title or an empty string.
        com.belromex.nativeshare.lib.NativeShareManager.shareMiniProgram(
            iWXAPI,
            videoDetail.title ?: "",
            getString(R.string.mini_pro_user_name),
            pagePath,
            0,
            cacheImagePath
        )
        dismissDialog();
        dismiss();
    }

    /**
     * Reuses the stored dialog when there is one, otherwise creates one and stores it before
     * showing it.
     */
    private fun showDialog() {
        (progressDialog ?: LoadingDialog(activity!!)).run {
            progressDialog = this
            show()
        }
    }

    private fun dismissDialog() {
        progressDialog?.dismiss()
    }

    fun handleShortUrl(shortUrl: String) {
        // No action is taken on the shortened link.
    }

    /**
     * Loads the cover as a bitmap with a fallback cover set as the error image, then passes the
     * bitmap to shareBitmapToWechat.
     */
    fun shareImage(imagePath: String) {
        showDialog()
        val activity = this.activity!!
        Glide.with(activity!!)
            .asBitmap()
            .load(imagePath)
            .apply(RequestOptions().error(R.mipmap.ic_video_cover))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    shareBitmapToWechat(resource);
                }

                // A failed load may still supply the fallback cover; if it is a bitmap drawable
                // that bitmap is shared, otherwise the user gets a toast and the progress dialog
                // closes.
                override fun onLoadFailed(drawable: Drawable?) {
                    super.onLoadFailed(drawable)
                    if (drawable is BitmapDrawable) {
                        shareBitmapToWechat(drawable.bitmap);
                    } else {
                        this@VideoShareManagerFragment.showToast("图片生成失败，请重试");
                        dismissDialog();
                    }
                }
            });
    }

    fun trackShare(event: String, params: HashMap<String, String>?) {
        // Copying the property into a local lets Kotlin smart-cast it to non-null after the blank
        // check and guarantees the check and the call see the same value.
        val from = from
        if (!from.isNullOrBlank()) {
            analytics.event.track.core.EventTracker.track(from, event, params ?: HashMap<String, String>())
        }
    }

    fun shareToMoments() {
        showDialog()
        // The poster uses the cover, title, id, formatted duration (0 when duration is null) and
        // formatted creation date.
        PosterShareHelper.createPoster(
            this.activity!!,
            videoDetail.image,
            videoDetail.title,
            videoDetail.id,
            DateTimeFormatter.formatDuration(videoDetail.duration?.toInt() ?: 0),
            DateTimeFormatter.formatDate(videoDetail.createdAt),
            object : PosterShareCallback {
                override fun onSuccess(shareFilePath: String) {
                    dismissDialog()
                    // The fragment may have detached while the poster was being built; in that
                    // case nothing is shared and dismiss is not called.
                    val activity = this@VideoShareManagerFragment.activity
                    if (activity != null) {
                        com.belromex.nativeshare.lib.NativeShareManager.shareImage(
                            activity.applicationContext,
                            com.belromex.nativeshare.lib.SharePlatform.WechatMoments,
                            shareFilePath
                        )
                        dismiss()
                    }
                }

                // On failure the sheet stays open, so the user can try another option.
                override fun onFailure() {
                    dismissDialog()
                    this@VideoShareManagerFragment.showToast("生成图片失败")
                }
            })
    }
}
