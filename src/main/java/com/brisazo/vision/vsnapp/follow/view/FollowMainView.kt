/*
 * Receives the follow count, plus the progress and load-failure states for loading it.
 */
package com.brisazo.vision.vsnapp.follow.view

import com.belromex.mvpframework.view.BaseView

/**
 * 关注视图接口
 */
interface FollowMainView : BaseView {
    fun showProgress()
    fun showFollowNumber(count: Int)
    fun showLoadFailed()
}
