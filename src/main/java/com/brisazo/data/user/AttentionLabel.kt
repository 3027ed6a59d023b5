/*
 * Represents a followed tag, and every getter replaces null with a default, so reads never return
 * null.
 */
package com.brisazo.data.user

class AttentionLabel {

     var createdAt: String? = null
     get() = field ?: ""
     var id: Int? = null
     get() = field ?: 0
     var tag: Tag? = null
     get() = field ?: Tag()
     var tagId: String? = null
     get() = field ?: ""
     var userId: String? = null
     get() = field ?: ""
     var isFollowed: Boolean? = null
     get() = field ?: false

}
