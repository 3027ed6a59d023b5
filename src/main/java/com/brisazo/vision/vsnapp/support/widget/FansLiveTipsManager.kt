/*
 * Queues fan-arrival notifications for one bound FansLiveTipsView so a new tip does not restart an
 * animation that is playing. The view's start and end callbacks toggle paused. While paused, at
 * most one notification is held, and the end callback shows it.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.live.NLiveNotify
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.me.UserHelper

/**
 * 管理 飞屏（粉丝来了）的展示队列和防遮挡。
 * View 通过动画生命周期回调通知本类，本类控制队列排空时机。
 */
class FansLiveTipsManager {

    private var tipsView: FansLiveTipsView? = null
    private var pendingNotify: NLiveNotify? = null
    private var paused = false

    /**
     * 绑定 FansLiveTipsView 并注册动画生命周期回调。
     */
    fun bindView(view: FansLiveTipsView) {
        tipsView = view
        view.setOnAnimStart { paused = true }
        view.setOnAnimEnd {
            paused = false
            drainNotify()
        }
    }

    /**
     * 收到粉丝飞屏通知。
     * 动画播放中则暂存最后一条通知。
     */
    fun onNotify(data: NLiveNotify) {
        if (paused) {
            //正在播放动画，存一份最新的，最多一份，多了丢弃,不能是自己来了
            if (pendingNotify != null && pendingNotify?.user?.userId == UserHelper.user.userId) {
                return
            }
            pendingNotify = data
        } else {
            showTip(data)
        }
    }

    private fun drainNotify() {
        val data = pendingNotify ?: return
        showTip(data)
    }

    private fun showTip(data: NLiveNotify) {
        // Cleared first so a held notification plays only once; with no bound view the data is
        // simply discarded.
        pendingNotify = null
        tipsView?.let { view ->
            view.setContent(
                data.user?.fansClub?.name ?: "",
                "${data.user?.nickname}来了",
                data.fansLevel,
            )
            view.showView()
            view.play()
        }
    }

}
