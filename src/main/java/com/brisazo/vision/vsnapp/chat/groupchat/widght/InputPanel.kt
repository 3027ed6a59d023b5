/*
 * A chat input bar for group chat: it switches between soft-keyboard typing, hold-to-talk voice,
 * an expression panel and a "more" panel, and it tracks @-mentions in the text. Panel switches go
 * through the KeyboardHelper passed in from outside. The bar also registers itself as that
 * helper's listener, so keyboard shown and hidden callbacks update softKeyboardShown. Typing,
 * deleting and sending keep the atUsers list in step with the @-text in the edit box. Sending,
 * emoji and keyboard actions first check login and open phone binding instead when the user is not
 * logged in.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.AtUser
import com.brisazo.vision.ktx.findFragmentActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.IncludeGroupChatEditContainerBinding
import com.brisazo.vision.vsnapp.ktx.requestRecordAudio
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.utils.LinkPatterns
import com.belromex.appframework.BaseActivity
import com.belromex.expression.keyboard.KeyboardHelper
import com.belromex.expression.keyboard.Panel
import com.belromex.expression.keyboard.PanelType
import com.belromex.expression.keyboard2.InputHelper
import com.belromex.logutil.LogUtil

@SuppressLint("ClickableViewAccessibility")
class InputPanel(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr), Panel, KeyboardHelper.Listener,
    View.OnClickListener {
    /**
     * The two-argument constructor delegates with defStyleAttr 0, so the class can be inflated
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var binding: IncludeGroupChatEditContainerBinding

    var listener: GroupChatPanelListener? = null

    /**
     * Assigning a helper registers this panel as its listener, so onKeyboardShown and
     * onKeyboardHidden start arriving only after this property is set.
     */
    var keyboardHelper: KeyboardHelper? = null
        set(value) {
            field = value
            value?.addListener(this)
        }
    var mAtListener: ActionListener? = null

    private val TAG = "InputPanel"

    //是否有软键盘正在显示
    private var softKeyboardShown = false
    /**
     * Main-looper handler for delayed focus and panel switches; its pending posts are dropped in
     * onDetachedFromWindow.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Setting false hides the add icon at once, and updateSendButtonVisibility then never shows it
     * again.
     */
    var showAddIcon:Boolean = true
        set(value) {
            field = value
            if (!value){
                binding.addIcon.hide()
            }
        }
    /**
     * Users picked for mention, in the order added. Entries are removed one by one on backspace
     * and all at once after sending.
     */
    private val atUsers = ArrayList<AtUser>()

    val editText: EditText
        get() = binding.inputEditText

    /**
     * Without a helper these fall back to PanelType.NONE and 0 rather than null.
     */
    val currentPanelType: PanelType
        get() = keyboardHelper?.currentPanel ?: PanelType.NONE

    override val panelHeight: Int
        get() = keyboardHelper?.keyboardHeight ?: 0

    private val lastPanelType: PanelType
        get() = keyboardHelper?.lastPanel ?: PanelType.NONE

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.include_group_chat_edit_container, this, true)
        binding = IncludeGroupChatEditContainerBinding.bind(this)
        // Registers the empty onClick so taps on the bar itself are consumed.
        setOnClickListener(this)

        //初始化为输入态
        resetInputIcons()
        //取消获得焦点
        binding.inputEditText.clearFocus()
        setupListeners()
    }

    private fun setupListeners() {
        setupVoiceSwitchListener()
        setupEmojiButtonListener()
        setupMoreButtonListener()
        setupEditTextListeners()
        setupSendButtonListener()
        setupVoiceTouchListeners()
    }

    private fun setupVoiceTouchListeners() {
        // Returning false from both listeners keeps normal touch handling going. The touch
        // listener forwards every event to the outside listener, and the long press additionally
        // opens the voice touch panel.
        binding.voiceInputText.setOnLongClickListener {
            showVoiceTouchPanel()
            false
        }
        binding.voiceInputText.setOnTouchListener { view, motionEvent ->
            listener?.onTouch(motionEvent)
            false
        }
    }

    private fun setupVoiceSwitchListener() {
        binding.inputSwitchIcon.setOnClickListener {
            val context = this.context ?: return@setOnClickListener
            binding.extraIcon.text = context.getString(R.string.icon_emoji_line)
            // Acts as a toggle: if voice was the last panel, a tap goes back to the keyboard,
            // otherwise it enters voice mode.
            if (lastPanelType == PanelType.VOICE) {
                setKeyboardVisible()
            } else {
                showKeyboardInput()
            }
        }
    }


    private fun setupEmojiButtonListener() {
        binding.extraIcon.setOnClickListener {
            // Same toggle pattern for the expression panel; the outside listener is told onShow
            // either way.
            if (lastPanelType == PanelType.EXPRESSION) {
                setKeyboardVisible()
            } else {
                showExpressionPanel()
            }
            listener?.onShow()
        }
    }

    private fun setupMoreButtonListener() {
        binding.addIcon.setOnClickListener {
            // Same toggle pattern for the "more" panel; the outside listener is told onDismiss
            // either way.
            if (lastPanelType == PanelType.MORE) {
                setKeyboardVisible()
            } else {
                showMorePanel()
            }
            listener?.onDismiss()
        }
    }

    private fun setupEditTextListeners() {
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            private var isDeleting = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // A deletion replaces more characters than it adds. For example, a backspace gives
                // count=1 and after=0, so isDeleting is true.
                isDeleting = count > after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val mAtListener = this@InputPanel.mAtListener
                // Fires the mention picker only when typing, not deleting, leaves an "@" just
                // before the cursor. For example, with "hi @" and the cursor at 4, the check sees
                // "hi @".
                if (!isDeleting && !s.isNullOrEmpty() && mAtListener != null && s.subSequence(0, editTextSelectionEnd).toString().endsWith("@")) {
                    mAtListener.onAction()
                }
                updateSendButtonVisibility()
            }
        })

        binding.inputEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && !softKeyboardShown) {
                setKeyboardVisible()
            }
            false
        }

        binding.inputEditText.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                LogUtil.log(TAG, "onFocusChange, hasFocus: $hasFocus")
            }
        // Backspace removes a whole mention at once. For user "Ann", the key is "@Ann ", so with
        // "hi @Ann " before the cursor, the range 3 to 8 is deleted, leaving "hi ".
        binding.inputEditText.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (atUsers.isNotEmpty()) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val text = binding.inputEditText.text ?: return@setOnKeyListener false
                        if (text.isEmpty()) {
                            return@setOnKeyListener false
                        }
                        val editText = text.subSequence(0, editTextSelectionEnd).toString()

                        atUsers.forEach {
                            var key = formatAtText(it)
                            if (!editText.endsWith(key)) {
                                // If the trailing space is already gone, the key is matched
                                // without it. "hi @Ann" then deletes 3 to 7.
                                key = key.dropLast(1)
                            }
                            if (editText.endsWith(key)) {
                                // Returning right after the removal stops the loop, so atUsers is
                                // not walked again after it changes. Returning true also consumes
                                // the key, so the normal single-character delete does not run.
                                atUsers.remove(it)
                                text.delete(editText.length - key.length, editText.length)
                                return@setOnKeyListener true
                            }
                        }
                    }
                }
            }
            false
        }
    }

    /**
     * selectionEnd is -1 when the box has no selection. The cursor is then treated as being at the
     * end of the text, or at 0 when there is no text.
     */
    private val editTextSelectionEnd: Int
        get() {
            var end = this.binding.inputEditText.selectionEnd
            if (end == -1) {
                val text = this.binding.inputEditText.text
                end = if (text != null) {
                    text.length
                } else {
                    0
                }
            }
            return end
        }

    private fun setupSendButtonListener() {
        binding.sendButton.setOnClickListener { sendText() }
    }

    /**
     * 发送消息，及提交@用户
     */
    private fun sendText() {
        // The text is read before it is cleared, and mentions are matched before atUsers is
        // cleared, because findAtUsersInText reads that list. Clearing the box also triggers the
        // TextWatcher, which swaps the send button back out.
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            navigateToBindPhone()
            return
        }
        val inputText = binding.inputEditText.editableText.toString()
        val atUserList = findAtUsersInText(inputText)
        binding.inputEditText.setText(null)
        atUsers.clear()
        listener?.onSendWithAt(inputText.trim(), atUserList)
    }

    /**
     * 保存@用户，并更新编辑框
     */
    fun addAtUser(atUser: AtUser) {
        atUsers.add(atUser)
        insertAtUserText(atUser)
    }

    private fun insertAtUserText(atUser: AtUser) {
        val editText = this.binding.inputEditText.text
        if (editText != null && !editText.isEmpty()) {
            val isAtStart =
                editText.subSequence(0, editTextSelectionEnd).toString().endsWith("@")
            if (!isAtStart) {
                this.binding.inputEditText.text?.insert(editTextSelectionEnd, formatAtText(atUser))
                return
            }
            this.binding.inputEditText.text?.insert(editTextSelectionEnd,formatAtText(atUser).substring(1))
        } else {
            this.binding.inputEditText.text?.insert(editTextSelectionEnd,formatAtText(atUser))
        }
    }

    private fun formatAtText(atUser: AtUser): String {
        return "@" + atUser.atNickname + " "
    }

    private fun findAtUsersInText(inputText: String): List<AtUser> {
        if (atUsers.isEmpty()) {
            return emptyList()
        }
        val singlePatternCompile = LinkPatterns.mentionPattern
        val matcher = singlePatternCompile.matcher(inputText)
        val atTextInText = mutableListOf<String>()
        while (matcher.find()) {
            val atUserText = matcher.group()
            atTextInText.add(atUserText)
        }
        val relatedAtUsers = mutableListOf<AtUser>()
        atUsers.forEach {
            if (!atTextInText.firstOrNull { text -> text.contains(formatAtText(it)) }.isNullOrEmpty()) {
                relatedAtUsers.add(it)
            }
        }
        return relatedAtUsers
    }

    /**
     * 重置为输入态
     */
    private fun resetInputIcons() {
        // Puts the bar back into typing state: voice icon on the switch, text box visible, emoji
        // icon on the extra button.
        val context = context ?: return
        binding.inputSwitchIcon.text = context.getString(R.string.icon_voice_with_circle)
        binding.voiceInputText.hide()
        binding.inputEditText.show()
        binding.extraIcon.text = context.getString(R.string.icon_emoji_line)
    }

    private fun showExpressionPanel() {
        val context = context ?: return
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            navigateToBindPhone()
            return
        }
        resetInputIcons()
        binding.extraIcon.text = context.getString(R.string.icon_keyboard)
        // Focus is kept while the soft input is hidden, so the cursor stays in the box while the
        // expression panel takes the keyboard's place.
        InputHelper.requestFocus(binding.inputEditText)
        InputHelper.hideSoftInput(binding.inputEditText)
        keyboardHelper?.switchPanel(PanelType.EXPRESSION)
    }

    private fun showMorePanel() {
        val context = context ?: return
        resetInputIcons()
        // Unlike the expression panel, focus is cleared here.
        InputHelper.clearFocus(binding.inputEditText)
        InputHelper.hideSoftInput(binding.inputEditText)
        binding.extraIcon.text = context.getString(R.string.icon_emoji_line)
        keyboardHelper?.switchPanel(PanelType.MORE)
    }

    /**
     * 若编辑框内有内容则显示发送按钮，否则显示扩展按钮
     */
    private fun updateSendButtonVisibility() {
        val inputText = binding.inputEditText.editableText.toString()
        // A box holding only whitespace counts as empty. For example, "   " shows the add icon and
        // hides send.
        if (inputText.trim().isEmpty()) {
            if (showAddIcon) binding.addIcon.show()
            binding.sendButton.hide()
        } else {
            binding.sendButton.show()
            if (showAddIcon) binding.addIcon.hide()
        }
    }

    /**
     * 显示键盘
     */
    fun setKeyboardVisible(bottomPadingPx: Boolean = false) {
        val context = context ?: return
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            navigateToBindPhone()
            return
        }
        resetInputIcons()
        binding.extraIcon.text = context.getString(R.string.icon_emoji_line)
        // When true, focus and the soft input request run 80 ms later through the handler instead
        // of immediately.
        if (bottomPadingPx) {
            handler.postDelayed({
                InputHelper.requestFocus(binding.inputEditText)
                InputHelper.showSoftInput(binding.inputEditText)
            }, 80)
        } else {
            InputHelper.requestFocus(binding.inputEditText)
            InputHelper.showSoftInput(binding.inputEditText)
        }
    }

    private fun showVoiceTouchPanel() {
        // Hides the input row while the voice touch panel is up; hide() shows it again.
        binding.containerLayout.setVisible(false)
        keyboardHelper?.switchPanel(PanelType.VOICE_TOUCH_PANEL)
        listener?.onReset()
    }

    fun resetEmojiEditor() {
        InputHelper.clearFocus(binding.inputEditText)
        InputHelper.hideSoftInput(binding.inputEditText)
    }

    fun showKeyboardInput() {
        val activity = findFragmentActivity() ?: return
        // The switch into voice mode runs only inside the block handed to requestRecordAudio.
        activity.requestRecordAudio {
            binding.inputSwitchIcon.text = context.getString(R.string.icon_keyboard)
            binding.voiceInputText.show()
            binding.inputEditText.hide()
            InputHelper.clearFocus(binding.inputEditText)
            InputHelper.hideSoftInput(binding.inputEditText)
            keyboardHelper?.switchPanel(PanelType.VOICE)
        }
    }

    fun reset() {
        // isActive is set false right away, but the switch to NONE runs 100 ms later. A second
        // reset within that window is therefore skipped.
        if (keyboardHelper?.isActive == true) {
            LogUtil.log(TAG, "reset()")
            resetInputIcons()
            InputHelper.clearFocus(binding.inputEditText)
            InputHelper.hideSoftInput(binding.inputEditText)
            handler.postDelayed({ keyboardHelper?.switchPanel(PanelType.NONE) }, 100)
            keyboardHelper?.isActive = false
        }
    }

    /**
     * 显示或隐藏语音输入切换按钮
     */
    fun setCanSendVoice(canSendVoice: Boolean) {
        if (canSendVoice) {
            binding.inputSwitchIcon.show()
        } else {
            binding.inputSwitchIcon.hide()
        }
    }

    /**
     * 验证手机号
     */
    private fun navigateToBindPhone() {
        val activity = findFragmentActivity() ?: return
        // The cast yields null when the activity is not a BaseActivity.
        BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
        BindPhoneLoginUtil.showLogin(activity)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch asks the parent not to intercept, so gestures that start on the bar, such as
        // hold-to-talk, stay with it.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyboardShown(height: Int) {
        LogUtil.log(TAG, "===onSoftKeyboardOpened")
        softKeyboardShown = true
    }

    override fun onKeyboardHidden() {
        LogUtil.log(TAG, "===onSoftKeyboardClosed")
        softKeyboardShown = false
        // The whole panel is closed only when plain typing was the last panel. Hiding the keyboard
        // to switch to another panel leaves that panel open.
        if (lastPanelType == PanelType.INPUT_MOTHOD) {
            InputHelper.clearFocus(binding.inputEditText)
            InputHelper.hideSoftInput(binding.inputEditText)
            keyboardHelper?.switchPanel(PanelType.NONE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtil.log(TAG, "onVisibilityChanged, visible: $visibility")
    }

    /**
     * Shows the container hidden by showVoiceTouchPanel.
     */
    override fun hide() {
        binding.containerLayout.show()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Placing this block
     * last means the handler, atUsers and TAG already exist when initView and its listeners run.
     */
    init {
        initView(context, attrs, defStyleAttr)
    }

    override fun onClick(v: View?) {

    }
}
