/*
 * Callbacks the cover presenter drives: loading around extraction and the resulting cover path.
 */
package com.brisazo.vision.vsnapp.creator.selectcover

import com.belromex.mvpframework.view.BaseView

interface SelectVideoCoverView : BaseView {
    fun onPageHidden()
    fun showLoading3()
    fun hideLoading3()
    fun showSelectedCover(coverPath: String?, isFromEdit: Boolean)
}
