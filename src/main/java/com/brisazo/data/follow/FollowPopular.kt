/*
 * A paged list of FollowAnchorInfo entries with its Pager.
 */
package com.brisazo.data.follow

import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.video.Pager
import java.util.ArrayList

 class FollowPopular {

    /**
     * Returns a new empty list whenever the field is null, without storing it back.
     */
    var list: ArrayList<FollowAnchorInfo>? = null
        get() = field ?: ArrayList()

    val pager: Pager? = null

}
