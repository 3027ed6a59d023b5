/*
 * Parcelize holder for optional lists of Tag, VisionStock and NewTopic entries, each defaulting to
 * null.
 */
package com.brisazo.data.video

import android.os.Parcelable
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.Tag
import kotlinx.android.parcel.Parcelize

@Parcelize
class VideoTag(
        var tagList:List<Tag>? = null,
        var stockList:List<VisionStock>? = null,
        var topicListV2:List<NewTopic>? = null
): Parcelable
