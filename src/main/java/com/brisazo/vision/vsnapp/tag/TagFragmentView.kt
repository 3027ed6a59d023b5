/*
 * Callbacks the tag home presenter uses to update the screen: detail and tag info, UGC and follow
 * state, activity id, loading, errors and a failed follow.
 */
package com.brisazo.vision.vsnapp.tag

import com.brisazo.data.tag.TagDetailInfo
import com.belromex.mvpframework.view.BaseView

interface TagFragmentView: BaseView {
    fun setUgc(isUgc: Boolean)
    fun showDetail(detail: TagDetailInfo)
    fun showTagInfo(tagInfo: TagDetailInfo?)
    fun setFollowed(followStatus: Boolean)
    fun setActivityId(id: String?)
    fun onFollowFailed()
    fun showError(code: Int, msg: String?)
    fun showLoading()
}
