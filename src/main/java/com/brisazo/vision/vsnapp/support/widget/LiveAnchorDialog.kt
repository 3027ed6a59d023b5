/*
 * Shows a live anchor's profile card as a full-width dialog at the bottom of the screen, and
 * offers follow, home, chat and report actions. onCreate inflates the layout, sizes the window,
 * wires the clicks and only then sets attached. After that, setAnchor fills the avatar, name,
 * notice and stats, and requests the author's permissions to show or hide the chat group.
 * updateAnchor refreshes only the stats and the follow state. Reports go from ReportDialog through
 * sendReport. Two disposables hold the report and permission requests; each new request replaces
 * the last, and dismiss disposes both.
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
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.Group
import com.google.common.base.Optional
import com.brisazo.data.AuthorPermissions
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setOnSafeClick
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LiveAnchorDialog(
    private val mContext: Context,
    @StyleRes themeResId: Int = R.style.CommonDialogTheme
) : Dialog(mContext, themeResId) {

    /**
     * Follow and home are forwarded without data, while chat receives the stored anchor, so the
     * host decides what each action does.
     */
    interface AnchorActionListener {
        fun onHomeClicked()
        fun onFollowClicked()
        fun onChatClicked(anchor: NLiveAnchor)
    }

    var listener: AnchorActionListener? = null
    private var userId: String? = null
    private var anchor: NLiveAnchor? = null

    /**
     * Becomes true only at the end of onCreate. Before that, setAnchor stores the anchor but binds
     * no views, and onCreate does not replay the stored anchor, so setAnchor must be called again
     * after creation.
     */
    private var attached = false

    private var disposable: Disposable? = null
    private var permissionsDisposable: Disposable? = null

    /**
     * Disposing after super.dismiss drops any report or permission response still pending, so no
     * callback touches the views of a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
        permissionsDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_anchor)
        configureWindow()
        bindClickListeners()
        attached = true
    }

    /**
     * Refreshes counts and follow state from the given anchor without replacing the stored one. A
     * null anchor is ignored rather than clearing the views.
     */
    fun updateAnchor(anchor: NLiveAnchor?) {
        if (anchor != null) {
            bindAnchor(anchor)
        }
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setAnchor(anchor: NLiveAnchor?) {
        this.anchor = anchor
        userId = userId

        if (!attached) {
            return
        }

        if (anchor != null) {
            findViewById<BigVAvatar>(R.id.avatar).bindUrl(anchor.user?.avatar, anchor.user?.vipType, false, false, anchor.user?.pendantImage)
            findViewById<TextView>(R.id.tv_anchor_name).text = anchor.user?.nickname ?: ""
            // A missing description falls back to a placeholder notice, so the label never shows a
            // null.
            val noticeText = (anchor.description ?: "暂无公告")
            findViewById<TextView>(R.id.tv_anchor_notice).text = "直播公告：$noticeText"
            bindAnchor(anchor)

            loadPermissions(anchor.user?.userId ?: "")
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_anchor_follow).setOnClickListener {
            listener?.onFollowClicked()
        }

        findViewById<TextView>(R.id.tv_anchor_home).setOnClickListener {
            listener?.onHomeClicked()
        }

        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            showReportDialog()
        }

        // Chat fires only once an anchor has been stored; before that a tap does nothing.
        findViewById<TextView>(R.id.tv_anchor_chat).setOnSafeClick {
            anchor?.also {
                listener?.onChatClicked(it)
            }
        }
    }

    // Report target: the explicitly set id, else the live room id or the replay id
    private fun getAnchorId(): Int {
        // Elvis binds tighter than the comparison, so this reads (length ?: 0) > 0. For example,
        // userId "123" gives 123 even while the room is living. toInt throws if userId is not
        // numeric.
        val anchorId: Int? = when {
            userId?.length ?: 0 > 0 -> {
                userId?.toInt()
            }
            anchor?.isLiving() == true -> {
                anchor?.id
            }
            else -> {
                anchor?.tape?.id
            }
        }
        // When none of the branches yields an id, the report is sent with id 0.
        return anchorId ?: 0
    }

    private fun getTargetType(): String {
        // "room" is returned only when no userId is set and the anchor is living, which matches
        // the branch in getAnchorId that yields anchor.id. Every other case is reported as "tape".
        return if (userId.isNullOrBlank() && anchor?.isLiving() == true) "room" else "tape"
    }

    private fun configureWindow() {
        setCanceledOnTouchOutside(true)
        // A transparent window background lets the layout's own shape show. The bottom gravity
        // with width MATCH_PARENT and WRAP_CONTENT height makes the dialog a bottom sheet.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun bindAnchor(anchor: NLiveAnchor) {
        bindCertificate(anchor)
        bindFollowCount(anchor)
        bindFansCount(anchor)
        bindGiftCount(anchor)
        bindContentCount(anchor)
        // A null user or a null isFollowed counts as not followed.
        bindFollowState(anchor.user?.isFollowed == true)
    }

    private fun bindCertificate(anchor: NLiveAnchor) {
        val text = anchor.author?.vipCertification ?: ""
        // The certificate row is hidden when the text is empty, and the practice number line is
        // hidden when its value is null or empty.
        findViewById<LinearLayout>(R.id.ll_anchor_certificate).setViewVisible(text.isNotEmpty())
        findViewById<TextView>(R.id.tv_anchor_certificate).text = text
        if (anchor.author?.practiceNo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_anchor_number).hideView()
        } else {
            findViewById<TextView>(R.id.tv_anchor_number).showView()
            findViewById<TextView>(R.id.tv_anchor_number).text =  "执业编号: ${anchor.author?.practiceNo}"
        }
    }

    private fun bindGiftCount(anchor: NLiveAnchor) {
        findViewById<TextView>(R.id.tv_anchor_gift_count).text =
            anchor.giftCount.formatTenThousands()
    }

    private fun bindFansCount(anchor: NLiveAnchor) {
        findViewById<TextView>(R.id.tv_anchor_fans_count).text = anchor.getShowFansCount().formatTenThousands()
        // The fans title comes from the anchor, so the label can change together with the count.
        findViewById<TextView>(R.id.tv_fans_title).text = anchor.getShowFansTitle()
    }

    private fun bindContentCount(anchor: NLiveAnchor) {
        findViewById<TextView>(R.id.tv_anchor_content_count).text = anchor.contentCount.formatTenThousands()
    }

    private fun bindFollowCount(anchor: NLiveAnchor) {
        findViewById<TextView>(R.id.tv_anchor_follow_count).text = anchor.followCount.formatTenThousands()
    }

    private fun bindFollowState(isFollowed: Boolean) {
        // Both states use 18dp text. Only the wording, the colour and the typeface differ: grey
        // and normal when followed, orange and the custom face when not.
        if (isFollowed) {
            findViewById<TextView>(R.id.tv_anchor_follow).run {
                text = "已关注"
                setTextColor(this@LiveAnchorDialog.context.getResources().getColor(R.color.color_cccccc))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        } else {
            findViewById<TextView>(R.id.tv_anchor_follow).run {
                text = "关注"
                setTextColor(this@LiveAnchorDialog.context.getResources().getColor(R.color.color_FFA140))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setTypeface(FontFaces.getAlibabaPuhuitiTypeface(this@LiveAnchorDialog.context))
            }
        }
    }

    private fun showReportDialog() {
        val dialog = ReportDialog(mContext).apply {
            setListener { reason ->
                sendReport(reason) {
                    AppToast.showToast("举报成功")
                    // Inside apply, this is the ReportDialog, so a successful report closes only
                    // the report dialog, not the anchor card.
                    this.dismiss()
                }
            }
        }
        dialog.show()
    }

    private fun sendReport(reason: String?, onSuccess: () -> Unit) {
        val body = hashMapOf<String, Any>(
            "targetType" to getTargetType(),
            "targetId" to getAnchorId(),
            "reason" to (reason ?: "")
        )
        // Disposing the earlier request means only the latest report can run onSuccess.
        disposable?.dispose()
        disposable = ApiManager.getRelationApi().postReport(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onFailure(code: Int, errorMsg: String?) {
                    super.onFailure(code, errorMsg)
                    // The base class handles the failure first. A toast appears only when the
                    // server sends a non-blank message.
                    if(!errorMsg.isNullOrBlank()) {
                        AppToast.showToast(errorMsg)
                    }
                }
                override fun onData(data: Optional<Any>) {
                    // Any successful response counts as success; the payload is not inspected.
                    onSuccess()
                }
            })
    }

    private fun loadPermissions(targetUserId: String) {
        // Disposing the earlier request keeps a late response for a previous anchor from toggling
        // the chat group.
        permissionsDisposable?.dispose()
        permissionsDisposable = ApiManager.getRelationApi().getAuthorPermissions(targetUserId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<AuthorPermissions>() {
                override fun onData(data: Optional<AuthorPermissions>) {
                    val permissions = data.orNull()
                    // CHAT is compared with true, so both a null CHAT and missing permissions hide
                    // the chat group.
                    findViewById<Group>(R.id.group_author_chat)?.setViewVisible(permissions != null && permissions.CHAT == true)
                }
            })
    }
}
