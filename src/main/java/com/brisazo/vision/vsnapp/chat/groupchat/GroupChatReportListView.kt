package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatReport
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

/**
 * Report list screen contract. Both lists accept null.
 */
interface GroupChatReportListView : AlbumStateView {
    fun showReports(data: List<GroupChatReport>?)

    fun showReportHistory(data: List<GroupChatReport>?)
}
