/*
 * Shows the linked anchor's avatar, nickname and follow button, placed below a video area whose
 * height is derived from the screen width. setData stores the link data and redraws; the view
 * hides itself when there is no data or the data is not linking. Clicks on the whole view or the
 * follow icon pass the stored data to onClickListener, and do nothing while either is null.
 * updateFollowState changes the follow icon and the nickname only when the given userId matches
 * the stored user.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.LiveLinkData
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.WidgetLiveRoomLinkAnchorInfoBinding
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis

class LiveRoomLinkAnchorInfoView @JvmOverloads
constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(mContext, attrs, defStyleAttr) {


    private var binding: WidgetLiveRoomLinkAnchorInfoBinding? = null
    // Read when a click happens, so clicks use the latest data passed to setData.
    private var linkData: LiveLinkData? = null

    var onClickListener: LinkAnchorClickListener? = null

    init {
        binding = WidgetLiveRoomLinkAnchorInfoBinding.inflate(LayoutInflater.from(mContext), this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // A click anywhere on this view reports onInfoClick with the current link data.
        setClickListener {
            onClickListener?.apply {
                linkData?.apply {
                    onInfoClick(this)
                }
            }
        }

        // The follow icon has its own handler, so a tap on it reports onFollowClick.
        binding?.followIcon?.apply {
            setClickListener {
                onClickListener?.apply {
                    linkData?.apply {
                        onFollowClick(this)
                    }
                }
            }
        }
    }

    fun setData(linkData: LiveLinkData?) {
        this.linkData = linkData
        updateView(this.linkData)
    }

    private fun updateView(value: LiveLinkData?) {

        // Null data or data that is not linking hides the view, without changing layout params or
        // bindings.
        if (value == null || !value.isLinking()) {
            hide()
        } else {
            // The margin is changed only when the parent is a ConstraintLayout; otherwise the view
            // is still shown at its current position.
            val params = layoutParams as? ConstraintLayout.LayoutParams
            params?.apply {
                val topMargin = DensityUtils.dp2px(VisionApplication.getInstance(), 74f)
                // On API 17 and above the real display metrics are used; older versions fall back
                // to the resources' display metrics.
                val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    val dm = DisplayMetrics()
                    (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                            .defaultDisplay
                            .getRealMetrics(dm)
                    dm.widthPixels
                } else {
                    mContext.resources.displayMetrics.widthPixels
                }
                // Integer math, left to right: with a 1080 px wide screen and 74 dp as 222 px at
                // density 3, 1080 / 2 * 16 / 9 = 960, so the top margin is 222 + 960 - height. The
                // view's bottom then sits at the bottom of a 9:16 area half the screen wide,
                // starting 74 dp down. Before the first layout, height is 0.
                this.topMargin = topMargin + screenWidth / 2 * 16 / 9 - this@LiveRoomLinkAnchorInfoView.height

            }
            params?.let { setLayoutParams(it) }

            show()

            binding?.avatar?.bindUrl(value.user?.avatar, value.user?.vipType, false)

            // A missing user or a missing followed flag counts as not followed.
            val isFollowed = value.user?.followed ?: false

            // value is the data just stored, so the userId check in updateFollowState passes, even
            // when both ids are null.
            updateFollowState(isFollowed, value?.user?.userId)

            updateNickname()
        }

    }

    // Updates for any other user are ignored. A match hides the follow icon once followed, writes
    // the state back into the stored data and recomputes the nickname.
    fun updateFollowState(followed: Boolean, userId: String?) {
        if (userId == linkData?.user?.userId) {
            binding?.followIcon?.setVisible(!followed)
            linkData?.user?.followed = followed
            updateNickname()
        }
    }

    // Followed users get a nickname limit of 8 characters. Unfollowed users, whose follow icon is
    // visible, get a limit of 6.
    private fun updateNickname() {
        val isFollowed = linkData?.user?.followed ?: false
        val nickName = linkData?.user?.nickname
        binding?.nickName?.text = if (isFollowed) {
            nickName?.substringWithEllipsis(8)
        } else {
            nickName?.substringWithEllipsis(6)
        }
    }

    // Both callbacks receive the link data that was stored when the click happened.
    interface LinkAnchorClickListener {

        fun onInfoClick(data: LiveLinkData)

        fun onFollowClick(data: LiveLinkData)

    }
}
