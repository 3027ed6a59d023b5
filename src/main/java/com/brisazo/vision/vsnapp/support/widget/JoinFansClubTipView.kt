/*
 * Shows a banner saying that a user joined a fans club, plays a pulse animation on it and then
 * hides it. setData shows a tip at once when the view is hidden. While a tip is visible, the view
 * keeps at most one pending entry in data, and the animation's end listener shows that entry next.
 * selfJoined marks the pending entry as a self-join, so later entries cannot replace it until it
 * has been shown.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.LiveUserJoinFansClubData
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.createSlowAlphaPulseSet

class JoinFansClubTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private var selfJoined = false

    init {
        inflateLayout(context)
    }

    private var data: LiveUserJoinFansClubData? = null

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_join_fans_club_tip, this)
        hide()
    }

    /**
     * Returns true when the incoming entry must not overwrite data. That happens when a self-join
     * is already pending, or when this entry is itself a self-join and is stored as the pending
     * one.
     */
    private fun tryMarkSelfJoin(info: LiveUserJoinFansClubData?): Boolean {
        if (selfJoined) {
            return true
        }
        if (info?.isSelfJoin == true) {
            selfJoined = true
            data = info
            return true
        }
        return false
    }

    private fun showJoinTip(info: LiveUserJoinFansClubData) {
        show()
        if (info.isSelfJoin == true) {
            // Showing a self-join clears the flag so the next entry can be queued again.
            selfJoined = false
        }
        val joinTxt = "${info.nickname}加入了${info.fansClub?.name}"
        findViewById<TextView>(R.id.tv_join_fans_club_tip)?.text = joinTxt
        findViewById<BigVAvatar>(R.id.bva_user_avatar)?.let {
            it.setAvatarBorderWidth(0)
        }

        findViewById<BigVAvatar>(R.id.bva_user_avatar)?.bind(info.avatar, 0, false)
        createSlowAlphaPulseSet(this).apply {
            addListener(AnimatorCallbackListener().apply {
                setEndListener {
                    hide()
                    // The end listener shows the pending entry, which starts a new animation. data
                    // is cleared only after that call returns.
                    data?.apply {
                        showJoinTip(this)
                        data = null
                    }
                }
            })
            start()
        }
    }

    fun setData(info: LiveUserJoinFansClubData?) {
        info ?: return
        if (isViewVisible()) {
            if (tryMarkSelfJoin(info)) {
                return
            }
            // A plain entry overwrites any earlier pending one, so only the latest entry waits.
            data = info
        } else {
            showJoinTip(info)
        }
    }

    fun reset() {
        data = null
        selfJoined = false
        clearAnimation()
    }

}
