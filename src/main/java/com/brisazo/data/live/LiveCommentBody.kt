/*
 * Carries a live comment's target, optional content, parent id and author flag, with empty
 * defaults.
 */
package com.brisazo.data.live

import com.brisazo.data.video.LiveCommentParam

data class LiveCommentBody(
        var targetType: String = "",
        var targetId: String = "",
        var content: LiveCommentParam? = null,
        var parentId: Int = 0,
        var isAuthor: Boolean = false
)
