/*
 * Calls the presenter makes on its fragment: loading, empty and error states, paging results, list
 * setup and the camera dialog.
 */
package com.brisazo.vision.vsnapp.shot

import com.brisazo.data.ActivityData
import com.belromex.mvpframework.view.BaseView

interface ShotView : BaseView {
    fun openCamera(from: String, activityId: Int? = null)
    fun showLoadError()
    fun onActivitiesLoaded(data: ActivityData?)
    fun hideLoading()
    fun showEmpty()
    fun showLoading()
    fun setupRecyclerView(shotAdapter: ShotAdapter)
}
