/*
 * Sends nothing back: the response to a like request is received and ignored.
 */
package com.brisazo.vision.vsnapp.search.presenter

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * 点赞观点的回调，返回结果不做处理
 */
internal class LikeCommentCallback : ResultSingleObserver<Any>() {
    override fun onData(value: Optional<Any>) = Unit
}
