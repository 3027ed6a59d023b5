/*
 * Holds one page of albums: the album list plus its paging info.
 */
package com.brisazo.data.album

import com.brisazo.data.video.Pager

data class AlbumData(
  var list: java.util.ArrayList<AlbumDetailInfo>?,
  var pager: Pager?
)
