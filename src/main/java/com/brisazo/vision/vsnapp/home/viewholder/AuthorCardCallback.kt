/*
 * Receives the recommended-author card's events: topic refresh, retry, author clicks, author item
 * clicks with a position, and taps on the more link.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.TopicStructure

interface AuthorCardCallback {

    fun onTopicUpdated(structure: TopicStructure)

    fun onRetry()

    fun onAuthorClicked(info: AnchorInfo)

    fun onAuthorItemClicked(info: AnchorInfo, position: Int)

    fun onMoreClicked(moreJumpUrl: String?)

}
