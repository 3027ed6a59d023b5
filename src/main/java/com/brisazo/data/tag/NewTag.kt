/*
 * Parcelable tag model that exposes its nullable name as label text, with null shown as empty.
 */
package com.brisazo.data.tag

import android.os.Parcelable
import com.brisazo.data.video.LabelTag
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewTag(
    val name: String? = null,
    val tagId: String? = null,
    val id:Int? = null,
    val max: Int? = null,
    val required: Boolean = false,
    val isCategory: Boolean? = null,
    val parentId:String? = null,
) : Parcelable,LabelTag {
    /**
     * Left out of the parcel, so a restored copy starts unselected.
     */
    @IgnoredOnParcel
    var isSelected = false
    override val labelName get() = name ?: ""
    override val labelType get() = -1
}
