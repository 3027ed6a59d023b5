/*
 * Feeds a RecyclerView with a chat that mixes ChatRecord messages and ChatTime markers, and picks
 * a left or right layout for each message by comparing its sender with the current user.
 * appendRecords adds records at the end of the item list, while replaceData and prependMockData
 * put replacement records and local MockChat messages at index 0. A marker starts a new group when
 * a message is more than timeGapMinutes later than the current marker. latestShownTime carries
 * that marker across calls, so items added at index 0 continue the newest group. Send state and
 * upload progress of local messages reach visible holders through payload updates, and after each
 * insertion a one-shot layout listener tells the ChatActionListener about the next layout.
 */
package com.brisazo.vision.vsnapp.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.chat.IChatItem
import com.brisazo.data.chat.LinkType
import com.brisazo.data.user.IReportData
import com.brisazo.vision.ktx.MainThread
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.chat.data.ChatTime
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatItem
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatListener
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatPresenter
import com.brisazo.vision.vsnapp.me.UserHolder
import com.brisazo.vision.vsnapp.support.popwindow.ChatPopWindow
import com.brisazo.vision.vsnapp.support.popwindow.PopWindowListener
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Minutes

class ChatAdapter(withUser: ChatUser) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PopWindowListener {

    /**
     * Set only while the adapter is attached; showPopWindow and the layout listener setup do
     * nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null
    private var listener: ChatActionListener? = null
    /**
     * Time of the marker at the index-0 end of the list; buildChatItems and buildMockItems use it
     * as their pivot, and null means no marker has been placed yet.
     */
    private var latestShownTime: DateTime? = null
    /**
     * Counts ChatRecords received through appendRecords and replaceData plus each successful mock
     * send; markers and unsent mocks are not counted, so it differs from itemCount.
     */
    private var totalCount: Int = 0
    private var popWindow: ChatPopWindow? = null

    private val TAG = "ChatAdapter"
    private var items: MutableList<IChatItem> = ArrayList()
    /**
     * Compared in whole minutes with a strict greater-than, so a gap of exactly 5 minutes, or 5
     * minutes 59 seconds since Minutes truncates, stays in the same group.
     */
    private val timeGapMinutes: Int = 5
    private val groupChatPresenter = GroupChatPresenter()
    /**
     * Payload tags for notifyItemChanged, so the payload overload of onBindViewHolder can refresh
     * only the send state or the upload progress instead of rebinding the whole item.
     */
    private val loadStatePayload = "updateLoadStatePayloads"
    private val progressPayload = "loadProgressPayloads"

    /**
     * One-shot: it removes itself on the first layout of the attached RecyclerView after being
     * added, so onChatListLayoutChanged fires once per insertion, after the new rows are laid out.
     */
    private val layoutChangeListener: View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (v == recyclerView) {
                v?.removeOnLayoutChangeListener(this)
                listener?.onChatListLayoutChanged()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Group chat holders get their data from the shared groupChatPresenter through
        // bindGroupChat, so they are detached from it when their view leaves the window.
        if (holder is GroupChatListener) {
            groupChatPresenter.detach(holder)
        }
    }

    /**
     * Adds records at the end of items. The loop walks from the last record to the first and opens
     * a marker only when a record is more than timeGapMinutes after the current marker, so records
     * are expected newest first. Only records count toward totalCount, not markers.
     */
    fun appendRecords(records: List<ChatRecord>?) {
        if (records.isNullOrEmpty()) return
        totalCount += records.size

        var tempTime: DateTime
        val chats = mutableListOf<IChatItem>()

        val pivotTime = records.last().createdAtTime
        tempTime = pivotTime
        // Example: times 10:12, 10:03, 10:00 give [10:12, T10:12, 10:03, 10:00, T10:00]. The first
        // marker always takes the last record's time, and each marker sits after its group's
        // records in list order.
        chats.add(0, ChatTime(tempTime))

        for (i in records.size - 1 downTo 0) {
            val chat = records[i]
            val time = chat.createdAtTime
            val gap = Minutes.minutesBetween(tempTime, time)
            if (gap.minutes > timeGapMinutes) {
                chats.add(0, ChatTime(time))
                tempTime = time
            }

            chats.add(0, chat)
        }

        // Only on an empty list does this batch's newest marker become the pivot; otherwise these
        // records go to the far end and must not move the pivot used for index 0.
        if (items.isEmpty()) {
            latestShownTime = tempTime
        }

        val oldItemCount = items.size
        items.addAll(chats)
        val newItemCount = items.size
        notifyItemRangeInserted(oldItemCount, newItemCount - oldItemCount)

        // Re-arms the one-shot listener so the caller hears about the layout that shows the new
        // rows.
        recyclerView?.let {
            it.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * Puts local messages at index 0 with at most one marker for the whole batch, as decided by
     * buildMockItems.
     */
    fun prependMockData(mockData: List<MockChat>) {
        if (mockData.isEmpty()) return
        val oldItemCount = items.size
        val tmpChats = buildMockItems(mockData)
        items.addAll(0, tmpChats)
        notifyItemRangeInserted(0, items.size - oldItemCount)

        recyclerView?.let {
            it.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * 群聊相关功能
     * */
    fun bindGroupChat(chat: ChatRecord, listener: GroupChatListener) {
        // The presenter is shared by all group chat holders; stopGroupChat, clearGroupChatData and
        // onViewDetachedFromWindow act on this same instance.
        groupChatPresenter.load(GroupChatItem.from(chat), listener)
    }

    fun getGroupChatPresenter(): GroupChatPresenter {
        return groupChatPresenter
    }

    fun getTotalCount(): Int {
        return totalCount
    }

    /**
     * 返回最后一项的createdAt
     */
    fun getLatestCreatedAt(): String {
        // Falls back to the current time when the list is empty, no ChatRecord exists or the found
        // one has no createdAt. The search runs from the end of the list, and mock chats are not
        // skipped, unlike in getEarliestCreatedAtUtc.
        if (itemCount == 0) return DateTime.now().toString()

        return items.lastOrNull { it is ChatRecord }?.let {
            val chat = it as ChatRecord
            chat.createdAt ?: DateTime.now().toString()
        } ?: DateTime.now().toString()
    }

    fun getEarliestCreatedAtUtc(): String? {
        if (items.isEmpty()) {
            return null
        }
        // Takes the first non-mock ChatRecord nearest index 0, and the sequence stops at that
        // match. The result is null when there is no such record, not only when the list is empty.
        return items.asSequence()
            .filter { it is ChatRecord && it !is MockChat }
            .map {
                val chat = it as ChatRecord
                chat.createdAtTime
            }
            .firstOrNull()?.withZone(DateTimeZone.UTC)?.toString()
    }

    fun hasItems(): Boolean {
        return itemCount > 0
    }

    fun resendMockChat(chat: MockChat) {
        // Only forwards to the listener; nothing is resent while no listener is set.
        listener?.resend(chat)
    }

    /**
     * 替换已有的聊天记录
     */
    fun replaceData(chats: List<ChatRecord>) {
        if (chats.isEmpty()) return
        totalCount += chats.size

        val existingChats = ArrayList(items)
        val mockChats = mutableListOf<MockChat>()

        // 将Mock的chat移除
        run loop@{
            // Only the unbroken run of MockChat items at the start is removed, and the first
            // non-mock item ends the loop. Sent mocks are dropped; unsent ones are kept so they
            // can be re-added ahead of the new records.
            existingChats.iterator().apply {
                while (hasNext()) {
                    val chat = next()
                    if (chat !is MockChat) {
                        return@loop
                    }

                    remove()

                    if (!chat.isSent()) {
                        mockChats.add(chat)
                    }
                }
            }
        }

        // 将第一个时间标记移除
        if (existingChats.isNotEmpty() && existingChats[0] is ChatTime) {
            // latestShownTime then moves to the next marker still in the list; if none is found,
            // it keeps its old value.
            existingChats.removeAt(0)

            run loop@{
                existingChats.iterator().apply {
                    while (hasNext()) {
                        val chat = next()
                        if (chat is ChatTime) {
                            latestShownTime = chat.createdAt
                            return@loop
                        }
                    }
                }
            }
        }

        // 列表为空时, 将latestShownTime置空
        if (existingChats.isEmpty()) {
            latestShownTime = null
        }

        // buildChatItems reads latestShownTime, so the pivot changes above must run first; with a
        // null pivot it opens a fresh marker at the last record's time.
        val tmpChatItems = buildChatItems(chats)

        existingChats.addAll(0, tmpChatItems)
        if (mockChats.isNotEmpty()) {
            // Unsent mocks get their marker by comparison with the pivot that buildChatItems has
            // just left.
            val mockItems = buildMockItems(mockChats)
            existingChats.addAll(0, mockItems)
        }
        items = existingChats

        notifyDataSetChanged()

        recyclerView?.let {
            it.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * 更新本地消息发送状态
     */
    fun updateMockSendState(id: Int, isSuccess: Boolean) {
        // Matches the first MockChat with this mockId, and an unknown id is ignored; only a
        // success raises totalCount.
        val index = items.indexOfFirst { it is MockChat && it.mockId == id }
        if (index == -1) return
        if (isSuccess)
            totalCount++
        (items[index] as? MockChat)?.apply {
            // 0: sent, 2: failed
            this.sendState = if (isSuccess) 0 else 2
            // The payload makes onBindViewHolder call updateSendState instead of doing a full
            // bind.
            notifyItemChanged(index, loadStatePayload)
        }
    }

    fun setListener(listener: ChatActionListener) {
        this.listener = listener
    }

    /**
     * show the popup window of the item at the anchor view
     * */
    fun showPopWindow(item: ChatRecord, anchor: View, label: String?) {

        // Nothing is shown while the adapter is detached, because the popup is built with the
        // RecyclerView's context.
        recyclerView?.run {
            // reuse the popWindow
            val context = this.context

            // Created once and then reused, with this adapter attached as its PopWindowListener,
            // so onReport and onCopyText are its callbacks.
            if (popWindow == null) {
                popWindow = ChatPopWindow(context).apply {
                    attach(this@ChatAdapter)
                }
            }

            // change the label content
            popWindow?.dismiss()
            // A showing popup is dismissed before its label changes and it is shown again at the
            // new anchor.
            popWindow?.setLabel(label)
            popWindow?.show(anchor, item)
        }
    }

    fun stopGroupChat() {
        groupChatPresenter.stop()
    }

    /**
     * 点击私信卡片的埋点逻辑
     * eg: 私信发布页
     * */
    fun trackPrivateCardClick(chat: ChatRecord) {

        val eventName = "点击私信卡片"

        // Maps the link type to the label sent as linktype; any type not listed is reported as 未知.
        val type = when (chat.getLinkType()) {
            LinkType.Article -> "文章"
            LinkType.Point -> "观点"
            LinkType.Video -> "视频"
            LinkType.Room -> "直播间"
            LinkType.Circle -> "圈子"
            LinkType.GroupChat -> "群聊"
            LinkType.PDF -> "PDF"
            else -> "未知"
        }

        val properties = hashMapOf<String, String?>()
        // The value is null when the record has no user; the map's value type allows that.
        properties["authorUserId"] = chat.user?.userId
        properties["linktype"] = type

        AnalyticsTracker.track("私信发布页", eventName, properties)
    }

    override fun onReport(chat: IReportData) {
    }

    override fun onCopyText(chat: Any, copyText: String) {
    }

    fun onTextLinkClicked(url: String?, linkType: String? = null) {
        // A null url is ignored; a non-null one is trimmed before it reaches the listener, and
        // linkType is passed on unchanged.
        if (url != null) {
            LogUtil.log(TAG, "===onTextLinkClicked: $url")
            listener?.onTextLink(url.trim(), linkType)
        }
    }

    fun clearGroupChatData() {
        groupChatPresenter.clear()
    }

    /**
     * Same grouping as appendRecords, but it continues from latestShownTime, and each new marker
     * moves it. Example: pivot 10:00 with records 10:20, 10:04 gives [10:20, T10:20, 10:04], and
     * latestShownTime becomes 10:20. With a null pivot, chats must not be empty, since last()
     * would throw.
     */
    private fun buildChatItems(chats: List<ChatRecord>): List<IChatItem> {
        val tmpChats = mutableListOf<IChatItem>()

        var pivotTime: DateTime? = latestShownTime
        if (pivotTime == null) {
            pivotTime = chats.last().createdAtTime
            latestShownTime = pivotTime
            tmpChats.add(0, ChatTime(pivotTime))
        }

        for (i in chats.size - 1 downTo 0) {
            val chat = chats[i]
            val time = chat.createdAtTime
            val gap = Minutes.minutesBetween(pivotTime, time)
            if (gap.minutes > timeGapMinutes) {
                pivotTime = time
                latestShownTime = pivotTime
                tmpChats.add(0, ChatTime(pivotTime!!))
            }

            tmpChats.add(0, chat)
        }
        return tmpChats
    }

    /**
     * Gives the whole batch at most one marker, timed from the last mock and placed after all
     * mocks in list order. Example: pivot 10:00 with mocks 10:09, 10:08 gives [10:09, 10:08,
     * T10:08], while a pivot of 10:05 adds no marker. mockData must not be empty.
     */
    private fun buildMockItems(mockData: List<MockChat>): List<IChatItem> {
        val tmpChats = mutableListOf<IChatItem>()

        val time = mockData.last().createdAtTime

        val pivotTime: DateTime? = latestShownTime
        if (pivotTime == null) {
            latestShownTime = time
            tmpChats.add(0, ChatTime(time))
        } else {
            val gap = Minutes.minutesBetween(pivotTime, time)
            if (gap.minutes > timeGapMinutes) {
                latestShownTime = time
                tmpChats.add(0, ChatTime(time))
            }
        }

        tmpChats.addAll(0, mockData)

        return tmpChats
    }

    private fun isLocalPicture(content: String?): Boolean {
        // Content with this prefix counts as a local picture and gets view type 15 or 16.
        return content != null && content.startsWith("picture://com.brisazo.vision/")
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        this.recyclerView = null
    }

    /**
     * Messages whose sender id equals the current user's get 2, 3, 6, 8, 10, 12, 14 or 16, and
     * other messages get 0, 1, 5, 7, 9, 11, 13 or 15. Branches are checked in order, so a local
     * picture wins over isImage and isLink wins over isPureLink. ChatTime is 4, and any other item
     * throws. These numbers must match onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val user = UserHolder.currentUser()
        return when (item) {
            is ChatRecord -> {
                if (item.user?.userId == user.userId) {
                    when {
                        isLocalPicture(item.getImage()) -> 16
                        item.isImage() -> 3
                        item.isPdf() -> 10
                        item.isLink() -> 6
                        item.isPureLink() -> 8
                        item.isAudio() -> 12
                        item.isVideo() -> 14
                        else -> 2
                    }
                } else {
                    when {
                        isLocalPicture(item.getImage()) -> 15
                        item.isImage() -> 1
                        item.isPdf() -> 9
                        item.isLink() -> 5
                        item.isPureLink() -> 7
                        item.isAudio() -> 11
                        item.isVideo() -> 13
                        else -> 0
                    }
                }
            }
            is ChatTime -> 4
            else -> throw IllegalStateException("[ChatAdapter].getItemViewType error the data[$item] is not supported")
        }
    }

    /**
     * Each view type maps to one layout and holder. Type 15 reuses LeftChatImageViewHolder with an
     * emotion layout, while 16 has its own holder, and an unknown type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> { //left text
                val bubbleView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_text, parent, false)
                LeftChatTextViewHolder(bubbleView, this@ChatAdapter)
            }

            1 -> { //left image
                val imageView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_image, parent, false)
                LeftChatImageViewHolder(imageView, this@ChatAdapter)
            }

            2 -> { //right text
                val bubbleView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_text, parent, false)
                RightChatTextViewHolder(bubbleView, this@ChatAdapter)
            }

            3 -> { //right image
                val imageView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_image, parent, false)
                RightChatImageViewHolder(imageView, this@ChatAdapter)
            }

            4 -> { //time
                val timeView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_timestamp, parent, false)
                ChatTimeViewHolder(timeView)
            }

            5 -> { //left link
                val timeView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_link, parent, false)
                LeftChatLinkViewHolder(timeView, this@ChatAdapter)
            }

            6 -> { //right link
                val bubbleView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_link, parent, false)
                RightChatLinkViewHolder(bubbleView, this@ChatAdapter)
            }

            7 -> { //left pure link
                val timeView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_pure_link, parent, false)
                LeftChatPureLinkViewHolder(timeView, this@ChatAdapter)
            }

            8 -> { //right pure link
                val timeView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_pure_link, parent, false)
                RightChatPureLinkViewHolder(timeView, this@ChatAdapter)
            }

            9 -> { //left pdf
                val timeView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_pdf, parent, false)
                LeftChatPdfViewHolder(timeView, this@ChatAdapter)
            }

            10 -> { //right pdf
                val bubbleView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_pdf, parent, false)
                RightChatPdfViewHolder(bubbleView, this@ChatAdapter)
            }

            11 -> { // left audio
                val contentView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_audio, parent, false)
                LeftAudioHolder(contentView, this@ChatAdapter)
            }

            12 -> { // right audio
                val contentView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_audio, parent, false)
                RightAudioHolder(contentView, this@ChatAdapter)
            }

            13 -> { // left video
                val contentView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_video, parent, false)
                LeftVideoHolder(contentView, this@ChatAdapter)
            }

            14 -> { // right video
                val contentView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_video, parent, false)
                RightVideoHolder(contentView, this@ChatAdapter)
            }

            15 -> {//left local picture
                val contentView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_left_emotion_image, parent, false)
                LeftChatImageViewHolder(contentView, this@ChatAdapter)
            }

            16 -> {//right local picture
                val contentView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_chat_right_emotion_image, parent, false)
                RightChatEmotionImageViewHolder(contentView, this@ChatAdapter)
            }

            else -> throw IllegalArgumentException("[ChatAdapter].onCreateViewHolder error as viewType[$viewType] is not defined")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.log(TAG, "===onBindViewHolder, position: $position")
        val data = items[position]
        // If the holder and item kinds do not match, the holder is left unbound and no error is
        // raised.
        if (holder is BaseChatViewHolder && data is ChatRecord) {
            holder.bind(data)
        } else if (holder is ChatTimeViewHolder && data is ChatTime) {
            holder.bind(data)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = items[position]
        // With no payloads this does a full bind. Otherwise it refreshes only the send state, for
        // any BaseChatViewHolder, or the upload progress, for RightVideoHolder only. Send state
        // wins if both tags are present, and other payloads do nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains(loadStatePayload) && (holder is BaseChatViewHolder) && item is ChatRecord) {
                holder.updateSendState(item)
            } else if (payloads.contains(progressPayload) && (holder is RightVideoHolder) && item is ChatRecord) {
                holder.updateProgress()
            }
        }
    }

    /**
     * Keyed by mockId like updateMockSendState. The sizes are stored on the mock before the
     * progress payload is sent, and totalCount is never changed here.
     */
    fun updateUploadProgress(id: Int, uploadSize: Long, total: Long) {
        // Upload callbacks may come off the main thread, so the lookup and the notify are posted
        // there together.
        MainThread.post {
            val index = items.indexOfFirst { it is MockChat && it.mockId == id }
            // An id no longer in the list, for example a sent mock that replaceData dropped, is
            // ignored.
            if (index == -1) return@post
            (items[index] as? MockChat)?.apply {
                // 0 once the whole file is uploaded, 1 while uploading
                this.sendState = if (uploadSize == total) 0 else 1
                this.uploadedSize = uploadSize
                this.totalSize = total
                notifyItemChanged(index, progressPayload)
            }
        }
    }
}
