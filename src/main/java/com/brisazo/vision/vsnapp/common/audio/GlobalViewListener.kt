/*
 * Callbacks the manager sends as a global container is removed, hidden, shown or reset; the
 * container is nullable except on removal.
 */
package com.brisazo.vision.vsnapp.common.audio

import android.view.ViewGroup

interface GlobalViewListener {
    //有些不需要主动显示隐藏的GlobalViewType可以在其被拿走时做一些通用操作 eg. 释放内存
    fun onViewRemoved(viewTag: GlobalViewType, containerView: ViewGroup)

    fun onViewHidden(viewTag: GlobalViewType, containerView: ViewGroup?)

    fun onViewShown(viewTag: GlobalViewType, containerView: ViewGroup?)

    //如果指定的GlobalViewType在该页面已经显示了，隐藏时要reset的操作，比如integralBall的video绑定就需要在隐藏的时候eject掉视频
    fun onViewReset(viewTag: GlobalViewType, containerView: ViewGroup?)
}
