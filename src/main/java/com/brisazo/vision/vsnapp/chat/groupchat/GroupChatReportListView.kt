/*
 * Contract for the group chat report list screen: the first page and later pages arrive through
 * separate callbacks, each possibly null.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatReport
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface GroupChatReportListView : AlbumStateView {
    /**
     * The first page.
     */
    fun onReportsLoaded(value: MutableList<GroupChatReport>?)

    /**
     * A further page.
     */
    fun onMoreReports(value: MutableList<GroupChatReport>?)

    fun showError()

    fun showContent()
}
