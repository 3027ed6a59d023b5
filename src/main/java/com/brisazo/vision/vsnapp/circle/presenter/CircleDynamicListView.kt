/*
 * Callbacks for a list of circle posts: replace or append a page, show empty, and update one post
 * after deletion, a like or a count change.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicList
import com.belromex.mvpframework.view.PageStateView

interface CircleDynamicListView : PageStateView {
    fun showDynamic(circleDynamic: CircleDynamic)
    fun appendDynamicList(list: CircleDynamicList)
    fun showDynamicEmpty()
    fun showDynamicList(list: CircleDynamicList)
    fun showDynamicDeleted(circleDynamic: CircleDynamic, message: String)
    /**
     * The meaning of type is fixed by the caller.
     */
    fun updateDynamicCount(dynamic: CircleDynamic, type: Int)
    fun showDynamicLike(circleDynamic: CircleDynamic, isLiked: Boolean)
}
