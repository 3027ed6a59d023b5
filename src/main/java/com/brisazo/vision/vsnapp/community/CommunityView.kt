package com.brisazo.vision.vsnapp.community

import com.brisazo.data.smallVideo.VideoConfiguration
import com.belromex.mvpframework.view.BaseView

/**
 * Callbacks that CommunityPresenter drives on its view.
 */
interface CommunityView : BaseView {

    fun onVideoConfigLoaded(data: VideoConfiguration, categoryId: Int)

    fun showEmpty()

    fun hideLoading()
}
