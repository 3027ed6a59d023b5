/*
 * Drives a RecyclerView of group chat messages. Each GroupChatHistory gets one of ten view types,
 * chosen by whether its sender matches currentUser and by its message kind, and each view type
 * inflates its own holder. Holder events are passed to the GroupChatDataView given to
 * setChatListener. All rows live in one list, and every change to it is paired with a matching
 * notify call. Left audio holders are tracked by position as they bind and attach. When the audio
 * player calls onAction, the nearest earlier unread audio from another user can then be started,
 * through its visible holder if there is one or directly through the player. Upload progress for
 * mock items arrives as a partial-bind payload. currentUser must be set before binding, or every
 * row falls back to the empty view type.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.ChatType
import com.brisazo.data.chat.IGroupChatItem
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatMsgType
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.data.user.IReportData
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.BaseCompleteObserver
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.data.MockGroupChatHistory
import com.brisazo.vision.vsnapp.chat.persistence.AppDataBase
import com.brisazo.vision.vsnapp.chat.persistence.ReadChat
import com.brisazo.vision.vsnapp.chat.persistence.ReadChatDao
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.dialog.GroupChatUserListener
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.popwindow.BaseChatReportPopWindow
import com.brisazo.vision.vsnapp.support.popwindow.ChatReportLeftPopWindow
import com.brisazo.vision.vsnapp.support.popwindow.ChatReportRightPopupWindow
import com.brisazo.vision.vsnapp.support.popwindow.ReportActionListener
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.LinkPatterns
import com.belromex.logutil.LogUtil
import io.reactivex.schedulers.Schedulers

class GroupChatAdapter(private val context: Context) :
    AttachStateRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    GroupChatUserListener,
    ReportActionListener,
    ActionListener {

    private val TAG: String = "GroupChatAdapter"
    /**
     * Backing list; every mutation below is followed by a notify call for the same index or range,
     * so RecyclerView positions stay in step with it.
     */
    private val items = arrayListOf<IGroupChatItem>()
    /**
     * Partial-bind payload; when present, binding refreshes only the progress label of a
     * RightVideoHolder instead of rebinding the whole row.
     */
    private val payloadKey = "loadProgressPayloads"
    /**
     * The player is given this adapter as its listener when it is built, which is how onAction is
     * reached.
     */
    val chatManager: AudioPlayerController = AudioPlayerController().apply { setAdapterListener(this@GroupChatAdapter) }
    private val chatDao: ReadChatDao =
        AppDataBase.getDatabase(VisionApplication.getInstance()).readChatDao()

    /**
     * Keys are adapter positions at bind or attach time; holders that are also RightAudioHolder
     * are excluded, so only left-side audio rows are stored.
     */
    private val audioHolders: ArrayMap<Int, LeftAudioHolder> = ArrayMap()
    private var popWindow: BaseChatReportPopWindow? = null
    private var listener: GroupChatDataView? = null
    private var chatRoomId: Int? = null
    var currentUser: GroupChatUser? = null

    /**
     * One-shot: after the next layout of the RecyclerView it removes itself and asks the view to
     * check content overlap; append, prepend and replace add it again after each data change.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (v === getRecyclerView()) {
                v?.removeOnLayoutChangeListener(this)
                listener?.checkContentOverlap()
            }
        }
    }

    fun getData(): List<IGroupChatItem> {
        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Own messages get 0, 2, 6, 7 or 9 and other users' messages get 1, 3, 5, 4 or 8. -1 covers no
     * user yet, an unknown type or a non-history item, and falls through to the empty holder.
     * Example: another user's AUDIO item yields 5, which inflates LeftAudioHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (currentUser == null) return -1
        if (item is GroupChatHistory) {
            val gupaiUserId = item.gupaiUserId
            if (gupaiUserId == currentUser!!.getGupaiUserId()) {
                // Picture-link content wins over msgType, so an own TEXT message whose content
                // starts with the picture prefix gets 9, not 0.
                if (isPictureMessage(item)) {
                    return 9
                }
                return when (item.msgType) {
                    GroupChatMsgType.TEXT -> 0
                    GroupChatMsgType.IMAGE -> 2
                    GroupChatMsgType.AUDIO -> 6
                    GroupChatMsgType.VIDEO -> 7
                    else -> return -1
                }
            } else {
                if (isPictureMessage(item)) {
                    return 8
                }
                return when (item.msgType) {
                    GroupChatMsgType.TEXT -> 1
                    GroupChatMsgType.IMAGE -> 3
                    GroupChatMsgType.AUDIO -> 5
                    GroupChatMsgType.VIDEO -> 4
                    else -> return -1
                }
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        LogUtil.log(TAG, "===onBindViewHolder, position: $position")
        // Non-history items and empty rows skip bind, but audio registration still runs.
        if (holder is BaseGroupChatViewHolder && item is GroupChatHistory) {
            holder.bind(item)
        }
        // Registering on bind as well as on attach keeps the map keyed by the latest position when
        // a holder is reused for another row.
        registerAudioHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload the row is fully bound; otherwise only the progress payload is acted on
        // and any other payload is ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains(payloadKey)) {
                if (holder is RightVideoHolder) {
                    holder.updateProgressLabel()
                }
            }
        }
    }

    /**
     * Types 2 and 9 share RightImgHolder, and 3 and 8 share LeftImageHolder; they differ only in
     * the layout, with the emotion image layouts used for picture links.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_right_text, parent, false)
                RightTextHolder(view, this)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_left_tv, parent, false)
                LeftTextHolder(view, this)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_right_img, parent, false)
                RightImgHolder(view, this)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_left_img, parent, false)
                LeftImageHolder(view, this)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_left_video, parent, false)
                LeftVideoHolder(view, this)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_left_audio, parent, false)
                LeftAudioHolder(view, this)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_right_audio, parent, false)
                RightAudioHolder(view, this)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_right_video, parent, false)
                RightVideoHolder(view, this)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_left_emotion_img, parent, false)
                LeftImageHolder(view, this)
            }
            9 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_chat_right_emotion_img, parent, false)
                RightImgHolder(view, this)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.holder_empty, parent, false)
                EmptyHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        LogUtil.log(TAG, "===onViewAttachedToWindow, position: $position")
        registerAudioHolder(holder, position)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.bindingAdapterPosition
        // Detaching unregisters the holder from the player and drops its audio entry under its
        // current position.
        if (holder is SelectionListener) {
            chatManager.removeListener(holder)
        }
        if (holder is LeftAudioHolder && holder !is RightAudioHolder) {
            audioHolders.remove(position)
        }
    }

    override fun onRemoveUser(data: GroupChatUser) {
        listener?.onRemoveUser(data)
    }

    /**
     * Items with a positive id go to the view; items without one are removed locally, and only
     * when they are mock items, matched by mockId.
     */
    override fun onDelete(chat: Any) {
        if (chat is GroupChatHistory) {
            if (chat.id != null && chat.id!! > 0) {
                listener?.onHistoryFailed(chat)
            } else {
                if (chat is MockGroupChatHistory) {
                    removeMockItem(chat.mockId)
                }
            }
        }
    }

    /**
     * For the current user's own audio, the nearest earlier audio item is sought. For another
     * user's audio, the search runs only when isFirstRead is true and skips the current user's
     * messages. findPreviousIndex also rejects own or already read items, so -1 means nothing is
     * played. Example: source at 5 with unread other-user audio at 3 gives 3.
     */
    override fun onAction(message: AudioMessage?) {
        message?.apply {
            val source = message.source
            if (source == null) return@apply
            val user = currentUser
            when (source) {
                is GroupChatHistory -> {
                    var index = -1
                    when {
                        source.gupaiUserId == user?.getGupaiUserId() -> {
                            index = findPreviousIndex(source) {
                                it is GroupChatHistory && it.isAudio
                            }
                        }
                        source.isFirstRead -> {
                            index = findPreviousIndex(source) {
                                it is GroupChatHistory
                                        && it.isAudio
                                        && it.gupaiUserId != user?.getGupaiUserId()
                            }
                        }
                    }
                    bindAudioPlayback(index)
                }
            }
        }
    }

    override fun onReport(chat: IReportData) {
    }

    override fun onCopy(chat: Any, copyText: String) {
    }

    /**
     * Only the added range is notified; e.g. 10 items plus 3 new gives notifyItemRangeInserted(10,
     * 3).
     */
    fun appendItems(data: List<IGroupChatItem>) {
        val size = items.size
        items.addAll(data)
        notifyItemRangeInserted(size, items.size - size)
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun prependMockItem(mockData: GroupChatHistory) {
        items.add(0, mockData)
        notifyItemInserted(0)
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun onHistoryClicked(item: GroupChatHistory) {
        listener?.onHistoryRead(item)
        trackLongPressHead(item)
    }

    /**
     * The first-read flag is updated before playback starts and before the view is told about the
     * change.
     */
    fun markReadAndNotify(chat: GroupChatHistory,
                          playListener: SelectionListener? = null) {
        chat.updateFirstRead()
        chatManager.play(AudioMessage.fromGroupChat(chat), playListener)
        listener?.onHistoryUpdated(chat)
    }

    fun scrollToId(integer: Int?) {
        integer?.apply {
            val index =
                items.indexOfFirst { (it is GroupChatHistory) && this == it.id }
            ThreadUtils.runOnUiThread { removeAt(index) }
        }
    }

    fun onHistoryLongPressed(chat: GroupChatHistory) {
        listener?.onHistoryRemoved(chat)
    }

    fun onMockClicked(chat: MockGroupChatHistory) {
        listener?.onMockHistoryLoaded(chat)
    }

    /**
     * Strings matching mentionPattern open as pictures; anything else is trimmed and handed to the
     * view as search text; null does nothing.
     */
    fun onInternalLinkClicked(s: String?) {
        s?.apply {
            LogUtil.log(TAG, "===onInternalLinkClicked: $s")
            if (LinkPatterns.mentionPattern.matcher(s).matches()) {
                showPictures(s)
            } else {
                listener?.onSearchText(s.trim())
            }
        }
    }

    fun clearChatManager() {
        chatManager.release()
    }

    fun setChatListener(listener: GroupChatDataView) {
        this.listener = listener
    }

    /**
     * Full reset: every visible holder rebinds, and audioHolders entries are overwritten as rows
     * bind again.
     */
    fun replaceItems(data: List<IGroupChatItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun updateChatRoomId(chatRoomId: Int) {
        this.chatRoomId = chatRoomId
    }

    fun showPictures(s: String?) {
        // Null or blank input opens no dialog.
        if (s.isNullOrBlank()) {
            return
        }
        MultiPictureDialog(context)
            .showImageUrl(s)
    }

    fun showPopWindow(item: GroupChatHistory, anchor: View, s: String?) {
        // Any open popup is dismissed before the new one is built.
        popWindow?.dismiss()
        // The right-hand popup is used for own messages and the left-hand one for others; with no
        // currentUser every item counts as another user's.
        popWindow = if (item.gupaiUserId == currentUser?.getGupaiUserId()) {
            ChatReportRightPopupWindow(context)
        } else {
            ChatReportLeftPopWindow(context)
        }
        popWindow?.setListener(this)
        popWindow?.setCopyText(s)
        // Delete is offered only to a teacher; with no current user it stays hidden.
        popWindow?.setDeleteVisible(currentUser?.isTeacher() == true)
        popWindow?.showFor(anchor, item)
    }

    fun stopAudio() {
        chatManager.pause()
    }

    /**
     * Looks up the mock item by mockId and does nothing if it is absent.
     */
    fun updateMockProgress(mockId: Int, currentSize: Long, totalSize: Long) {
        val position = items.indexOfFirst {
            it is MockGroupChatHistory && it.mockId == mockId
        }
        if (position == -1) return
        val item = items[position]
        if (item is MockGroupChatHistory) {
            // 0 when fully uploaded, else 1; e.g. 512 of 1024 gives 1, and 1024 of 1024 gives 0.
            item.sendState = if (currentSize == totalSize) 0 else 1
            item.fileCurrentSize = currentSize
            item.fileTotalSize = totalSize
            // The payload limits the rebind to the progress label.
            notifyItemChanged(position, payloadKey)
        }
    }

    fun updateMockSendState(mockId: Int,
                            success: Boolean,
                            mockData: GroupChatHistory?) {
        val position = items.indexOfFirst {
            it is MockGroupChatHistory && it.mockId == mockId
        }
        if (position == -1) return
        val item = items[position]
        if (item is MockGroupChatHistory) {
            // 0 on success, 2 on failure.
            item.sendState = if (success) 0 else 2
            // Becomes null when mockData is null; onDelete then treats the item as local-only.
            item.id = mockData?.id
            notifyItemChanged(position)
        }
    }

    /**
     * Returns at once if the item is already read. The read record is written on the io scheduler,
     * and completion is ignored. Items without an id are marked read in memory only. A missing
     * userId is saved as an empty loginUser.
     */
    fun markReadIfNeeded(item: GroupChatHistory) {
        if(item.isRead) {
            return
        }
        // The flag is set before the database write, so a second call returns at once even while
        // the insert is pending.
        item.markRead()
        item.id?.apply {
            val readChat = ReadChat(this, ChatType.GROUP_CHAT, loginUser =
            UserHelper.getUser().userId ?: "")
            chatDao.insert(readChat)
                .subscribeOn(Schedulers.io())
                .subscribe(object : BaseCompleteObserver() {
                    override fun onSuccess() {
                    }
                })
        }
    }

    fun onHistoryReply(chat: GroupChatHistory) {
        listener?.onHistoryAdded(chat)
    }

    fun onHistoryForward(chat: GroupChatHistory) {
        listener?.onHistoryRevoked(chat)
    }

    /**
     * If an audio holder is showing position i, it handles playback itself; otherwise playback and
     * read marking run directly on the data. An out-of-range i finds no history and does nothing.
     */
    private fun bindAudioPlayback(i: Int) {
        getHistoryAt(i)?.apply {
            // Matches on each holder's live position rather than on the map key.
            val holder = audioHolders.values.firstOrNull { it.bindingAdapterPosition == i }
            if (holder == null) {
                markReadAndNotify(this)
                markReadIfNeeded(this)
            } else {
                holder.clickAudioLayout()
            }
        }
    }

    private fun registerAudioHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is LeftAudioHolder && holder !is RightAudioHolder) {
            // A later holder registered at the same position replaces the earlier entry.
            audioHolders[i] = holder
        }
    }

    private fun removeMockItem(mockId: Int) {
        val index = items.indexOfFirst {
            it is MockGroupChatHistory && it.mockId == mockId
        }
        // An unknown mockId gives -1, which removeAt ignores.
        removeAt(index)
    }

    // Nearest earlier item matching the predicate, if it is an unread message of another user; else -1.
    private fun findPreviousIndex(history: GroupChatHistory,
                                  predicate: (IGroupChatItem) -> Boolean): Int {
        val user = currentUser
        // indexOf uses equality; if history is first in the list, i is -1, and if it is absent, i
        // is -2, and both return -1.
        val i = getData().indexOf(history) - 1
        if (i < 0) {
            return -1
        }
        // Searches only the items before history, from the end; e.g. with history at 4, indices 3
        // down to 0.
        val index = getData().subList(0, i + 1).indexOfLast(predicate)
        // A failed search gives -1, which yields null here.
        val item = getHistoryAt(index)
        if (item == null || item.gupaiUserId == user?.getGupaiUserId()) {
            return -1
        }
        if (item.isRead) {
            return -1
        }
        return index
    }

    private fun getHistoryAt(i: Int): GroupChatHistory? {
        // Out-of-range indices, including -1, and non-history items all return null instead of
        // throwing.
        if (i > -1 && i < itemCount) {
            return (getData()[i] as? GroupChatHistory)
        }
        return null
    }

    private fun isPictureMessage(history: GroupChatHistory): Boolean {
        val content = history.content
        // Null content counts as not a picture.
        return content?.startsWith("picture://com.brisazo.vision/") ?: false
    }

    /**
     * Returns false for out-of-range indices such as -1 from a failed lookup; after a removal,
     * playback is paused if it was playing that item.
     */
    private fun removeAt(i: Int): Boolean {
        if (i < 0 || i >= itemCount) {
            return false
        }
        val item = items.removeAt(i)
        notifyItemRemoved(i)
        stopAudioIfNeeded(item)
        return true
    }

    private fun stopAudioIfNeeded(item: IGroupChatItem) {
        // The playing check compares against a message freshly built from the item.
        if (item is GroupChatHistory && item.isAudio
            && chatManager.isPlayingChat(AudioMessage.fromGroupChat(item))) {
            chatManager.pause()
        }
    }

    private fun trackLongPressHead(history: GroupChatHistory) {
        val extra = HashMap<String, Any?>()
        // Stays null until updateChatRoomId has been called.
        extra["chatroomid"] = chatRoomId
        TrackHelper.trackNativeAppClick(getPageTitle(), "长按头像识别", extra)
    }

    private fun getPageTitle(): String {
        return "群聊主页"
    }

}
