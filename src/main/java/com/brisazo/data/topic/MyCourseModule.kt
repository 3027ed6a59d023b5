/*
 * Course list module whose name is passed up as the title; isEmpty is true for a null or empty
 * list.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule

class MyCourseModule(
    id: Long? = null,
    name: String? = null,
    visible: Boolean? = null,
    list: List<MyCourseItem>? = null
) : AlmightyListModule<MyCourseItem>(
    id = id,
    title = name,
    list = list
) {
    fun isEmpty(): Boolean {
        return list.isNullOrEmpty()
    }
}
