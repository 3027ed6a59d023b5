/*
 * Holds one page of album authors, along with its paging info.
 */
package com.brisazo.data.album

import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.video.Pager

class AlbumDetailAuthorData(

    var list: ArrayList<FollowAnchorInfo>,

    //分页信息
    var pager : Pager
)
