/*
 * A full-width popup that shows one user's avatar and nickname with a close button and a follow
 * button. Callers set sourceId and trackProps, call setUser and then show it. Showing records a
 * tracking event when sourceId is not blank. Tapping follow hands the user to
 * AttentionPopups.followUser and records a click event. After a successful follow, setFollowState
 * changes the button text and the popup is dismissed.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.data.user.CommentUser
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar

class UserAttentionPopupWindow : SafePopupWindow {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_user_attention, null)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        initViews()
    }

    var sourceId: String? = null
    var trackProps: Map<String, Any>? = null
    private var user: CommentUser? = null

    /**
     * The class has no primary constructor, so these initializers run before the secondary
     * constructor body. initViews therefore assigns the views after they are set to null, not
     * before.
     */
    private var avatar: BigVAvatar? = null
    private var nicknameView: TextView? = null
    private var attentionButton: TextView? = null

    fun setUser(user: CommentUser?) {
        this.user = user
        bindUser()
    }

    private fun initViews() {
        avatar = contentView.findViewById(R.id.avatar)
        nicknameView = contentView.findViewById(R.id.nickname)
        attentionButton = contentView.findViewById(R.id.attention_button)
        animationStyle = R.style.userAttentionPopupAnimation

        contentView.findViewById<View>(R.id.close_button).setOnClickListener {
            dismiss()
        }
        // Taps are wrapped in debounceClick with a 1000 ms window. The click event is recorded
        // right after follow starts, not after it succeeds.
        attentionButton?.debounceClick(1000L) {
            follow()
            
            // 埋点：点击关注主播
            val eventBuilder = EventBuilder("NativeAppClick")
            eventBuilder.setEventName("点击关注播主")
            eventBuilder.setTitle(sourceId!!)
            eventBuilder.putAll(trackProps)
            eventBuilder.track3()
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        
        // 埋点：关注引导显示在屏幕上
        trackAutoShow()
    }
    
    private fun trackAutoShow() {
        if (!sourceId.isNullOrBlank()) {
            val eventBuilder = EventBuilder("AutoAppClick")
            eventBuilder.setTitle(sourceId!!)
            eventBuilder.setEventName("关注引导显示在屏幕上")
            eventBuilder.putAll(trackProps)
            eventBuilder.track3()
        }
    }

    fun setFollowState(isFollow: Boolean) {
        attentionButton?.text = if (isFollow) {
            "已关注"
        } else {
            "关注"
        }
    }

    private fun follow() {
        val user = user ?: return
        AttentionPopups.followUser(this, user)
    }

    private fun bindUser() {
        // After setUser(null), the nickname text is cleared and null avatar values are passed to
        // bind.
        avatar?.bind(user?.avatar, user?.vipType, false)
        nicknameView?.text = user?.nickname
    }
}
