/*
 * Shows a bottom-anchored dialog with a live anchor's profile, loaded from the user id passed to
 * setAnchorUserId before show(). Each show() registers for EventBus and requests anchor info
 * through relationApi; the result moves ProgressContent to loading, empty, error or content.
 * bindAnchor then fills the views and starts a permission request that toggles the chat group.
 * Follow, home and chat clicks hand the cached AnchorInfo to the listener, and report posts a
 * report for the live room. A FollowAuthorEvent updates the cached follow state and rebinds.
 * dismiss unregisters from EventBus and disposes all three pending requests.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.Group
import com.google.common.base.Optional
import com.brisazo.data.AuthorPermissions
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mContext is kept so the report dialog can be built from it; the theme defaults to
 * CommonDialogTheme.
 */
class LiveAnchorDialog2(
    private val mContext: Context,
    @StyleRes themeResId: Int = R.style.CommonDialogTheme
) : Dialog(mContext, themeResId) {

    /**
     * When listener is null, the home and chat buttons skip the callback but still dismiss.
     */
    var listener: OnAnchorActionListener? = null

    // 主播用户 id，show() 时据此加载主播信息
    private var anchorUserId: String? = null

    // 内容是否已准备就绪（onCreate 完成标志）
    private var contentReady = false

    // 举报主播
    private var reportDisposable: Disposable? = null

    // 权限相关
    private var permissionDisposable: Disposable? = null

    // 获取主播信息
    private var anchorDisposable: Disposable? = null

    /** 保存当前主播信息 */
    private var anchorInfo: AnchorInfo? = null

    /** 得到当前主播直播间的 id */
    private val anchorId: Int
        get() = anchorInfo?.liveInfo?.id ?: 0

    /** 目标类型 */
    private var targetType: String = "room"

    /**
     * Every callback receives the cached AnchorInfo, so none fires until a load has succeeded.
     */
    interface OnAnchorActionListener {
        fun onFollowClick(info: AnchorInfo)
        fun onHomeClick(info: AnchorInfo)
        fun onChatClick(info: AnchorInfo)
    }

    /**
     * The id is read only when show() runs or the retry item is clicked, so a new id takes effect
     * on the next load.
     */
    fun setAnchorUserId(anchorUserId: String?) {
        this.anchorUserId = anchorUserId
    }

    /**
     * Dialog.show() runs this on first display, so the views exist before show() continues to
     * loadAnchor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_link_anchor)
        setupWindow()
        bindClickListeners()

        // 标记内容已准备就绪
        contentReady = true

        // 注册 EventBus，监听关注结果
        registerEventBus()
    }

    override fun show() {
        super.show()
        // On the first show this repeats onCreate's registration, which the isRegistered guard
        // makes a no-op; on later shows it re-registers after dismiss unregistered.
        registerEventBus()
        loadAnchor(anchorUserId)
    }

    override fun dismiss() {
        // Disposing here stops late responses from binding; loadAnchor's onData also checks
        // isShowing as a second guard.
        super.dismiss()

        // 取消注册 EventBus
        unregisterEventBus()

        // 释放 RxJava 资源
        reportDisposable?.dispose()
        permissionDisposable?.dispose()
        anchorDisposable?.dispose()
    }

    /** 绑定子控件点击事件的统一入口 */
    private fun bindClickListeners() {
        // The retry item reloads the same anchorUserId.
        findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener (object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
               loadAnchor(anchorUserId)
            }
        })

        //关注按钮
        findViewById<TextView>(R.id.tv_anchor_follow).setOnClickListener {
            // While anchorInfo is null the click is ignored; the dialog stays open, and the new
            // follow state arrives through onFollowAuthorSuccess.
            listener?.onFollowClick(anchorInfo ?: return@setOnClickListener)
        }

        //主页按钮
        findViewById<TextView>(R.id.tv_anchor_home).setOnClickListener {
            // Returning on null anchorInfo also skips dismiss, so the dialog stays open until data
            // loads.
            listener?.onHomeClick(anchorInfo ?: return@setOnClickListener)
            dismiss()
        }

        //举报按钮
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            showReportDialog()
        }

        //私信按钮
        findViewById<TextView>(R.id.tv_anchor_chat).setDebouncedClick {
            listener?.onChatClick(anchorInfo ?: return@setDebouncedClick)
            dismiss()
        }
    }

    /** 设置窗口属性 */
    private fun setupWindow() {
        // Transparent background, bottom gravity and full width with wrap-content height make the
        // window sit as a bottom sheet.
        setCanceledOnTouchOutside(true)
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /** 显示举报弹框 */
    private fun showReportDialog() {
        val reportDialog = ReportDialog(mContext)
        // On success only the report dialog closes and a toast appears; this dialog stays open.
        reportDialog.setListener { reason ->
            submitReport(reason) {
                AppToast.showToast("举报成功")
                reportDialog.dismiss()
            }
        }
        reportDialog.show()
    }

    /** 加载主播信息*/
    private fun loadAnchor(id: String?) {
        // A null or empty id returns before showLoading, so the progress view keeps its previous
        // state.
        if (id.isNullOrEmpty())
            return

        findViewById<ProgressContent>(R.id.progress_content)?.showLoading()
        // Disposing the previous request means only the latest load can bind.
        anchorDisposable?.dispose()
        val observer = object : ResultSingleObserver<AnchorInfo>() {
            override fun onData(value: com.google.common.base.Optional<AnchorInfo>) {
                val anchor = value.orNull()

                // Skips binding if the dialog was dismissed while the request was in flight.
                if (!isShowing) return

                // A successful response with an absent value shows the empty state, not the error
                // state.
                if (anchor == null){
                    findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
                    return
                }

                findViewById<ProgressContent>(R.id.progress_content)?.showContent()

                bindAnchor(anchor)
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                findViewById<ProgressContent>(R.id.progress_content)?.showError()
            }
        }
        ApiManager.relationApi
            .getAnchorInfo(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The observer itself is kept as the Disposable so dismiss or the next load can cancel it.
        anchorDisposable = observer as Disposable
    }

    /** 统一绑定数据 */
    private fun bindAnchor(anchor: AnchorInfo?) {
        // anchorInfo is stored before the guards so the click handlers can use it even if binding
        // is skipped.
        anchorInfo = anchor

        // The views exist only after onCreate has run.
        if (!contentReady) return

        if (anchor == null) return

        // 绑定头像
        findViewById<BigVAvatar>(R.id.avatar)?.bindUrl(
            anchor.avatar,
            anchor.vipType,
            false,
            pendantUrl = anchor.pendantImage
        )

        // 绑定昵称
        findViewById<TextView>(R.id.tv_anchor_name)?.text = anchor.nickname.orEmpty()

        // 绑定公告
        val notice = anchor.roomDescription ?: "暂无公告"
        findViewById<TextView>(R.id.tv_anchor_notice)?.text = "直播公告：$notice"

        // 绑定所有统计数据
        bindAllStats(anchor)

        // 根据用户 id 加载权限
        loadPermissions(anchor.userId.orEmpty())
    }

    /** 绑定所有统计数据 */
    private fun bindAllStats(anchor: AnchorInfo) {
        bindCertification(anchor)
        bindFollowCount(anchor)
        bindFansCount(anchor)
        bindGiftCount(anchor)
        bindContentCount(anchor)
        bindFollowButton(anchor.isFollowed)
    }

    /**  绑定权限加载 */
    private fun loadPermissions(userId: String) {
        // Cancels any earlier permission request so a stale response cannot change the chat group.
        permissionDisposable?.dispose()
        val observer = object: ResultSingleObserver<AuthorPermissions>() {
            override fun onData(value: com.google.common.base.Optional<AuthorPermissions>) {
                val permissions = value.orNull()
                // 根据权限控制私信按钮显隐（无权限数据时隐藏）
                findViewById<Group>(R.id.group_author_chat)?.setVisible(
                    permissions?.CHAT == true
                )
            }
        }
        ApiManager.relationApi
            .getAuthorPermissions(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        permissionDisposable = observer as Disposable

    }

    /** 绑定执业证书 */
    private fun bindCertification(anchor: AnchorInfo) {
        //证书（为空时隐藏）
        val certificate = anchor.vipCertification.orEmpty()
        // Example: a null vipCertification becomes "", its length is 0, and the certificate row is
        // hidden.
        findViewById<LinearLayout>(R.id.ll_anchor_certificate)?.setVisible(certificate.length > 0)

        findViewById<TextView>(R.id.tv_anchor_certificate)?.text = certificate

        //执业编号（空则隐藏）
        val number = anchor.practiceNo
        // Both null and empty practice numbers hide the number view.
        if (number.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_anchor_number)?.hideView()
        } else {
            findViewById<TextView>(R.id.tv_anchor_number)?.showView()
            findViewById<TextView>(R.id.tv_anchor_number)?.text = "执业编号: ${anchor.practiceNo}"
        }
    }

    /** 绑定关注 */
    private fun bindFollowCount(anchor: AnchorInfo) {
        findViewById<TextView>(R.id.tv_anchor_follow_count)?.text =
            anchor.followsCount.formatTenThousands()
    }

    /** 绑定粉丝 */
    private fun bindFansCount(anchor: AnchorInfo) {
        findViewById<TextView>(R.id.tv_anchor_fans_count)?.text =
            anchor.showFansCount.formatTenThousands()
        findViewById<TextView>(R.id.tv_fans_title)?.text = anchor.showFansTitle
    }

    /** 绑定礼物 */
    private fun bindGiftCount(anchor: AnchorInfo) {
        findViewById<TextView>(R.id.tv_anchor_gift_count)?.text =
            anchor.giftCount?.formatTenThousands()
    }

    /** 绑定内容数 */
    private fun bindContentCount(anchor: AnchorInfo) {
        findViewById<TextView>(R.id.tv_anchor_content_count).text =
            anchor.contentCount?.formatTenThousands()
    }


    /** 绑定关注按钮状态*/
    private fun bindFollowButton(isFollowed: Boolean) {
        // Both states set 18dp text; they differ in label, colour and typeface.
        if (isFollowed) {
            findViewById<TextView>(R.id.tv_anchor_follow)?.text = "已关注"
            findViewById<TextView>(R.id.tv_anchor_follow)?.setTextColor(context.resources.getColor(R.color.color_cccccc))
            findViewById<TextView>(R.id.tv_anchor_follow)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            findViewById<TextView>(R.id.tv_anchor_follow)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            findViewById<TextView>(R.id.tv_anchor_follow)?.text = "关注"
            findViewById<TextView>(R.id.tv_anchor_follow)?.setTextColor(context.resources.getColor(R.color.color_FFA140))
            findViewById<TextView>(R.id.tv_anchor_follow)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            findViewById<TextView>(R.id.tv_anchor_follow)?.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
        }
    }

    /** 提交举报*/
    private fun submitReport(reason: String, callback: (() -> Unit)) {
        // targetId comes from anchorId, so it is 0 when no live info is loaded.
        val params = hashMapOf<String, Any>(
            "targetType" to targetType,
            "targetId" to anchorId,
            "reason" to reason
        )
        // A new report cancels any report still pending.
        reportDisposable?.dispose()
        val observer = ReportObserver(callback)
        ApiManager.relationApi
        .postReport(params)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
        reportDisposable = observer as Disposable
    }

    /**
     * A plain nested class holds only the callback, not the dialog.
     */
    private class ReportObserver(
        private val callback: (() -> Unit)?
    ) : ResultSingleObserver<Any>() {

        override fun onFailure(code: Int, message: String?) {
            super.onFailure(code, message)
            // Blank or null failure messages show no toast.
            message?.takeIf { it.isNotBlank() }?.let { AppToast.showToast(it) }
        }

        override fun onData(value: Optional<Any>) {
            // Success runs the callback whether or not the response carries a value.
            callback?.invoke()
        }
    }

    /** 注册 EventBus */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 处理关注成功/取关成功事件
     * 更新当前主播信息并刷新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Dialog 不可见时，取消注册
        if (!isShowing) {
            EventBus.getDefault().unregister(this)
            return
        }

        // 只处理当前弹窗主播的数据更新
        if (anchorInfo?.userId == event.userId) {
            anchorInfo?.isFollowed = event.followed
            // Example: fansCount 10 becomes 11 on follow and 9 on unfollow; 0 stays 0 on unfollow,
            // and a null count becomes 0.
            anchorInfo?.fansCount = anchorInfo?.fansCount?.let {
                if (event.followed) it + 1 else (it - 1).coerceAtLeast(0)
            } ?: 0

            // 调用 bindAnchor 重新绑定数据，确保 UI 更新
            bindAnchor(anchorInfo)
        }
    }

    /** 取消注册 EventBus */
    private fun unregisterEventBus() {
        // The guard lets dismiss run safely after the event handler has already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
