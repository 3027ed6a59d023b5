/*
 * Places a newly posted reply in the flat comment list after its parent's thread, marks it as a
 * child and scrolls to it. It returns false, changing nothing, when the list is empty, the reply
 * has no parent id or the parent isn't listed.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import com.brisazo.data.user.NewComment

class CurrentCommentAdapter : VideoCommentAdapter() {
    override fun insertReply(item: NewComment): Boolean {
        if (data.isNullOrEmpty()) return false
        if (item.parentId == 0L) return false
        var parentIndex = data.indexOfFirst { oldItem -> oldItem.id.toLong() == item.parentId }
        if (parentIndex == -1) return false
        item.childFlag = true
        val parentItem = data[parentIndex]
        val subParentItem: NewComment?
        val firstReplayIndex = if (parentItem.childFlag) {
            subParentItem = parentItem.parentLocalRef
            findReplyInsertIndex(parentIndex)
        } else {
            subParentItem = parentItem
            findReplyInsertIndex(parentIndex + 1)
        }
        // From here on parentIndex holds the insert position, not the parent's index.
        parentIndex = firstReplayIndex
        linkToParent(item, subParentItem)
        data.add(parentIndex, item)
        onDataChanged()
        notifyItemInserted(parentIndex)
        getRecyclerView()?.scrollToPosition(parentIndex)
        return true
    }
}
