/*
 * Wraps one HeadVideo as an AlmightyItemModule, with the name passed as its title.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.main.HeadVideo

class BigVideoCardModule(
    id: Long? = null,
    name: String? = null,
    video: HeadVideo? = null,
) : AlmightyItemModule<HeadVideo>(id, title = name, item = video) {
    /**
     * Empty when no video is set or the video's own isEmpty is true.
     */
    fun isEmpty(): Boolean = item == null || item!!.isEmpty
}
