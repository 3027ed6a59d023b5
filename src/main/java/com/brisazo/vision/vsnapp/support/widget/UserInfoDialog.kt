/*
 * Shows a bottom sheet dialog with a user's avatar, name, follow and fan counts, a follow button
 * and, for room managers, two mute buttons. onCreate sets the layout, window and click handlers,
 * and bind then fills the views. Because bind looks up views by id, it needs the content view set
 * first. updateForbidden records the rendered mute state in forbidState through the show methods,
 * and the mute click handlers read it to choose a Listener callback. Clicks only report through
 * Listener, so the caller must push any result back with updateFollowState or setBlockedType.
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
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.Group
import com.brisazo.data.live.CurUser
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import org.jetbrains.anko.textColor

/**
 * mContext is kept for the colour lookups in the show methods, and themeRes defaults to
 * CommonDialogTheme.
 */
class UserInfoDialog(private val mContext: Context, @StyleRes themeRes: Int = R.style.CommonDialogTheme) : Dialog(mContext, themeRes) {

    /**
     * When listener is null, every click does nothing.
     */
    var listener: Listener? = null
    private var anchorInfo: AnchorInfo? = null
    private var curUser: CurUser? = null
    /**
     * Starts as NORMAL and changes only when showNormal, showOnceForbidden or showAlwaysForbidden
     * runs.
     */
    private var forbidState = ForbidState.NORMAL

    /**
     * ONCE matches blockedType 1, ALWAYS matches blockedType 2, and NORMAL covers any other value.
     */
    enum class ForbidState {
        NORMAL, ONCE, ALWAYS
    }

    interface Listener {
        fun onFollowClick()

        fun onHomeClick()

        fun onCancelForbidden(anchorInfo: AnchorInfo)

        fun onForbidOnce(anchorInfo: AnchorInfo)

        fun onForbidAlways(anchorInfo: AnchorInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_info)
        setupWindow()
        initClickListeners()
    }

    /**
     * Does nothing before bind, because anchorInfo is still null. For example, passing 2 stores
     * the value and renders showAlwaysForbidden, provided canManage() holds.
     */
    fun setBlockedType(type: Int) {
        anchorInfo?.blockedType = type
        anchorInfo?.let { updateForbidden(it) }
    }

    /**
     * Updates from other users are ignored. If both userId and anchorInfo are null, the ids
     * compare equal, so the button is redrawn while nothing is stored.
     */
    fun updateFollowState(isFollowed: Boolean, userId: String?) {
        if (userId == anchorInfo?.userId) {
            anchorInfo?.isFollowed = isFollowed
            updateFollowButton(isFollowed)
        }
    }

    /**
     * A null curUser makes canManage false, which hides the mute controls.
     */
    fun bind(anchorInfo: AnchorInfo, curUser: CurUser?) {
        this.anchorInfo = anchorInfo
        this.curUser = curUser
        val avatarFrameWithIdentity: BigVAvatar = findViewById(R.id.avatar)
        with(anchorInfo) {
            avatarFrameWithIdentity.bind(
                this.avatar,
                this.vipType,
                false,
                pendantUrl = this.pendantImage
            )
        }
        findViewById<TextView>(R.id.tv_anchor_name).run {
            // A null nickname is shown as an empty string.
            text = anchorInfo.nickname ?: ""
        }
        updateFollowsCount(anchorInfo)
        updateFansCount(anchorInfo)
        updateFollowButton(anchorInfo.isFollowed)
        updateForbidden(anchorInfo)
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.tv_anchor_follow).setOnClickListener {
            listener?.onFollowClick()
        }
        findViewById<TextView>(R.id.tv_anchor_home).setOnClickListener {
            listener?.onHomeClick()
        }
        with(findViewById<TextView>(R.id.tv_forbidden_once)) {
            throttleClick {
                // In ONCE or ALWAYS this button only acts as a label. Both mute callbacks also
                // need listener and anchorInfo to be set.
                if (forbidState == ForbidState.NORMAL) {
                    listener?.let { anchorInfo?.let { t -> it.onForbidOnce(t) } }
                }
            }
        }
        with(findViewById<TextView>(R.id.tv_forbidden_always)) {
            throttleClick {
                // This button toggles: from NORMAL it requests a permanent mute, and from ONCE or
                // ALWAYS it requests that the mute be cancelled.
                if (forbidState == ForbidState.NORMAL) {
                    listener?.let { anchorInfo?.let { t -> it.onForbidAlways(t) } }
                } else {
                    listener?.let { anchorInfo?.let { t -> it.onCancelForbidden(t) } }
                }
            }
        }
    }

    private fun setupWindow() {
        this.setCanceledOnTouchOutside(true)
        val window = this.window
        // Replaces the default window background with a transparent one, then pins the dialog to
        // the bottom at full width with its height wrapping the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun isAlwaysBlocked(info: AnchorInfo) =
        info.blockedType == 2

    private fun isOnceBlocked(info: AnchorInfo) =
        info.blockedType == 1


    /**
     * This is true only if the viewer is a room manager, the viewer is not blocked, and the target
     * is not a room manager. A null curUser gives false, and a null target isRoomManager counts as
     * false.
     */
    private fun canManage() = curUser?.isRoomManager == true && curUser?.isBlocked != true && !(anchorInfo?.isRoomManager?:false)

    /**
     * When management is not allowed, the method returns after hiding the group, so forbidState
     * keeps its last value. The ONCE check runs before the ALWAYS check.
     */
    private fun updateForbidden(info: AnchorInfo) {
        anchorInfo = info
        val forbiddenGroup: Group = findViewById(R.id.group_forbidden)
        forbiddenGroup.setVisibleIf(canManage())
        if (!canManage()) {
            return
        }
        when {
            isOnceBlocked(info) -> showOnceForbidden()
            isAlwaysBlocked(info) -> showAlwaysForbidden()
            else -> showNormal()
        }
    }

    private fun updateFansCount(info: AnchorInfo) {
        findViewById<TextView>(R.id.tv_anchor_fans_count).text =
            info.fansCount.formatTenThousands()

    }

    /**
     * A followed user gets grey text in the default typeface, and an unfollowed user gets orange
     * text in a custom typeface. Both use 18dp, so switching states never changes the size.
     */
    private fun updateFollowButton(isFollowed: Boolean) {
        if (isFollowed) {
            findViewById<TextView>(R.id.tv_anchor_follow).run {
                text = "已关注"
                setTextColor(this@UserInfoDialog.context.resources.getColor(R.color.color_cccccc))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        } else {
            findViewById<TextView>(R.id.tv_anchor_follow).run {
                text = "关注"
                setTextColor(this@UserInfoDialog.context.resources.getColor(R.color.color_FFA140))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
                typeface = FontFaces.getAlibabaPuhuitiTypeface(this@UserInfoDialog.context)
            }
        }
    }

    private fun updateFollowsCount(info: AnchorInfo) {
        findViewById<TextView>(R.id.tv_anchor_follow_count).text =
            info.followsCount.formatTenThousands()
    }

    /**
     * In ALWAYS state the once button is greyed out and the always button becomes a cancel action.
     */
    private fun showAlwaysForbidden() {
        forbidState = ForbidState.ALWAYS
        findViewById<TextView>(R.id.tv_forbidden_once).text =
            "永久禁言中"
        findViewById<TextView>(R.id.tv_forbidden_always).text =
            "取消禁言"
        findViewById<TextView>(R.id.tv_forbidden_once).textColor =
            mContext.resources.getColor(
                R.color.color_999999
            )
        findViewById<TextView>(R.id.tv_forbidden_always).textColor =
            mContext.resources.getColor(
                R.color.color_E9940C
            )
    }

    /**
     * Matches the ALWAYS look except for the once label, so a cancel tap works the same from
     * either muted state.
     */
    private fun showOnceForbidden() {
        forbidState = ForbidState.ONCE
        findViewById<TextView>(R.id.tv_forbidden_once).text =
            "本场禁言中"
        findViewById<TextView>(R.id.tv_forbidden_always).text =
            "取消禁言"
        findViewById<TextView>(R.id.tv_forbidden_once).textColor =
            mContext.resources.getColor(
                R.color.color_999999
            )
        findViewById<TextView>(R.id.tv_forbidden_always).textColor =
            mContext.resources.getColor(
                R.color.color_E9940C
            )
    }

    /**
     * Both buttons are shown in the active colour, and only in this state does the once button
     * send a callback.
     */
    private fun showNormal() {
        forbidState = ForbidState.NORMAL
        findViewById<TextView>(R.id.tv_forbidden_once).text =
            "本场禁言"
        findViewById<TextView>(R.id.tv_forbidden_always).text =
            "永久禁言"
        findViewById<TextView>(R.id.tv_forbidden_once).textColor =
            mContext.resources.getColor(
                R.color.color_E9940C
            )
        findViewById<TextView>(R.id.tv_forbidden_always).textColor =
            mContext.resources.getColor(
                R.color.color_E9940C
            )
    }
}
