/*
 * Extends LiveRoomView with the calls a live room's overlay needs: mega gift banners, results and
 * queueing, gift animation, red-packet tasks, goods and link cards, the countdown, recommended
 * authors, the room notice and mute state. The later members are callbacks for taps in the room's
 * panels.
 */
package com.brisazo.vision.vsnapp.live.room.view2

import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveRecommendAuthor
import com.brisazo.data.live.MegaGift

interface LiveRoomActionView : LiveRoomView {
    fun hideChat()

    fun showMegaGiftBanner(data: MegaGift)

    fun hideMegaGiftBanner(gift: MegaGift)

    fun showMegaGiftResult(data: MegaGift)

    fun showMegaGiftQueued(data: MegaGift)

    fun showGiftAnimation(data: LiveGift)

    fun hideMegaGift()

    fun setMuted(isMute: Boolean)

    fun showHbTask(task: HbTaskData)

    fun hideHbTask()

    /**
     * Returns null when the view has no task id to give.
     */
    fun getHbTaskIdForSendCoin(): Int?

    fun showGoodsPanel()

    fun hideGoodsPanel()

    fun showGoodsCard(card: LiveGoodsData)

    fun showLinkPanel()

    fun hideLinkPanel()

    fun showLinkCard(card: LiveLinkData)

    fun updateLinkCard(card: LiveLinkData)

    fun closeRedPacket()

    fun showRoomNotice()

    fun resetCountdown()

    fun hideCountdown()

    fun showRecommendAuthor(data: LiveRecommendAuthor)

    fun updateRecommendAuthor(data: LiveRecommendAuthor)

    fun hideRecommendAuthor()

    fun hideRecommend()

    /**
     * Redeclaring this member without a body makes it abstract again. Every implementer of this
     * interface must therefore supply its own follow prompt instead of inheriting LiveRoomView's
     * empty default.
     */
    override fun showFollowTip()

    // The room panels' taps, which the control view hands on to the room page.
    fun exitLiveRoom()

    fun onBarrageSwitch(open: Boolean)

    fun onCommentClick()

    fun onDanmuClick()

    fun onFansClubClick()

    fun onFollowClick()

    fun onGiftClick()

    fun onLuckyMoneyClick(data: HbTaskData)

    fun onShareClick()

    fun onAnchorAvatarClick()

    fun onAnchorFollowClick()

    fun onAnchorRankClick()

    fun onAudienceRankClick()

    fun onBarrageClick()

    fun onFansClubInfoClick()

    fun onRecommendAuthorClick(data: LiveRecommendAuthor)

    fun onRecommendAuthorFollow(data: LiveRecommendAuthor)

    fun onRootViewClick()

    fun onWishClick()

    fun showCommentInput()

    fun showLiveProgram()

    fun showLuckyDraw()

    fun switchToVideoPlay()
}
