/*
 * Describes one course entry; getTags turns the serviceTag strings into label tags and isLiving
 * reads the live flag.
 */
package com.brisazo.data.topic

import com.brisazo.data.CourseStatus
import com.brisazo.data.user.Tag
import com.brisazo.data.video.LabelTag

class MyCourseItem(
    val id: Int? = null,
    val title: String? = null,
    val type: MyCourseType? = null,
    val cover: String? = null,
    val videoCount: Int? = null,
    val jumpUrl: String? = null,
    var serviceStatus: CourseStatus? = null,
    var statusName: String? = null,
    val serviceTag: List<String>? = null,
    val liveStatus: Boolean? = null,
    val name: String? = null
) {
    /**
     * Returns null when serviceTag is null, otherwise a new mutable list that the caller may
     * change.
     */
    fun getTags(): MutableList<LabelTag>? {
        // Entries may be null after deserialization; those are skipped.
        return serviceTag?.mapNotNull { tag -> (tag as String?)?.let { Tag(it) } }?.toMutableList()
    }

    /**
     * A null liveStatus counts as not live, the same as false.
     */
    fun isLiving(): Boolean {
        return liveStatus == true
    }
}
