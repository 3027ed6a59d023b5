/*
 * Lists points on the square home page. Every content row, whatever its view type, inflates
 * item_point_square_home and gets a SquareHomePointHolder. Each holder carries the adapter's
 * PageData, of type SQUARE_HOME, with the given page title. The holder gates the selected flag,
 * live state and top label on showSelected, showLiving and showTop.
 */
package com.brisazo.vision.vsnapp.square.point

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.NewComment
import com.brisazo.vision.vsnapp.R

/**
 * 广场首节点适配器
 *
 * @param pageTitle Sensors页面标题
 */
class SquareHomePointAdapter(
    pageTitle: String
) : CommonPointAdapter(PageData(
    PageType.SQUARE_HOME,
    pageTitle
)) {

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_point_square_home, parent, false)
        return SquareHomePointHolder(view, pageData)
    }

    /**
     * 广场首节点观点 ViewHolder
     */
    open class SquareHomePointHolder(
        containerView: View,
        pageData: PageData,
    ) : PointViewHolder(
        containerView, pageData,
        ) {

        override fun canShowSelected(): Boolean = showSelected
        override fun isLivingEnabled(): Boolean = showLiving

        /**
         * The top label needs both showTop and an isTop() result of exactly true; a null result
         * counts as not top.
         */
        override fun isTopComment(data: NewComment): Boolean {
            // 仅在允许置顶时显示置顶标签
            return showTop && data.isTop() == true
        }

        fun isPinnedPosition(position: Int): Boolean = false

        fun isCompactLayout(): Boolean = true
    }
}
