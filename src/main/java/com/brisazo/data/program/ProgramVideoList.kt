/*
 * count is stored separately, not computed from videoList's size; it starts at 0.
 */
package com.brisazo.data.program

import com.brisazo.data.video.ShortVideo

class ProgramVideoList {
    var count: Int = 0
    var videoList: List<ShortVideo>? = null
}
