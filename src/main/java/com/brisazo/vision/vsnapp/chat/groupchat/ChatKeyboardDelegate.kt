package com.brisazo.vision.vsnapp.chat.groupchat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.AtUser
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.ChatKeyboardAddItemAdapter
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.ChatToolItem
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.OnItemClickListener
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatPanelListener
import com.brisazo.vision.vsnapp.chat.groupchat.widght.InputPanel
import com.brisazo.vision.vsnapp.circle.dialog.launchVideoPickerFromFragment
import com.brisazo.vision.vsnapp.support.AudioRecorder
import com.belromex.expression.ExpressionListener
import com.belromex.expression.data.Expression
import com.belromex.expression.keyboard.KeyboardHelper
import com.belromex.expression.keyboard.Panel
import com.belromex.expression.keyboard.PanelType
import com.belromex.expression.widget.ExpressionView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File

/**
 * What the chat keyboard reports to its screen.
 */
interface ChatKeyboardListener {
    /**
     * The expression button was tapped.
     */
    fun onKeyboardShown() {}

    /**
     * Every panel and the soft keyboard are closed.
     */
    fun onPanelClosed() {}

    /**
     * The hold-to-talk panel opened and recording started.
     */
    fun onPopupShown() {}

    fun onSendText(content: String, atList: List<AtUser>?)

    /**
     * The report ("ID_RESEARCH") or phone call ("id_phone_call") tool was tapped.
     */
    fun onVoiceStart() {}

    /**
     * The message type tool ("ID_MESSAGE_TYPE") switched between all messages and the owner's.
     */
    fun onVoiceStateChanged(allMessages: Boolean) {}

    fun onSendRecord(recordFile: File, duration: Int)

    fun onImageSelected(imagePath: String)

    fun onVideoSelected(videoPath: String)

    /**
     * The more (plus) button was tapped.
     */
    fun onExpressionOpened() {}

    /**
     * The picture tool was tapped.
     */
    fun onMoreOpened() {}
}

/**
 * Joins a chat screen's input panel, expression panel, tool ("more") panel and hold-to-talk panel
 * to one KeyboardHelper: switches between them and the soft keyboard, records voice messages,
 * picks pictures and videos for the tools and reports what the user sends to [listener]. The
 * panels are set first, then [init].
 */
class ChatKeyboardDelegate(private val fragment: Fragment) : GroupChatPanelListener,
    OnItemClickListener {

    var inputPanel: InputPanel? = null
    var morePanel: RecyclerView? = null
    var expressView: ExpressionView? = null
    var voiceTouchPanel: View? = null

    /**
     * The message list; it slides up with the panels while its newest message would be covered.
     */
    var contentView: View? = null

    /**
     * The view right above the input (the risk hint), which slides with the panels.
     */
    var keyboardView: View? = null
    var listener: ChatKeyboardListener? = null

    /**
     * Off for a visitor of a room: the input is hidden and its panels closed.
     */
    var isInputEnabled: Boolean = true
        set(value) {
            field = value
            if (!value) reset()
            inputPanel?.visibility = if (value) View.VISIBLE else View.GONE
        }

    private var keyboardHelper: KeyboardHelper? = null
    private val moreAdapter = ChatKeyboardAddItemAdapter()
    private var recorder: AudioRecorder? = null
    private var recordStart = 0L
    private var allMessages = false

    fun init() {
        val context = fragment.context ?: return
        val input = inputPanel ?: return
        val helper = KeyboardHelper()
        keyboardHelper = helper
        input.keyboardHelper = helper
        input.listener = this
        helper.init(context.applicationContext)
        helper.attachToRootLayout(fragment.view ?: input.rootView)
        helper.registerPanel(PanelType.INPUT_MOTHOD, input)
        expressView?.let { helper.registerPanel(PanelType.EXPRESSION, ViewPanel(it)) }
        morePanel?.let { helper.registerPanel(PanelType.MORE, ViewPanel(it)) }
        helper.setPanelContainer(contentView as? ViewGroup)
        helper.setTranslateContainer(false)
        helper.addAnimateView(keyboardView)
        helper.addListener(object : KeyboardHelper.Listener {
            override fun onKeyboardShown(height: Int) {
            }

            override fun onKeyboardHidden() {
            }

            override fun onPanelChanged(panelType: PanelType) {
                // the stickers and the tools take their room under the input only while they are the panel shown
                if (panelType != PanelType.EXPRESSION) expressView?.visibility = View.GONE
                if (panelType != PanelType.MORE) morePanel?.visibility = View.GONE
            }

            override fun onPanelSwitched(panelType: PanelType) {
                if (panelType == PanelType.NONE) listener?.onPanelClosed()
            }
        })
        expressView?.setEditText(input.editText)
        // a sticker of the stickers' other tabs is sent as a picture, by its picture:// address
        expressView?.listener = object : ExpressionListener {
            override fun onExpressionSelected(url: String, expression: Expression) {
                listener?.onImageSelected(url)
            }
        }
        morePanel?.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = moreAdapter
        }
        moreAdapter.listener = this
        voiceTouchPanel?.visibility = View.GONE
    }

    fun setMoreItems(items: List<ChatToolItem>) {
        moreAdapter.setItems(items)
    }

    fun setCanSendVoice(canSendVoice: Boolean) {
        inputPanel?.setCanSendVoice(canSendVoice)
    }

    fun isPanelOpen(): Boolean {
        val panel = keyboardHelper?.currentPanel ?: return false
        return panel != PanelType.NONE
    }

    fun isKeyboardShowing(): Boolean = keyboardHelper?.currentPanel == PanelType.INPUT_MOTHOD

    /**
     * Whether the newest message would be covered by an opened panel; if so the list slides up
     * with the panel.
     */
    fun updateContentOverlap(overlapped: Boolean) {
        keyboardHelper?.setTranslateContainer(overlapped)
    }

    /**
     * Closes the soft keyboard and every panel.
     */
    fun reset() {
        inputPanel?.reset()
    }

    fun onSaveState(outState: Bundle) {
        inputPanel?.editText?.text?.let { outState.putString(draftKey, it.toString()) }
    }

    fun onRestoreState(savedInstanceState: Bundle?) {
        val draft = savedInstanceState?.getString(draftKey) ?: return
        inputPanel?.editText?.setText(draft)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        val path = Matisse.obtainPathResult(data).firstOrNull() ?: return
        when (requestCode) {
            requestImage -> listener?.onImageSelected(path)
            requestVideo -> listener?.onVideoSelected(path)
        }
    }

    fun release() {
        finishRecording(false)
        inputPanel?.listener = null
        moreAdapter.listener = null
        keyboardHelper = null
    }

    override fun onItemClick(item: ChatToolItem) {
        when (item.id) {
            "ID_PICTURE" -> {
                listener?.onMoreOpened()
                Matisse.from(fragment)
                    .choose(MimeType.ofImage(), true)
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .forResult(requestImage)
            }
            "ID_VIDEO" -> launchVideoPickerFromFragment(fragment, requestVideo)
            "ID_RESEARCH", "id_phone_call" -> listener?.onVoiceStart()
            "ID_MESSAGE_TYPE" -> {
                allMessages = !allMessages
                listener?.onVoiceStateChanged(allMessages)
            }
        }
        reset()
    }

    override fun onShow() {
        listener?.onKeyboardShown()
    }

    override fun onDismiss() {
        listener?.onExpressionOpened()
    }

    /**
     * The voice button was held: the hold-to-talk panel shows and recording starts.
     */
    override fun onReset() {
        val started = (recorder ?: AudioRecorder().also { recorder = it }).startRecording()
        if (!started) return
        recordStart = SystemClock.elapsedRealtime()
        voiceTouchPanel?.visibility = View.VISIBLE
        listener?.onPopupShown()
    }

    override fun onSendWithAt(text: String, atUsers: List<AtUser>?) {
        if (text.isBlank()) return
        listener?.onSendText(text, atUsers)
    }

    /**
     * Releasing the voice button sends the recording; sliding up off the button before releasing,
     * or a cancelled touch, drops it.
     */
    override fun onTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_UP -> finishRecording(event.y >= -cancelSlop)
            MotionEvent.ACTION_CANCEL -> finishRecording(false)
        }
    }

    private fun finishRecording(send: Boolean) {
        val recorder = recorder ?: return
        if (recordStart == 0L) return
        val seconds = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
        recordStart = 0L
        recorder.stopRecording()
        voiceTouchPanel?.visibility = View.GONE
        inputPanel?.hide()
        val file = recorder.getOutputFile()
        // Recordings under a second are dropped like cancelled ones.
        if (send && file != null && seconds >= 1) {
            listener?.onSendRecord(file, seconds)
        } else {
            recorder.deleteRecording()
        }
    }

    /**
     * A view as a KeyboardHelper panel. Shown, it takes its own room under the input in the layout,
     * so the helper slides neither it nor the input for it.
     */
    private class ViewPanel(private val view: View) : Panel {
        override fun hide() {
            view.visibility = View.VISIBLE
        }

        override val panelHeight: Int
            get() = 0

        @Suppress("unused")
        fun setTranslationY(value: Float) {
            view.translationY = value
        }

        @Suppress("unused")
        fun getTranslationY(): Float = view.translationY
    }

    private companion object {
        const val draftKey = "chat_keyboard_draft"
        const val requestImage = 0x4301
        const val requestVideo = 0x4302
        const val cancelSlop = 120f
    }
}
