/*
 * Provides a load-more footer for the SmartRefresh layout that shows a fixed inflated layout and
 * draws nothing of its own. It tells the refresh layout to translate it along with the content,
 * refuses horizontal drag and the no-more-data state, and leaves every drag, state and color
 * callback empty.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.brisazo.vision.vsnapp.R

class SmartRefreshFooter(context: Context) : LinearLayout(context), RefreshFooter {

    init {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        // Inflating with this as the root adds the layout's views directly as children of this
        // LinearLayout, which is why getView can return this.
        LayoutInflater.from(context).inflate(R.layout.layout_smart_refresh_footer, this)

    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // The fixed layout has no "no more data" state to show.
        return false
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, bottomHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Returned on every finish, whether or not it succeeded; the refresh layout reads it as
        // the duration of the finish animation in milliseconds.
        return 1000
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

}
