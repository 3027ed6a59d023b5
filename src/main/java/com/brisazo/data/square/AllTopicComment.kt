/*
 * Wraps a read-only list of NewComment items in a single holder.
 */
package com.brisazo.data.square

import com.brisazo.data.user.NewComment

class AllTopicComment(
    val list: List<NewComment>
)
