/*
 * Pairs one page of live columns with the Pager that describes that page.
 */
package com.brisazo.data.live

import com.brisazo.data.video.Pager

class LiveColumnData(
    var list: ArrayList<LiveColumn>,
    var pager: Pager
)
