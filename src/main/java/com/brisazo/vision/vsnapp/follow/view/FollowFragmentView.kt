/*
 * Callbacks that FollowFragmentPresenter invokes from its LiveData observers, one for each value:
 * anchor wrapper, follow count, categories and followed anchors.
 */
package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.FollowAnchorInfoWrapper
import com.belromex.mvpframework.view.BaseView

interface FollowFragmentView : BaseView {
    fun showAnchorWrapper(anchor: FollowAnchorInfoWrapper)

    fun showFollowCount(count: Int)

    fun showCategories(category: List<FollowCategory>)

    fun showFollowedAnchors(anchorList: List<FollowAnchorInfo>)
}
