/*
 * A large-image ad module; isEmpty is true when item is null or both image and jumpUrl are null or
 * blank.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule

class LargeImageAdModule(
    id: Long? = null,
    item: LargeImageItem? = null
) : AlmightyItemModule<LargeImageItem>(id = id, item = item) {

    fun isEmpty(): Boolean {
        return item == null || (item!!.image.isNullOrBlank() && item!!.jumpUrl.isNullOrBlank())
    }
}
