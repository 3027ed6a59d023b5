/*
 * Backs a RecyclerView chat screen with one mutable list of chat records, pending outgoing
 * messages (MockChat) and ChatTime header items, with the newest at index 0. Fresh pages enter at
 * the front through refreshWithRecords, and other pages go to the back through appendRecords.
 * prependMockChats puts unsent messages at the front. Each path starts a new header when a record
 * is more than five minutes later than the current header, and latestShownTime holds that header's
 * time. Send and upload callbacks change a pending item in place and rebind it with a payload, and
 * removals also drop a header left stranded by the removed item. View types split each record by
 * sender and content kind, and the adapter also acts as the report popup's listener and owns the
 * audio playback controller.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.chat.IChatItem
import com.brisazo.data.chat.LinkType
import com.brisazo.data.user.IReportData
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.chat.data.ChatTime
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.chat.groupchat.SelectionListener
import com.brisazo.vision.vsnapp.chat.groupchat.AudioMessage
import com.brisazo.vision.vsnapp.chat.groupchat.AudioPlayerController
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.popwindow.BaseChatReportPopWindow
import com.brisazo.vision.vsnapp.support.popwindow.ChatReportLeftPopWindow
import com.brisazo.vision.vsnapp.support.popwindow.ChatReportRightPopupWindow
import com.brisazo.vision.vsnapp.support.popwindow.ReportActionListener
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Minutes

/**
 * Acts as the ReportActionListener of the popups it opens, so delete, report and copy actions from
 * a message popup come back to this adapter.
 */
class ChatAdapter(withUser: ChatUser) :
    AttachStateRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    ReportActionListener {

    private val tag = "ChatAdapter"
    /**
     * Index 0 holds the newest item, and each ChatTime header sits at a higher index than the
     * records it introduces. A header therefore follows its group in list order.
     */
    private var items: MutableList<IChatItem> = mutableListOf()
    /**
     * A header is added only when the gap is strictly greater than this value. Records 5 minutes
     * apart share one header, and records 6 minutes apart do not.
     */
    private val timeGapMinutes = 5
    /**
     * One controller is shared by every audio holder. observeChat starts playback through it, and
     * onViewDetachedFromWindow unregisters holders from it.
     */
    private val groupChatHelper = AudioPlayerController()
    /**
     * Payload keys are passed to notifyItemChanged so that the three-argument onBindViewHolder
     * updates only the send state or the upload progress instead of rebinding the whole row.
     */
    private val updateLoadStatePayload = "updateLoadStatePayloads"
    private val loadProgressPayload = "loadProgressPayloads"

    /**
     * Time of the newest header in the list. Null means no header exists yet, so the next build
     * opens with a header of its own.
     */
    private var latestShownTime: DateTime? = null
    /**
     * Grows by the size of each batch given to refreshWithRecords and appendRecords, and by one
     * for each successful send. The removal methods leave it unchanged.
     */
    private var recordCount: Int = 0
    private var listener: ChatActionListener? = null
    /**
     * Kept so that the previous popup can be dismissed before another one is shown.
     */
    private var popWindow: BaseChatReportPopWindow? = null

    /**
     * One-shot listener, added after every data change. On the recycler view's next layout it
     * removes itself and asks the host whether the latest chat is covered, so that check sees the
     * new layout.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            if (v == getRecyclerView()) {
                v?.removeOnLayoutChangeListener(this)
                listener?.checkLatestChatCovered()
            }
        }
    }

    fun setListener(listener: ChatActionListener) {
        this.listener = listener
    }

    /**
     * Removes the item at index, then cleans up a header that moved into that slot. An index of
     * -1, which the id lookups return when nothing matches, makes removeItemAt return false, and
     * nothing happens.
     */
    private fun removeTimeHeaderAt(index: Int) {
        if (!removeItemAt(index)) {
            return
        }

        if (items.isEmpty()) {
            return
        }

        // After the removal, index points at the item that followed the removed one, and
        // previousIndex points at its lower neighbour.
        val previousIndex = index - 1

        if (index !in 0 until itemCount) {
            return
        }

        // The removed item was at index 0. If a header is now first, no record lies before it, so
        // the header is removed. latestShownTime then moves to the next header, or to null when
        // none is left.
        if (previousIndex < 0) {

            if (items[index] is ChatTime) {
                if (removeItemAt(index)) {
                    latestShownTime = (items.firstOrNull { item -> item is ChatTime } as? ChatTime)?.createdAt
                }
            }
        } else {
            // Two headers in a row mean the removed record was the only one of its group. Example:
            // removing r2 from [r1, T1, r2, T2] leaves [r1, T1, T2], so T2 at index 2 follows T1
            // and is removed, giving [r1, T1].
            if (previousIndex < itemCount) {
                if (items[index] is ChatTime) {
                    if (items[previousIndex] is ChatTime) {
                        removeItemAt(index)
                        //last one is Time stamp
                    }
                }
            }
        }
    }

    /**
     * Deletes a pending message from the list by its mockId, without involving the host.
     */
    private fun removeMockChatById(mockId: Int) {
        val index = items.indexOfFirst { item ->
            item is MockChat && item.mockId == mockId
        }
        removeTimeHeaderAt(index)
    }

    /**
     * ===以标记id的方式来删除item
     * */
    fun removeRecordById(id: Int) {
        // Matches on the record's id, so a pending message that has no id yet is not found here.
        val index = items.indexOfFirst { item ->
            item is ChatRecord && item.id == id
        }
        removeTimeHeaderAt(index)
    }

    /**
     * ===生成List<IChatItem>，时间戳作为头部，每条record间隔时间戳按时间倒序排列===
     * */
    private fun buildItemsWithTimeHeaders(list: List<ChatRecord>): List<IChatItem> {
        // This local list shadows the field; the caller merges the result into the adapter's list.
        val items = mutableListOf<IChatItem>()

        //latestShownTime = null 表示第一次加载消息列表
        var latestTime = latestShownTime
        // With no header yet, the time of the list's last record opens the first header. Example:
        // records at 10:20, 10:12 and 10:00 (index 0 to 2) give [r10:20, T10:20, r10:12, T10:12,
        // r10:00, T10:00].
        if (latestTime == null) {
            latestTime = list[list.lastIndex].createdAtTime
            latestShownTime = latestTime
            items.add(0, ChatTime(latestTime))

        }
        // Walks from the end toward index 0 and inserts each element at the front, so the result
        // keeps the input order. A record starts a new header only when it is more than
        // timeGapMinutes later than the current header; an earlier record gives a negative gap and
        // shares the header.
        for (i in list.lastIndex downTo 0) {
            val record = list[i]
            val currentTime = record.createdAtTime
            val timeGap = Minutes.minutesBetween(latestTime, currentTime)
            if (timeGap.minutes > timeGapMinutes) {
                latestTime = currentTime
                latestShownTime = latestTime
                items.add(0, ChatTime(latestTime))
            }
            items.add(0, record)
        }
        return items
    }

    /**
     * Only the last mock's time is compared with latestShownTime, so a batch gets at most one
     * header, placed after all its mocks. Callers must pass a non-empty list, because
     * list[lastIndex] throws on an empty one.
     */
    private fun buildMockItemsWithTimeHeader(list: List<MockChat>): List<IChatItem> {
        val items = mutableListOf<IChatItem>()

        //latestShownTime = null 表示第一次加载消息列表

        val latestTime = list[list.lastIndex].createdAtTime
        val currentShownTime = latestShownTime

        if (currentShownTime == null) {
            latestShownTime = latestTime
            items.add(0, ChatTime(latestTime))
        } else {
            val timeGap = Minutes.minutesBetween(currentShownTime, latestTime)
            if (timeGap.minutes > timeGapMinutes) {
                latestShownTime = latestTime
                items.add(0, ChatTime(latestTime))
            }
        }

        items.addAll(0, list)
        return items
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 刷新消息列表
     *
     * 1. 清理所有已经发送成功的 MockChat 项
     *
     * 2. 在消息列表头部添加 records
     * */
    fun refreshWithRecords(chats: List<ChatRecord>) {

        if (chats.isEmpty()) {
            return
        }
        recordCount += chats.size
        val failedMockItems = mutableListOf<MockChat>()

        // Works on a copy and swaps it in at the end, so the list is replaced in one step before
        // notifyDataSetChanged.
        val newItems = ArrayList(items)
        // remove the MockChat items at the beginning, keeping the unsent ones aside
        val mockIterator = newItems.iterator()
        // Only the run of MockChat items at the front is inspected, and the first non-mock item
        // ends the loop. Sent mocks are dropped, while unsent ones are kept and put back on top
        // after the new records.
        while (mockIterator.hasNext()) {
            val item = mockIterator.next()
            if (item is MockChat) {
                mockIterator.remove()
                if (!item.isSent()) {
                    // Appending keeps the kept mocks' order. buildMockItemsWithTimeHeader
                    // therefore times the header by the lowest kept mock.
                    failedMockItems.add(item)
                }
            } else {
                break
            }
        }

        // A header at the front is left over from the removed mocks, since a mock batch's header
        // sits after them. It is dropped, and latestShownTime falls back to the next header, if
        // there is one.
        if (newItems.isNotEmpty() && newItems[0] is ChatTime) {
            //remove first item / time stamp in the beginning
            newItems.removeAt(0)
            val chatTime = newItems.firstOrNull { item -> item is ChatTime } as? ChatTime
            if (chatTime != null) {
                latestShownTime = chatTime.createdAt
            }
        }
        // With nothing left, latestShownTime is cleared so that the new records open with their
        // own header.
        if (newItems.isEmpty()) {
            latestShownTime = null
        }

        // New records go before the existing items. Kept unsent mocks go before those, with a
        // header of their own when the gap requires one.
        newItems.addAll(0, buildItemsWithTimeHeaders(chats))
        if (failedMockItems.isNotEmpty()) {
            newItems.addAll(0, buildMockItemsWithTimeHeader(failedMockItems))
        }

        this.items = newItems
        notifyDataSetChanged()
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }


    /**
     * Adds records at the end. Headers here start from the batch's last record rather than from
     * latestShownTime, so every batch ends with a header. latestShownTime is set only when the
     * list was empty, and then to the newest header of the batch.
     */
    fun appendRecords(list: List<ChatRecord>?) {

        if (list.isNullOrEmpty()) {
            return
        }
        recordCount += list.size

        val newItems = mutableListOf<IChatItem>()
        var latestTime = list[list.lastIndex].createdAtTime
        newItems.add(0, ChatTime(latestTime))
        for (i in list.lastIndex downTo 0) {
            val record = list[i]
            val currentTime = record.createdAtTime
            val timeGap = Minutes.minutesBetween(latestTime, currentTime)
            if (timeGap.minutes > timeGapMinutes) {
                newItems.add(0, ChatTime(currentTime))
                latestTime = currentTime
            }
            newItems.add(0, record)
        }
        if (items.isEmpty()) {
            latestShownTime = latestTime
        }
        // offset is the size before insertion, so the notified range covers exactly the new
        // records and headers.
        val offset = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(offset, items.size - offset)

        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Bounds-checked removal that notifies the single change. It returns false for -1 or any
     * out-of-range index so that callers can stop.
     */
    private fun removeItemAt(index: Int): Boolean {
        if (index >= 0 && index < itemCount) {
            items.removeAt(index)
            notifyItemRemoved(index)
            return true
        }
        return false
    }

    /**
     * 更新缓冲消息的发送状态
     */
    fun updateSendResult(mockId: Int, status: Boolean, record: ChatRecord?) {
        var pos: Int =
            items.indexOfFirst { item -> item is MockChat && item.mockId == mockId }
        // An unknown mockId, such as one already removed, returns before recordCount changes.
        if (pos == -1) {
            return
        }

        if (status) {
            recordCount += 1
        }

        val item = items[pos]
        if (item is MockChat) {
            // Success stores 0 and failure stores 2, while updateUploadProgress uses 1 during an
            // upload. The server id is copied over, or set to null when record is null; onDelete
            // later checks this id to choose between the host and a local removal.
            item.sendState = if (status) 0 else 2
            item.id = record?.id
            notifyItemChanged(pos, updateLoadStatePayload)
        }
    }

    /**
     * 更新视频的上传进度
     */
    fun updateUploadProgress(mockId: Int, uploadedSize: Long, totalSize: Long) {
        // Upload callbacks may come off the main thread, so the lookup, the change and the notify
        // all run there together.
        runOnMainThread {
            val pos: Int = items.indexOfFirst { item -> item is MockChat && item.mockId == mockId }
            if (pos == -1) {
                return@runOnMainThread
            }
            val item = items[pos]
            if (item is MockChat) {
                // Any difference between the two sizes counts as in progress. Equal sizes,
                // including 0 of 0, set the state back to 0.
                item.sendState = if (uploadedSize != totalSize) 1 else 0
                item.uploadedSize = uploadedSize
                item.totalSize = totalSize
                // Only a RightVideoHolder reacts to this payload.
                notifyItemChanged(pos, loadProgressPayload)
            }
        }
    }

    fun prependMockChats(mockData: List<MockChat>) {
        if (mockData.isEmpty()) {
            return
        }

        // offset is the size before insertion, so items.size - offset is the number of mocks, plus
        // one when a header was added. All of them lie from index 0.
        val offset = items.size
        val newMockChatList: List<IChatItem> = buildMockItemsWithTimeHeader(mockData)
        items.addAll(0, newMockChatList)

        notifyItemRangeInserted(0, items.size - offset)

        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * 返回最后一条消息的时间
     */
    fun getLatestCreatedAt(): String {
        // Falls back to the current time, as Joda's ISO-8601 string in the default zone, when the
        // list is empty, holds no record, or the found record has no createdAt.
        if (itemCount == 0) {
            return DateTime.now().toString()
        }

        // 从后往前找第一条ChatRecord
        items.reversed().forEach {
            if (it is ChatRecord) {
                return it.createdAt ?: DateTime.now().toString()
            }
        }
        return DateTime.now().toString()
    }

    /**
     * @return the UTC time of the first chat record that is not a MockChat, or null if there is none
     * */
    fun getFirstRecordTimeUtc(): String? {
        // Skips pending messages and converts the lowest-index record's time to UTC before
        // formatting it.
        return (items.firstOrNull { item -> item is ChatRecord && item !is MockChat } as? ChatRecord)?.createdAtTime?.withZone(DateTimeZone.UTC)?.toString()
    }

    fun getRecordCount(): Int {
        return recordCount
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val me = UserHelper.getUser()
        if (item is ChatRecord) {
            return if (item.user?.userId == me.userId) {
                if (isPictureUrl(item.image)) {
                    16
                } else if (item.isImage()) {
                    3
                } else if (item.isPdf()) {
                    10
                } else if (item.isLink()) {
                    6
                } else if (item.isPureLink()) {
                    8
                } else if (item.isAudio()) {
                    12
                } else if (item.isVideo()) {
                    14
                } else {
                    2
                }
            } else {
                if (isPictureUrl(item.image)) {
                    15
                } else if (item.isImage()) {
                    1
                } else if (item.isPdf()) {
                    9
                } else if (item.isLink()) {
                    5
                } else if (item.isPureLink()) {
                    7
                } else if (item.isAudio()) {
                    11
                } else if (item.isVideo()) {
                    13
                } else {
                    0
                }
            }
        }

        if (item is ChatTime) {
            return 4
        }

        throw IllegalStateException("[ChatAdapter].getItemViewType error the data[${item}] is not supported")
    }

    private fun isPictureUrl(url: String?): Boolean {
        return url?.startsWith("picture://com.brisazo.vision/") == true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each code from getItemViewType maps to one layout and holder. Code 15 reuses
        // LeftChatImageViewHolder with the emotion layout, while 16 has a holder of its own.
        // Record holders get this adapter as their host.
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_text, parent, false)
                LeftChatTextViewHolder(view, this)
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_image, parent, false)
                LeftChatImageViewHolder(view, this)
            }
            2 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_text, parent, false)
                RightChatTextViewHolder(view, this)
            }
            3 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_image, parent, false)
                RightChatImageViewHolder(view, this)
            }
            4 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_timestamp, parent, false)
                ChatTimeViewHolder(view)
            }
            5 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_link, parent, false)
                LeftChatLinkViewHolder(view, this)
            }
            6 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_link, parent, false)
                RightChatLinkViewHolder(view, this)
            }
            7 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_pure_link, parent, false)
                LeftChatPureLinkViewHolder(view, this)
            }
            8 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_pure_link, parent, false)
                RightChatPureLinkViewHolder(view, this)
            }
            9 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_pdf, parent, false)
                LeftChatPdfViewHolder(view, this)
            }
            10 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_pdf, parent, false)
                RightChatPdfViewHolder(view, this)
            }
            11 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_audio, parent, false)
                LeftAudioHolder(view, this)
            }
            12 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_audio, parent, false)
                RightAudioHolder(view, this)
            }
            13 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_video, parent, false)
                LeftVideoHolder(view, this)
            }
            14 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_video, parent, false)
                RightVideoHolder(view, this)
            }
            15 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_left_emotion_image, parent, false)
                LeftChatImageViewHolder(view, this)
            }
            16 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_chat_right_emotion_image, parent, false)
                RightChatEmotionImageViewHolder(view, this)
            }
            else -> throw java.lang.IllegalArgumentException("[ChatAdapter].onCreateViewHolder error as viewType[$viewType] is not defined")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        LogUtil.log(tag, "===onBindViewHolder, position: $position")

        val item = items[position]
        // A holder and item that do not pair up are left unbound instead of throwing.
        when {
            holder is BaseChatViewHolder && item is ChatRecord -> {
                holder.bind(item)
            }
            holder is ChatTimeViewHolder && item is ChatTime -> {
                holder.bindTime(item)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        val item = items[position]

        // Without payloads the row is fully rebound. When both keys are present, the send state
        // wins, because the checks are exclusive.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {

            if (payloads.contains(updateLoadStatePayload) && holder is BaseChatViewHolder && item is ChatRecord) {
                holder.updateSendState(item)
            } else if (payloads.contains(loadProgressPayload) && holder is RightVideoHolder && item is ChatRecord) {
                holder.updateProgress()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Mirrors observeChat, which registers a holder with the controller through play; a
        // detached holder is removed from it here.
        if (holder is SelectionListener) {
            groupChatHelper.removeListener(holder)
        }
    }

    /**
     * 根据id删除聊天记录
     */
    override fun onDelete(chat: Any) {
        // Records with a server id above 0 are passed to listener.onDeleteChat and stay in the
        // list here. Others are removed locally only when they are pending messages, so a plain
        // record without an id is ignored.
        if (chat is ChatRecord) {
            if (chat.id != null && chat.id!! > 0) {
                listener?.onDeleteChat(chat)
            } else {
                if (chat is MockChat) {
                    removeMockChatById(chat.mockId)
                }
            }
        }
    }

    override fun onReport(chat: IReportData) {

    }

    override fun onCopy(chat: Any, copyText: String) {

    }

    fun handleTextLinkClick(link: String?, hexColorString: String? = null) {
        // Null links are ignored, and whitespace is trimmed before the host receives the link.
        link?.let {
            LogUtil.log(tag, "===onTextLinkClicked: $it")
            listener?.onLinkClicked(it.trim(), hexColorString)
        }
    }

    fun retryMockChat(chat: MockChat) {
        listener?.onResendChat(chat)
    }

    fun showMessagePopup(item: ChatRecord, anchor: View, copyText: String?) {
        // Needs an attached RecyclerView for its context; without one, nothing is shown. Any open
        // popup is dismissed first, the popup side follows the sender, and only the user's own
        // messages offer delete.
        val hostView: ViewGroup? = getRecyclerView()
        if (hostView != null) {
            val context = hostView.context
            popWindow?.dismiss()
            popWindow = if (item.user?.userId == UserHelper.getUser().userId) {
                ChatReportRightPopupWindow(context)
            } else {
                ChatReportLeftPopWindow(context)
            }
            popWindow?.setListener(this)
            popWindow?.setCopyText(copyText)
            popWindow?.setDeleteVisible(item.user?.userId == UserHelper.getUser().userId)
            popWindow?.showFor(anchor, item)
        }
    }

    fun clearGroupChatState() {
        groupChatHelper.release()
    }

    fun resetGroupChatState() {
        groupChatHelper.pause()
    }

    fun observeChat(chat: ChatRecord, listener: SelectionListener) {
        // Playback for a record starts through the shared controller, with the holder as its
        // listener.
        groupChatHelper.play(AudioMessage.fromRecord(chat), listener)
    }

    fun getAudioPlayerController(): AudioPlayerController {
        return groupChatHelper
    }

    fun hasItems(): Boolean {
        return itemCount > 0
    }

    /**
     * 点击私信卡片时的埋点
     * */
    fun trackPrivateCardClick(chat: ChatRecord) {
        // Each LinkType gets a label for the analytics event, and any other value gets the
        // fallback label.
        val linkTypeString = when (chat.linkType) {
            LinkType.Article -> "文章"
            LinkType.Point -> "观点"
            LinkType.Video -> "视频"
            LinkType.Room -> "直播间"
            LinkType.Circle -> "圈子"
            LinkType.GroupChat -> "群聊"
            LinkType.PDF -> "PDF"
            else -> "未知"
        }

        val params = HashMap<String, String?>()
        // The value is null when the chat has no user.
        params["authorUserId"] = chat.user?.userId
        params["linktype"] = linkTypeString
        AnalyticsTracker.track("私信发布页", "点击私信卡片", params)
    }
}
