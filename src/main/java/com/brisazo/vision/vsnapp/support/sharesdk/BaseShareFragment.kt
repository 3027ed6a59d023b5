/*
 * A bottom-anchored share dialog that subclasses customise through open hooks (layout, extra
 * action type, tips, click handlers). In onViewCreated it reads the parcelable "share" argument,
 * adds a channelId parameter to its url, wires the buttons and then places the window. A WeChat or
 * Moments click records and reports the channel, notifies the ShareCallback, tags the url with an
 * enter source and may load a thumbnail with Glide. It then hands off to ShareManager with
 * shareHelper as the result callback and dismisses the dialog. Views are looked up through a
 * SparseArray cache that is emptied in onDestroyView.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.AppVersionUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.ktx.clickWithDebounce
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.env.AppConfig2
import com.brisazo.vision.vsnapp.ktx.appendEnterSource
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.dialog.LoadingDialog
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareManager
import fc.multi.channel.library.ChannelReader
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 分享弹窗基类，供子类复用和定制不同类型的分享弹窗
 *
 * 主要功能：
 * 1. 读取分享数据并渲染 UI
 * 2. 处理分享渠道点击事件（含 URL 追加来源参数）
 * 3. 通过 [ShareResultAdapter] 将分享结果回调给上层
 * 4. 提供额外动作（复制链接、保存图片、生成账单）能力
 */
@NBSInstrumented
open class BaseShareFragment : DialogFragment() {
    /**
     * Share payload, edited in place: url gains parameters, bitmap gets the loaded thumbnail, and
     * shareRecord.shareChannel is set on each click.
     */
    private var share: Share? = null
    private var shareCallback: ShareCallback? = null
    /**
     * Set when an image-only share (no title and no content) is not sent directly; the loading
     * dialog is shown instead.
     */
    private var pendingChannel: com.belromex.nativeshare.lib.ShareChannel? = null
    /**
     * When true, an image-only share goes straight to ShareManager.shareImage and the dialog
     * closes, instead of showing the loading dialog.
     */
    private var directShare: Boolean = false
    /**
     * Its pending callbacks and messages are removed in onDismiss.
     */
    private val handler: Handler = Handler()
    /**
     * Created on first use by findCachedView and emptied in onDestroyView.
     */
    private var viewCache: SparseArray<View>? = null
    /**
     * Created on the first showLoading call and reused after that.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Called by the debounced save-photo button, only when the share is non-null.
     */
    open fun onSavePhoto(share: Share) {}

    /**
     * Called by the debounced bill button, only when the share is non-null.
     */
    open fun onCreateBill(share: Share) {}

    /**
     * Any overriding layout must contain tv_wechat and tv_wechat_friend, because their lookups use
     * !! and would throw if they were missing.
     */
    protected open fun getLayoutRes(): Int = R.layout.fragment_share_base

    protected fun getShare(): Share? = share

    protected fun getShareCallback(): ShareCallback? = shareCallback

    /**
     * 额外动作类型，子类可覆盖，默认不显示额外动作
     */
    protected open fun getShareType(): ShareChannel = ShareChannel.NONE

    /**
     * Built while the fields are initialised, when share is still null, so both share methods call
     * setShare on it before sending anything.
     */
    private var shareHelper: ShareResultAdapter = ShareResultAdapter(null, share)

    protected fun getShareHelper(): ShareResultAdapter = shareHelper

    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }

    /**
     * Unlike the other action setups this uses !!, so a layout used with SAVE_PHOTO must contain
     * ll_save_photo; repeat taps within 1000 ms are ignored.
     */
    private fun setupSavePhoto() {
        findCachedView<LinearLayout>(R.id.ll_save_photo)!!.show()
        findCachedView<LinearLayout>(R.id.ll_save_photo)!!.clickWithDebounce(1000L) {
            getShare()?.let(::onSavePhoto)
        }
    }

    /**
     * A missing ll_bill_share is tolerated: both calls simply do nothing.
     */
    private fun setupBillShare() {
        findCachedView<LinearLayout>(R.id.ll_bill_share)?.show()
        findCachedView<LinearLayout>(R.id.ll_bill_share)?.clickWithDebounce(1000L) {
            getShare()?.let(::onCreateBill)
        }
    }

    private fun setupCopyLink() {
        findCachedView<LinearLayout>(R.id.ll_copy_link)?.show()
        findCachedView<LinearLayout>(R.id.ll_copy_link)?.clickWithDebounce(1000L) {
            copyLink(getShare())
        }
    }

    protected open fun showShareTips(): Boolean = false

    private fun setShareTipsVisible(visible: Boolean) {
        findCachedView<ImageView>(R.id.share_tip_1)?.setVisible(visible)
        findCachedView<ImageView>(R.id.share_tip_2)?.setVisible(visible)
    }

    /**
     * A non-empty miniId hides this entry, because only shareToWechat has a mini-program branch;
     * this entry leads to shareToWechatMoments.
     */
    private fun setupWechatFriend() {
        findCachedView<ConstraintLayout>(R.id.tv_wechat_friend)!!.apply {
            if (!TextUtils.isEmpty(share?.miniId)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            setOnClickListener(this@BaseShareFragment::onWechatFriendClicked)
        }
    }

    /**
     * The instrumentation enter and exit calls bracket the real handler, and the tracking call
     * comes after it.
     */
    private fun setupWechatClick() {
        findCachedView<ConstraintLayout>(R.id.tv_wechat)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onWechatClicked()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * The extra-action container is shown only for CREATE_BILL, SAVE_PHOTO and COPY_LINK and
     * hidden for NONE; any other value leaves it as the layout declares. All these lookups need
     * the view to exist, so this runs from onViewCreated.
     */
    protected open fun setupActions() {
        setupWechatClick()
        setupWechatFriend()
        when (getShareType()) {
            ShareChannel.CREATE_BILL -> {
                findCachedView<FrameLayout>(R.id.fl_other_actions_container)?.show()
                setupBillShare()
            }
            ShareChannel.SAVE_PHOTO -> {
                findCachedView<FrameLayout>(R.id.fl_other_actions_container)?.show()
                setupSavePhoto()
            }
            ShareChannel.COPY_LINK -> {
                findCachedView<FrameLayout>(R.id.fl_other_actions_container)?.show()
                setupCopyLink()
            }
            ShareChannel.NONE -> {
                findCachedView<FrameLayout>(R.id.fl_other_actions_container)?.hide()
            }
            else -> {

            }
        }
        setShareTipsVisible(showShareTips())
        findCachedView<TextView>(R.id.tv_close)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    protected fun setShare(share: Share?) {
        this.share = share
    }

    /**
     * Each view creation replaces share with the argument, so a value passed to setShare earlier
     * is lost unless a subclass overrides this. A blank or missing url is left alone; otherwise
     * withParam adds channelId, the channel read from the application.
     */
    protected open fun readShareArgument() {
        this.share = arguments?.getParcelable("share")
        // 在分享链接上追加渠道号
        if (!this.share?.url.isNullOrBlank()) {
            val uri = Uri.parse(share?.url)
            val uri1 = uri.withParam(
                mapOf("channelId" to ChannelReader.getChannel(VisionApplication.getInstance())))
            share?.url = uri1.toString()
        }
    }

    /**
     * 设置分享回调实现
     * 回调以弱引用交给 [ShareResultAdapter]
     */
    fun setShareCallback(shareCallback: ShareCallback?) {
        // This field keeps a strong reference, so the WeakReference handed to shareHelper stays
        // reachable for as long as the fragment holds it.
        this.shareCallback = shareCallback
        getShareHelper().setCallbackRef(WeakReference(this.shareCallback))
    }

    protected fun setDirectShare(directShare: Boolean) {
        this.directShare = directShare
    }

    protected fun isDirectShare(): Boolean = directShare

    protected open fun onWechatClicked() {
        shareToWechat()
    }

    protected open fun onWechatFriendClicked(v: View) {
        shareToWechatMoments()
    }

    /**
     * When url is blank or imageUrl is empty, f runs at once with no bitmap, so a share with an
     * image but no url skips the thumbnail. Otherwise a thumbnail of 50 dp square is loaded (150
     * px at density 3.0) and stored on the share before f runs. A failed load still runs f, just
     * without a bitmap.
     */
    private fun loadImageThen(f: (() -> Unit)?) {
        if (share?.url.isNullOrBlank() || share?.imageUrl.isNullOrEmpty()) {
            // 图片或网址为空，直接进行分享
            f?.invoke()
        } else {
            // 图片不为空，且网址不为空
            val size = DensityUtils.dp2px(VisionApplication.getInstance(), 50f)
            GlideUtils.with(requireActivity())
                .asBitmap()
                .load(share?.imageUrl)
                .override(size, size)
                .into(object : SimpleTarget<Bitmap>(size, size) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (resource.isRecycled) {
                            LogUtil.log("share bitmap isRecycled: true", true)
                            return
                        }
                        getShare()?.bitmap = resource
                        f?.invoke()
                    }
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        f?.invoke()
                    }
                })
        }
    }

    /**
     * Order matters: the adapter gets the share, the record is tagged "wechat" and reported, and
     * the callback learns the channel label before the url gets app_sharechat. A null share only
     * dismisses the dialog.
     */
    protected fun shareToWechat() {
        shareHelper.setShare(share)
        share?.shareRecord?.shareChannel = "wechat"
        // 分享上报
        AppUtil.reportShareRecord(share?.shareRecord)
        shareCallback?.onItemClick(com.belromex.nativeshare.lib.ShareChannel.Wechat.getLabel())
        share?.title = share?.title
        share?.content = share?.content
        share?.let { it.url = it.appendEnterSource("app_sharechat") }
        val shareLocal = share ?: run {
            dismissAllowingStateLoss()
            return
        }
        loadImageThen {
            activity?.let {
                // With no title and no content the share counts as image-only: a direct share
                // sends the image and closes, otherwise the loading dialog is shown and the dialog
                // stays open.
                if (shareLocal.title.isNullOrEmpty() && shareLocal.content.isNullOrEmpty()) {
                    if (isDirectShare()) {
                        ShareManager.shareImage(
                            it,
                            com.belromex.nativeshare.lib.ShareChannel.Wechat,
                            shareLocal.imageUrl,
                            shareLocal.bitmap,
                            shareHelper
                        )
                        dismissAllowingStateLoss()
                        return@let
                    }
                    pendingChannel = com.belromex.nativeshare.lib.ShareChannel.Wechat
                    showLoading()
                    return@let
                }
                // A non-empty miniId sends a mini program built from title, miniId, path and the
                // configured program type; otherwise title, content, image, bitmap and url go out
                // as media.
                if (!shareLocal.miniId.isNullOrEmpty()) {
                    ShareManager.shareMiniProgram(
                        it,
                        shareLocal.title ?: "",
                        shareLocal.miniId ?: "",
                        shareLocal.path ?: "",
                        AppConfig2.miniProgramType,
                        shareLocal.imageUrl,
                        callback = shareHelper
                    )
                } else {
                    ShareManager.shareMedia(
                        it,
                        com.belromex.nativeshare.lib.ShareChannel.Wechat,
                        shareLocal.title ?: "",
                        shareLocal.content,
                        shareLocal.imageUrl,
                        shareLocal.bitmap,
                        shareLocal.url,
                        shareHelper
                    )
                }
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Same flow as shareToWechat with channel "wechatMoments" and enter source app_sharemoments,
     * except that there is no mini-program branch: every text share goes out as media.
     */
    protected fun shareToWechatMoments() {
        shareHelper.setShare(share)
        share?.shareRecord?.shareChannel = "wechatMoments"
        // 分享上报
        AppUtil.reportShareRecord(share?.shareRecord)
        shareCallback?.onItemClick(com.belromex.nativeshare.lib.ShareChannel.WechatMoments.getLabel())
        share?.title = share?.title
        share?.let { it.url = it.appendEnterSource("app_sharemoments") }
        val shareLocal = share ?: run {
            dismissAllowingStateLoss()
            return
        }
        loadImageThen {
            activity?.let {
                if (shareLocal.title.isNullOrEmpty() && shareLocal.content.isNullOrEmpty()) {
                    if (isDirectShare()) {
                        ShareManager.shareImage(
                            it,
                            com.belromex.nativeshare.lib.ShareChannel.WechatMoments,
                            shareLocal.imageUrl,
                            shareLocal.bitmap,
                            shareHelper
                        )
                        dismissAllowingStateLoss()
                        return@let
                    }
                    pendingChannel = com.belromex.nativeshare.lib.ShareChannel.WechatMoments
                    showLoading()
                    return@let
                }
                ShareManager.shareMedia(
                    it,
                    com.belromex.nativeshare.lib.ShareChannel.WechatMoments,
                    shareLocal.title ?: "",
                    shareLocal.content,
                    shareLocal.imageUrl,
                    shareLocal.bitmap,
                    shareLocal.url,
                    shareHelper
                )
                dismissAllowingStateLoss()
            }
        }
    }

    open fun copyLink(share: Share?) {
        share?.let {
            // 复制链接成功就当做成功回调
            shareCallback?.onItemClick("copyLink")
            shareCallback?.onSuccess(HashMap())
            dismissAllowingStateLoss()
            var url = it.url ?: ""
            if (it.isLiveRoomShare) {
                url = "${it.content}：${it.title}${it.url}"
            }
            activity?.let { activity -> AppVersionUtils.copyToClipboard(activity, url) }
            AppToast.showToast("复制成功")
            this.share?.shareRecord?.shareChannel = "copyUrl"
            AppUtil.reportShareRecord(this.share?.shareRecord)
        }
    }

    /**
     * Tracing starts before super.onCreate so that the whole creation is measured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * The result of super is ignored; the layout from getLayoutRes is inflated without attaching
     * it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
            "com.brisazo.vision.vsnapp.support.sharesdk.BaseShareFragment", container)
        super.onCreateView(inflater, container, savedInstanceState)
        val layoutRes = getLayoutRes()
        val rootView = inflater.inflate(layoutRes, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
            "com.brisazo.vision.vsnapp.support.sharesdk.BaseShareFragment")
        return rootView
    }

    /**
     * readShareArgument must come before setupActions, because setupWechatFriend reads
     * share.miniId to decide whether its entry is shown.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readShareArgument()
        setupActions()
        configureWindow()
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
    }

    /**
     * The dialog sits at the bottom of the screen, fills the width and is as tall as its content;
     * this runs after the buttons are wired.
     */
    protected open fun configureWindow() {
        dialog?.window?.run {
            // 贴底并铺满宽度
            this.setGravity(Gravity.BOTTOM)
            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Nothing is shown while the fragment is detached, since activity is then null.
     */
    protected open fun showLoading() {
        activity?.let {
            (loadingDialog ?: LoadingDialog(it).also { dialog ->
                loadingDialog = dialog
            }).show()
        }
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
            "com.brisazo.vision.vsnapp.support.sharesdk.BaseShareFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
            "com.brisazo.vision.vsnapp.support.sharesdk.BaseShareFragment")
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Emptying the cache stops findCachedView from returning views of a destroyed hierarchy when
     * the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Runs on every dismissal, including the ones the share methods trigger after sending, so
     * onClose follows each completed share click.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.shareCallback?.onClose()
        handler.removeCallbacksAndMessages(null)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name,isVisible)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
            "com.brisazo.vision.vsnapp.support.sharesdk.BaseShareFragment")
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
            "com.brisazo.vision.vsnapp.support.sharesdk.BaseShareFragment")
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * On a miss the view is looked up in the current root view and cached. Before a view exists,
     * null is returned and nothing is cached. A missing id caches null, so it is looked up again
     * on the next call. The cast is unchecked, so a wrong T only fails where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View?> findCachedView(id: Int): T? {
        var cache = viewCache
        if (cache == null) {
            cache = SparseArray()
            viewCache = cache
        }
        var view = cache[id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            cache.put(id, view)
        }
        return view as T?
    }

}
