/*
 * Shows a live-room anchor's nickname, avatar, follow button, a count line and a fans-club prompt,
 * and passes taps to an OnAnchorClickListener together with the bound anchor. Callers bind data
 * through bindAnchor, or through setAnchorInfo, which turns an AnchorInfo into an NLiveAnchor by a
 * Gson JSON round trip and binds it in PROGRAM mode. The bound anchor, the room mode and the
 * updateDataByJoinFansClub flag decide which count text appears and whether the fans-club prompt
 * plays its expand, hold and collapse animation. Follow changes come back in through
 * updateFollowState, which writes to the bound model and refreshes the views.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.belromex.logutil.LogUtil
import kotlinx.android.synthetic.main.widget_live_room_anchor_info.view.*

@NBSInstrumented
class LiveRoomAnchorInfoView @JvmOverloads constructor(
    val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    // Read when a tap happens, so taps before any bind, or after binding null, reach no listener.
    // setFollowStatus writes into this model's user.
    private var anchor: NLiveAnchor? = null
    var onClickListener: OnAnchorClickListener? = null
    // Replaced on every bindAnchor call. LIVE shows the popularity count. PROGRAM shows the fans
    // title and count and always hides the fans-club views.
    var type: RoomMode = RoomMode.LIVE
    // When true, bindAnchor leaves the fans-club views as they are. updateFollowState refreshes
    // them no matter what this flag says.
    private var updateDataByJoinFansClub = false

    // Kept so that hideFansClubViews can cancel the running sequence and playFansClubAnimation can
    // tell whether one is already running.
    private var animatorSet: AnimatorSet? = null

    // TextView.textSize reports pixels, so bindAnchor restores this value with COMPLEX_UNIT_PX.
    private var defaultNameTextSize = 0f

    interface OnAnchorClickListener {
        fun onAnchorClick(anchor: NLiveAnchor)
        fun onFollowClick(anchor: NLiveAnchor)
        fun onFansClubClick()
    }

    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_room_anchor_info, this, true)
        // Must run after inflate, because the synthetic view reference only resolves once the
        // child exists.
        defaultNameTextSize = tv_live_anchor_name?.textSize ?: 0f
        setupClickListeners()
    }

    private fun setupClickListeners() {
        setOnClickListener {
            onClickListener?.let { listener ->
                anchor?.let { anchor ->
                    listener.onAnchorClick(anchor)
                }
            }
        }

        // The follow tap only reports the anchor. The button stays as it is until the caller calls
        // updateFollowState.
        tv_follow.throttleClick {
            onClickListener?.let { listener ->
                anchor?.let { anchor -> listener.onFollowClick(anchor) }
            }
        }
        cl_fans_club_container.throttleClick {
            onClickListener?.onFansClubClick()

        }
        // Children such as the fans-club container may draw outside this view's bounds and
        // padding.
        this.clipChildren = false
        this.clipToPadding = false


    }

    private fun isLiveType(): Boolean {
        return type == RoomMode.LIVE
    }

    private fun isProgramType(): Boolean {
        return type == RoomMode.PROGRAM
    }

    // A null anchor is stored and its mode is kept, but no view changes. Clicks then do nothing.
    fun bindAnchor(anchor: NLiveAnchor?, type: RoomMode = RoomMode.LIVE) {
        this.anchor = anchor
        this.type = type
        anchor?.let {
            val nickname = it.user?.nickname.orEmpty()
            // Nicknames longer than 8 characters get the smaller 9 dp text. Shorter nicknames
            // get the layout's original size back.
            if (nickname.length > 8) {
                tv_live_anchor_name?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)

            } else {
                tv_live_anchor_name?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultNameTextSize)
            }
            tv_live_anchor_name?.text = nickname
            bva_anchor_avatar?.bind(
                it.user?.avatar,
                it.user?.vipType ?: 0,
                false,
                pendantUrl = it.user?.pendantImage
            )
            // In non-LIVE modes this also rewrites the count text, and the else branch below
            // writes it again.
            setFollowStatus(it.user?.isFollowed ?: false)

            if (isLiveType()) {
                setOnlineCount(it.onlineCount.toLong())
                // This 140 dp minimum width is set only in LIVE mode. A later PROGRAM bind does
                // not clear it.
                minimumWidth = DensityUtils.dpToPx(mContext, 140f)
            } else {
                updateOnlineCountText()
            }

            if (!updateDataByJoinFansClub) {
                refreshFansClubState(it.user?.isFollowed ?: false)
            }
        }
    }

    // Called after the follow state changes elsewhere. It updates the follow button, the model and
    // the fans-club prompt together.
    fun updateFollowState(isFollowed: Boolean) {
        setFollowStatus(isFollowed)
        refreshFansClubState(isFollowed)
    }

    // Changes only the model. The views stay as they are until the next refreshFansClubState.
    fun setJoinedFansClub(isJoined: Boolean) {
        this.anchor?.fansClub?.isJoined = isJoined
    }

    fun setUpdateDataByJoinFansClub(updateDataByJoinFansClub: Boolean) {
        this.updateDataByJoinFansClub = updateDataByJoinFansClub
    }

    private fun refreshFansClubState(isFollow: Boolean) {
        // PROGRAM mode never shows the prompt, whatever the follow or club state.
        if (isProgramType()) {
            hideFansClubViews()
            return
        }
        // The fans-club prompt only appears in LIVE mode, for an anchor that has a club the viewer
        // has not joined. It then follows the follow state: it animates when followed and is
        // hidden otherwise. If none of these branches match, the views are hidden.
        if (isLiveType() && anchor?.isHaveFansClub() == true && anchor?.isHaveJoinFansClub() != true) {
            if (isFollow) {
                playFansClubAnimation()
            } else {
                hideFansClubViews()
            }
            return
        }
        // This branch and the fall-through below both hide the views.
        if (anchor?.isHaveJoinFansClub() == true) {
            hideFansClubViews()
            return
        }
        hideFansClubViews()
    }

    private fun hideFansClubViews() {
        // Cancelling first stops pending update listeners from resizing or showing the views after
        // they are hidden.
        animatorSet?.cancel()
        v_place_holder.gone()
        cl_fans_club_container?.gone()
        iv_fans_club_join_tip_icon?.gone()
    }

    /**
     * @param count  是数值，1234
     */
    fun setOnlineCount(count: Long) {
        // The count is formatted by formatTenThousands after the "人气" prefix.
        tv_online_count?.text = "人气 ${(count).formatTenThousands()}"
    }


    // Used outside LIVE mode. It joins the fans title, a space and the count formatted by
    // formatNum.
    private fun updateOnlineCountText() {
        val show = StringBuilder().apply {
            append(anchor?.getShowFansTitle()).append(" ")
            append(anchor?.getShowFansCount()?.formatNum())
        }
        tv_online_count?.text = show.toString()
    }

    private fun playFansClubAnimation() {
        // A repeated refresh while the sequence runs must not restart it. A set that has finished
        // is not running, so a later refresh plays it again.
        if (animatorSet?.isRunning == true) {
            return
        }
        animatorSet?.cancel()
        v_place_holder.visible()
        cl_fans_club_container?.visible()
        iv_fans_club_join_tip_icon?.gone()
        // The container collapses to 36 dp and expands to 96 dp. Both are converted to pixels for
        // the current density.
        val minWidth = DensityUtils.dpToPx(this.context, 36f)
        val maxWidth = DensityUtils.dpToPx(this.context, 96f)

        //初始状态
        val criculWidth = ValueAnimator.ofInt(minWidth, maxWidth).apply {
            // Expand stage: 250 ms of linear width growth from minWidth to maxWidth, with the tip
            // text fading in.
            duration = 250
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator ->
                val currentWidth = valueAnimator.animatedValue as Int
                setViewWidth(currentWidth)
                // Alpha grows with the width past minWidth, divided by the width range, so it
                // reaches 1 at full width. The hold's onEnd later forces it to 1.
                val alpha = (currentWidth - minWidth).toFloat() / (maxWidth - minWidth)
                LogUtil.d("alpha", "width = $currentWidth   maxWidth = $maxWidth   alpha =  $alpha")
                // At density 2, minWidth is 72 px and maxWidth is 192 px. A frame at 132 px gives
                // 60 / 120 = 0.5.
                setTextAlpha(alpha)
            }
        }
        // Hold stage: keeps full width for 2000 ms. Its animated value is unused, and each frame
        // only keeps the tip icon hidden.
        val criculRemind = ValueAnimator.ofInt(0, 2000).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            addUpdateListener {
                iv_fans_club_join_tip_icon?.gone()
            }
            addListener(AnimatorCallbackListener().apply {
                setEndListener {
                    setTextAlpha(1f)
                }
            })
        }
        // Collapse stage: 250 ms back from maxWidth to minWidth. The icon is shown at the start
        // and again after each frame's setViewWidth hides it.
        val criculRecovery = ValueAnimator.ofInt(maxWidth, minWidth).apply {
            duration = 250
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator ->
                val currentWidth = valueAnimator.animatedValue as Int
                setViewWidth(currentWidth)
                iv_fans_club_join_tip_icon?.visible()
            }
            addListener(AnimatorCallbackListener().apply {
                setEndListener {
                    // At the end the text is fully transparent, and only the icon shows on the
                    // collapsed container.
                    setTextAlpha(0f)
                }
                setStartListener {
                    iv_fans_club_join_tip_icon?.visible()
                }
            })
        }

        animatorSet = AnimatorSet().apply {
            // The stages run as expand, hold, then collapse, for about 2500 ms in total.
            play(criculRemind).before(criculRecovery).after(criculWidth)
            start()
        }
    }

    /**
     * 根据关注状态更新显示模式
     */
    private fun setFollowStatus(isFollowed: Boolean) {
        // Writes the state into the bound model, so later refreshes and the next tap's listener
        // see the new value.
        anchor?.user?.let {
            it.isFollowed = isFollowed

        }

        // The follow button appears only while the anchor is not followed.
        tv_follow?.visibleIf(!isFollowed)
        if (!isLiveType()) updateOnlineCountText() // 刷新人气/观看/粉丝数的文案
    }

    private fun setTextAlpha(alpha: Float) {

        tv_fans_club_join_tip?.alpha = alpha
    }


    private fun setViewWidth(width: Int) {

        // The params must be assigned back so that the container is measured and laid out again at
        // the new width.
        val params = cl_fans_club_container.layoutParams
        params.width = width

        cl_fans_club_container.layoutParams = params
        // The join tip icon stays hidden while the width changes on every animation frame. The
        // recovery's update listener shows it again after each width change.
        iv_fans_club_join_tip_icon?.gone()
    }


    /**
     * 通过置顶的anchor信息，构造anchor对象，以重复使用代码
     */
    fun setAnchorInfo(anchorInfo: AnchorInfo) {
        // Binding in PROGRAM mode hides the fans-club prompt and shows the fans title and count.
        bindAnchor(convertToAnchor(anchorInfo), RoomMode.PROGRAM)
    }

    private fun convertToAnchor(anchorInfo: AnchorInfo): NLiveAnchor? {
        // The keys follow NLiveAnchor's JSON field names, so NLiveAnchor's own Gson mapping builds
        // the object.
        val map = hashMapOf(
            "user" to mapOf(
                "nickname" to anchorInfo.nickname,
                "avatar" to anchorInfo.avatar,
                "vipType" to anchorInfo.vipType,
                "pendantImage" to anchorInfo.pendantImage,
                "isFollowed" to anchorInfo.isFollowed,
                "foreignAuthor" to anchorInfo.isForeignAuthor(),
                "fansClubCount" to anchorInfo.getFansClubCount()
            ),
            "fansClub" to mapOf(
                "onOff" to anchorInfo.fansClub?.onOff,
                "isJoined" to (anchorInfo.fansClub?.isJoined)
            ),
            "fansCount" to anchorInfo.fansCount
        )
        // A failure in either serializing or parsing returns null. bindAnchor then stores null and
        // updates no views.
        return try {
            val json = GsonProvider.toJson(map)
            try {
                // A TypeToken carries the full target type to fromJson.
                val type = object : TypeToken<NLiveAnchor>() {}.type
                GsonProvider.gson.fromJson<NLiveAnchor>(json, type)
            } catch (e: Exception) {
                Log.e("GSONParse", "parse json error", e)
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
