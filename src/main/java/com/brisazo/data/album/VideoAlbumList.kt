/*
 * Holds an album's fields together with an optional list of its ShortVideo items; unlike AlbumList
 * it is not Parcelable.
 */
package com.brisazo.data.album

import com.brisazo.data.video.ShortVideo
import java.util.ArrayList

class VideoAlbumList(
    var id: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var name: String?,
    var description: String?,
    var cover: String?,

    var followCount: Int?,
    var operatorUid: String?,
    var jumpUrl: String?,
    var videoCount: Int?,

    var videos: ArrayList<ShortVideo>?
)
