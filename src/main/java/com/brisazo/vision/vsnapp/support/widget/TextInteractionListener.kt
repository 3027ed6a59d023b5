package com.brisazo.vision.vsnapp.support.widget

/**
 * Taps on the like, comment and share actions of a [TextInteractionActionView].
 */
interface TextInteractionListener {
    fun onLikeClick()

    fun onCommentClick()

    fun onShareClick()
}
