/*
 * Shows a full-screen share dialog built around a subclass-supplied bill card, which can be shared
 * as an image or, in link mode, through the base class's link sharing. onCreateView binds the
 * layout and inflates the bottom action bar. setupActions inserts the bill into its wrapper, picks
 * the starting mode and wires the listeners, so it relies on onCreateView having set binding and
 * bottomActions first. isBillStyle holds the current mode and decides whether the WeChat buttons
 * capture billView into a bitmap. Taps that land outside the bill's on-screen rectangle close the
 * dialog.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.FileUtils
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.setMargins
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.FragmentShareBillBaseBinding
import com.brisazo.vision.vsnapp.ktx.appendEnterSource
import com.brisazo.vision.vsnapp.ktx.requestStoragePermission
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.TouchLocationCallback
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.QrCodeUtils
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.nativeshare.lib.ShareManager

/**
 * Subclasses must supply the bill layout and onBillViewCreated; the other open members are
 * optional hooks.
 */
abstract class BaseBillShareFragment : BaseShareFragment() {

    private lateinit var binding: FragmentShareBillBaseBinding
    /**
     * True while the image mode is shown; it changes only through showBillStyle and showLinkStyle.
     */
    protected var isBillStyle = false
        private set
    /**
     * Reads and writes shareEnabled, which starts false; showShareTips returns this value.
     */
    open var isShareEnabled: Boolean
        get() = shareEnabled

        set (enabled) {
            this.shareEnabled = enabled
        }

    private var shareEnabled = false

    /**
     * Listeners attach only to the views with ids bottom_close_container, copy_link_tv and
     * bottom_save_container; if one is missing, the null-safe lookups skip it.
     */
    @LayoutRes
    protected open fun getBottomLayoutRes(): Int = R.layout.bill_share_bottom_container_layout

    /**
     * When this returns false, the middle container is hidden, copy link is hidden, save is shown,
     * and image mode is forced.
     */
    protected open fun isBillLayoutEnabled(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.fragment_share_bill_base

    override fun showShareTips(): Boolean {
        return isShareEnabled
    }

    @LayoutRes
    protected abstract fun getBillLayoutRes(): Int

    private var bottomActions: ViewGroup? = null
    private var billView: View? = null

    /**
     * The dialog fills the screen and draws behind a transparent status bar, so the touch-catching
     * views cover the whole display.
     */
    override fun configureWindow() {
        dialog?.window?.apply {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    }

    override fun setupActions() {
        super.setupActions()
        if (!isBillLayoutEnabled()) {
            hideBackground()
            updateActionVisibility()
        }
        setupBillView()
        // A stored type of 0 means image mode. Calling showBillStyle without an argument applies
        // the mode without saving it again.
        if (AppUtil.getLastShareType() == 0 || !isBillLayoutEnabled()) {
            showBillStyle()
        } else {
            showLinkStyle()
        }
        bindActionListeners()
    }

    @SuppressLint("MissingPermission")
    override fun onSavePhoto(share: Share) {
        // The bitmap is recycled once it has been written. The toast appears only when saving
        // returned a Uri, but the dialog closes in both cases.
        requestStoragePermission(onGranted = {
            val bitmap = captureBillBitmap()
            var uri: Uri? = null
            if (bitmap != null) {
                uri = FileUtils.saveBitmap(bitmap, requireActivity())
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            if (uri != null) {
                AppToast.showToast("保存成功")
            }
            dismissAllowingStateLoss()
        })
    }

    /**
     * In image mode the captured bill is shared. Otherwise the base class's link share is used.
     */
    override fun onWechatClicked() {
        if (isBillStyle) {
            shareToWechat2()
        } else {
            shareToWechat()
        }
    }

    override fun onWechatFriendClicked(view: View) {
        if (isBillStyle) {
            shareToWechatMoments2()
        } else {
            shareToWechatMoments()
        }
    }

    private fun hideBackground() {
        binding.middleActionContainer?.let {
            hideView(it)
        }
    }

    /**
     * The layout is inflated without attaching, then added with MATCH_PARENT by WRAP_CONTENT
     * params, which replace the params from its XML root. The stored reference is used later by
     * bindActionListeners and updateActionVisibility.
     */
    private fun setupBottomActions() {
        binding.bottomActionCard.run {
            val actions = inflate(
                getBottomLayoutRes(), this, false
            ) as ViewGroup
            addView(
                actions, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            bottomActions = actions
            onBottomActionsCreated(actions)
        }
    }


    /**
     * Every listener, including those on binding views, is set inside bottomActions?.run, so none
     * are set if the bottom bar was never inflated.
     */
    private fun bindActionListeners() {
        bottomActions?.run {
            findViewById<View>(R.id.bottom_close_container)
                ?.setOnClickListener {
                    dismissAllowingStateLoss()
                }

            findViewById<View>(R.id.copy_link_tv)
                ?.setOnClickListener {
                    copyLink(getShare())
                }

            findViewById<View>(R.id.bottom_save_container)
                ?.setOnClickListener {
                    // Nothing happens when there is no Share.
                    onSavePhoto(getShare() ?: return@setOnClickListener)
                }

            binding.shareImageClick?.setOnClickListener {
                showBillStyle(true)
            }
            binding.shareLinkClick?.setOnClickListener {
                showLinkStyle(true)
            }
            binding.middleSaveImage?.setOnClickListener {
                onSavePhoto(getShare()?: return@setOnClickListener)
            }

            // Raw coordinates are screen coordinates, the same space that getLocationOnScreen
            // fills in getBillRect.
            binding.touchOutsideView.setTouchLocCallback(object : TouchLocationCallback {
                override fun onTouchLocation(ev: MotionEvent) {
                    onTouchOutside(ev.rawX, ev.rawY)
                }
            })

            binding.nestedScrollView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val action = event.action
                    // Only the first touch of a gesture is checked, and returning false lets the
                    // scroll view go on scrolling.
                    if (action == MotionEvent.ACTION_DOWN) {
                        val x = event.rawX
                        val y  = event.rawY
                        onTouchOutside(x, y)
                    }
                    return false
                }
            })
        }
    }

    private fun onTouchOutside(touchX: Float, touchY: Float) {
        // Before billView exists the rect is null and no touch dismisses. In link mode the rect is
        // empty and contains() is false, so any touch closes the dialog. Example: bill at (40,300)
        // sized 1000x1200 gives 40..1040 by 300..1500, so a tap at (20,400) dismisses.
        val rect = getBillRect() ?: return
        LogUtil.debug("BaseBillShareFragment", "===onTouchInOutsideView, touchX: $touchX, touchY: $touchY, rect:(left: ${rect.left}, top: ${rect.top}, right: ${rect.right}, bottom: ${rect.bottom})")
        if (!rect.contains(touchX, touchY)) {
            // touch on transparent area, we should close the dialog.
            dismissAllowingStateLoss()
        }
    }


    private fun setupBillView() {
        binding.billViewWrapper.run {
            val bill = inflate(getBillLayoutRes(), this, false)
            // Inflating without attaching still gives the view params from its XML root. The
            // fallback is used only when no params are present.
            val lp = bill.layoutParams ?: ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // billView is set before onBillViewCreated, prepareShareUrl and setupBillOutline, all
            // of which need the bill in place. This lets onBitmapReady draw into it.
            billView = bill
            this@run.addView(bill, lp)
            onBillViewCreated(bill)

            prepareShareUrl()
            setupBillOutline()
            observeLayout(this)

        }

    }

    private fun observeLayout(viewWrapper: View) {
        viewWrapper.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener waits until the wrapper, the bottom card and the scroll view all
                // report a positive height. It then removes itself, so the padding is adjusted
                // only once.
                val billHeight = viewWrapper.measuredHeight
                val bottomHeight = binding.bottomActionCard.measuredHeight
                val scrollViewHeight = binding.nestedScrollView.measuredHeight
                if (billHeight > 0 && bottomHeight > 0 && scrollViewHeight > 0) {
                    viewWrapper.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    adjustBillPadding(scrollViewHeight, billHeight, viewWrapper)
                }
            }
        })

    }

    private fun updateActionVisibility() {
        // Hides copy link and shows save, used when the bill layout is disabled.
        bottomActions?.let {  actionView ->
            actionView.findViewById<View>(R.id.copy_link_tv)?.let {
                hideView(it)
            }
            actionView.findViewById<View>(R.id.bottom_save_container)?.let {
                showView(it)
            }
        }
    }

    private fun showBillStyle(showBill: Boolean = false) {
        // Only a user click (showBill true) saves type 0, and clicking the mode that is already
        // active does nothing.
        if (showBill && isBillStyle) {
            return
        }

        isBillStyle = true
        if (showBill) {
            AppUtil.setLastShareType(0)
        }
        applyBillStyle()
    }

    private fun showLinkStyle(isClick: Boolean = false) {
        // Mirrors showBillStyle: a click saves type 1, and clicking while already in link mode
        // returns early.
        if (isClick && !isBillStyle) {
            return
        }
        isBillStyle = false

        if (isClick) {
            AppUtil.setLastShareType(1)
        }
        applyLinkStyle()
    }

    // 计算能够包裹住bill的最小bottompadding
    protected open fun adjustBillPadding(scrollViewHeight: Int, billHeight: Int, billViewWrapper: View) {
        context?.let {
            // The padding is left alone if the bill fits in the scroll view minus top margin and
            // bottom padding. Example: defaults give 49+58=107dp, which is 321px at density 3. A
            // scroll view of 2000 leaves 1679, so a 1600 bill keeps its padding and an 1800 bill
            // gets the padding.
            if (billHeight <= scrollViewHeight - DensityUtils.dpToPx(it, getBillTopMargin() + billBottomPadding)) {
                return
            }

            // dp20 holds billBottomPadding in pixels, 58dp by default, and sets only the wrapper's
            // bottom padding.
            val dp20 = DensityUtils.dpToPx(it, billBottomPadding)
            billViewWrapper.setPadding(
                billViewWrapper.paddingLeft,
                billViewWrapper.paddingTop,
                billViewWrapper.paddingRight,
                dp20
            )
        }


    }

    /**
     * Used both for the bill's top margin and in the fit check in adjustBillPadding.
     */
    protected open fun getBillTopMargin(): Float = 49f

    protected open val billBottomPadding: Float
        get() = 58f

    protected open fun setupBillOutline() {
        billView?.run {
            val topMargin = DensityUtils.dpToPx(requireContext(), getBillTopMargin())

            this.setMargins(
                top = topMargin
            )



            // The bill is clipped to a rounded rectangle with a 6dp radius, sized from its
            // measured width and height each time the outline is asked for.
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline?) {
                    if (outline == null) {
                        return
                    }
                    val rect = android.graphics.Rect(0, 0, view.measuredWidth, view.measuredHeight)
                    val roundRadius = DensityUtils.dpToPx(activity!!, 6f)
                    outline.setRoundRect(rect, roundRadius.toFloat())
                }
            }
        }
    }

    protected open fun getBillRect(): RectF? {
        val bill = billView ?: return null
        // When the scroll view is hidden (link mode), an empty rect is returned so that every
        // touch counts as outside.
        if (!binding.nestedScrollView.isVisible) {
            return RectF(0.0f, 0.0f, 0.0f, 0.0f)
        }
        val location = intArrayOf(0, 0)
        bill.getLocationOnScreen(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val right = left + bill.width
        val bottom = top + bill.height
        return RectF(left, top, right, bottom)

    }

    protected open fun prepareShareUrl() {
        val share = getShare()
        if (share != null) {
            // Changes the Share in place, adding the enter source "app_sharebill" to its url.
            share.url = share.appendEnterSource("app_sharebill")
        }

        // With a null Share or an empty url, no bitmap is built and onBitmapReady is not called.
        if (TextUtils.isEmpty(share?.url)) {
            return
        }

        loadShareBitmap(share)?.also {
            onBitmapReady(it)
        }
    }


    protected open fun loadShareBitmap(data: Share?): Bitmap? {
        // Builds an 80dp square QR code from the url, or 242px when there is no activity, and
        // passes in the round launcher icon decoded from resources.
        return QrCodeUtils.createQrCode(
            data?.url,
            activity?.let { DensityUtils.dpToPx(activity!!,80f) } ?:242,
            activity?.let { DensityUtils.dpToPx(activity!!,80f) } ?:242,
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round),
            null
        )
    }

    /**
     * Empty by default; subclasses can put the QR bitmap into their bill view here.
     */
    protected open fun onBitmapReady(bitmap: Bitmap) {
    }

    /**
     * @param actions 底部分享按钮的容器，后续可以在其中添加其它自定义的View.
     */
    protected open fun onBottomActionsCreated(actions: ViewGroup) {

    }

    protected abstract fun onBillViewCreated(billView: View)

    protected fun shareToWechat2() {
        // The channel is set on the share record before it is reported. The item-click callback
        // then gets the WeChat label.
        getShare()?.shareRecord?.shareChannel = "wechat"
        AppUtil.reportShareRecord(getShare()?.shareRecord)

        getShareCallback()?.onItemClick(ShareChannel.Wechat.getLabel())
        val img = captureBillBitmap()
        // The dialog closes whether or not a bitmap was captured.
        if (img == null) {
            dismissAllowingStateLoss()
            return
        }
        ShareManager.shareImage(requireActivity(), ShareChannel.Wechat, bitmap = img, callback = getShareHelper())
        dismissAllowingStateLoss()

    }

    /**
     * Same as shareToWechat2, but the channel is WeChat Moments.
     */
    protected fun shareToWechatMoments2() {
        getShare()?.shareRecord?.shareChannel = "wechatMoments"
        AppUtil.reportShareRecord(getShare()?.shareRecord)

        getShareCallback()?.onItemClick(ShareChannel.WechatMoments.getLabel())
        val img = captureBillBitmap()
        if (img == null) {
            dismissAllowingStateLoss()
            return
        }
        ShareManager.shareImage(requireActivity(), ShareChannel.WechatMoments, bitmap = img, callback = getShareHelper())
        dismissAllowingStateLoss()
    }

    private fun captureBillBitmap(): Bitmap? {
        return billView?.run {
            val w = measuredWidth
            val h = measuredHeight
            try {
                // A zero measured size makes createBitmap throw. The exception is caught and null
                // is returned.
                val bitmap = Bitmap.createBitmap(
                    w,
                    h, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // Fills with white first, so areas the view leaves transparent come out white in
                // the saved or shared image.
                canvas.drawColor(Color.WHITE)
                draw(canvas)
                bitmap
            } catch (e: Exception) {
                null
            }
        }
    }

    protected open fun applyLinkStyle() {
        // Hides the scroll view that holds the bill, along with the middle save button, and marks
        // the link radio as selected.
        binding.nestedScrollView?.let {
            hideView(it)
        }

        binding.middleSaveImage?.let {
            hideView(it)
        }

        binding.radioShareImage.isSelected = false
        binding.radioShareLink.isSelected = true

    }

    /**
     * Reverses applyLinkStyle: the bill and save button come back and the image radio is selected.
     */
    protected open fun applyBillStyle() {
        binding.nestedScrollView?.let {
            showView(it)
        }
        binding.middleSaveImage?.let {
            showView(it)
        }
        binding.radioShareImage.isSelected = true
        binding.radioShareLink.isSelected = false
    }

    /**
     * Lets subclasses reach the scroll view that holds the bill.
     */
    protected val nestedScrollView: NestedScrollView
        get() = binding.nestedScrollView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding wraps the root view returned by super. The bottom bar is inflated here,
        // before setupActions reads bottomActions.
        return super.onCreateView(inflater, container, savedInstanceState)!!.apply {
            binding = FragmentShareBillBaseBinding.bind(this)
            setupBottomActions()
        }
    }

    override fun getTheme(): Int {
        return R.style.BillShareDialogTheme
    }

    /**
     * The fully qualified name is needed because the imported library ShareChannel has the same
     * simple name.
     */
    override fun getShareType(): com.brisazo.vision.vsnapp.support.sharesdk.ShareChannel {
        return com.brisazo.vision.vsnapp.support.sharesdk.ShareChannel.NONE
    }
}
