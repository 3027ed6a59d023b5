/*
 * Holds a nullable list of comments, each entry a NewComment.
 */
package com.brisazo.data.square

import com.brisazo.data.user.NewComment

class PointComment {
    var list: List<NewComment>? = null
}
