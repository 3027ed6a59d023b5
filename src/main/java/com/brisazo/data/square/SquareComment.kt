/*
 * Holds a page of comments plus its pager; the list getter returns a new empty list instead of
 * null.
 */
package com.brisazo.data.square

import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Pager

class SquareComment {
    // 评论列表
    var list: List<NewComment>? = null
        get() {
            if (field == null) {
                return arrayListOf()
            }
            return field
        }
    var pager: Pager? = null
}
