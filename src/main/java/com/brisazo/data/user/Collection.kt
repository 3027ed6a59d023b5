/*
 * Describes a user's saved target, with getters replacing nulls by 0, empty strings or a new
 * ShortVideo.
 */
package com.brisazo.data.user

import com.brisazo.data.video.ShortVideo

class Collection {
    var id: Int? = null
        get() = field ?: 0
    var userId: String? = null
        get() = field ?: ""
    var targetType: String? = null
        get() = field ?: ""
    var targetId: String? = null
        get() = field ?: ""
    var target: ShortVideo? = null
        get() = field ?: ShortVideo()
}
