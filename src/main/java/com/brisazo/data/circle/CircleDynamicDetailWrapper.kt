package com.brisazo.data.circle

import com.brisazo.data.user.NewComment

/**
 * 圈子动态详情页返回
 *
 * @Description: CircleDynamicDetailWrapper
 */
class CircleDynamicDetailWrapper {
    /**
     *动态实体
     */
    var circleDynamic: CircleDynamic? = null

    /**
     * 评论列表
     */
    var circleDynamicCommentList: CircleDynamicCommentList? = null

    /**
     * 当前定位的评论
     */
    var targetComment: NewComment? = null
}
