/*
 * Wraps one FloatingButtonItem in the AlmightyItemModule base and passes style on as layoutStyle.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.main.LayoutStyle

class FloatingButtonModule(
    id: Long? = null,
    title: String? = null,
    item: FloatingButtonItem? = null,
    style: LayoutStyle? = null
) : AlmightyItemModule<FloatingButtonItem>(id, layoutStyle = style, title = title, item = item) {

    /**
     * Because the null check short-circuits, item!! only runs once item is known to be non-null.
     */
    fun isEmpty() = item == null || item!!.isEmpty()
}
