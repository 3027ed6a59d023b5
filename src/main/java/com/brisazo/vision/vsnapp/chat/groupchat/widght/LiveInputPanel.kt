/*
 * Builds the live-room comment input bar, which switches between a plain text mode and a colorful
 * barrage mode; the colorful mode works only when the anchor grants barrage permission. Callers
 * pass in the anchor and requested mode through setAnchor, quick-reply strings through
 * setShortcutItems, and a KeyboardHelper through keyboardHelper. updateViewState derives every
 * mode-dependent view from colorMode, the anchor and the free count, and each mode toggle or
 * setAnchor call re-runs it. Typed text goes to sendComment, which hands it to the
 * GroupChatCommentListener. Emoji and keyboard switching run through InputHelper and the helper,
 * whose show and hide callbacks keep isKeyboardShown current.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.singleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.IncludeLiveEditContainerBinding
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.expression.keyboard.KeyboardHelper
import com.belromex.expression.keyboard.Panel
import com.belromex.expression.keyboard.PanelType
import com.belromex.expression.keyboard2.InputHelper
import com.belromex.logutil.LogUtil

/**
 * Serves as its own KeyboardHelper listener and as the Panel given to the keyboard code, and it
 * forwards shortcut chip taps straight to listener.
 */
@NBSInstrumented
class LiveInputPanel : ConstraintLayout, View.OnClickListener, KeyboardHelper.Listener,
    Panel,
    CommentShortcutAdapter.OnCommentClickListener {
    private lateinit var binding: IncludeLiveEditContainerBinding
    /**
     * Receives plain text, colored barrage with its config, chip taps, promo confirm, and the
     * cancel raised when the fans club tip appears; while it is null these actions are dropped.
     */
    var listener: GroupChatCommentListener? = null

    private val logTag = "LiveInputPanel"
    /**
     * Main-looper handler used only for the delayed keyboard show; onDetachedFromWindow clears its
     * pending posts.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Set by onKeyboardShown and cleared by onKeyboardHidden; the input's touch listener reads it
     * to decide whether to reopen the keyboard.
     */
    private var isKeyboardShown = false


    /**
     * Requested mode only; the effective mode is isColorfulMode, which also needs barrage
     * permission.
     */
    private var colorMode: GroupChatStyle = GroupChatStyle.NORMAL


    /**
     * Sent with colorful comments and used as the typed text color; setAnchor picks it from the
     * saved index, and the color picker replaces it.
     */
    private var selectedColorConfig: LiveDanMuColorConfig? = null

    private var anchor: NLiveAnchor? = null

    private var shortcutList: List<String>? = null

    private val shortcutAdapter = CommentShortcutAdapter()

    /**
     * False whenever anchor is null or its barragePermission is not true.
     */
    private val hasBarragePermission: Boolean
        get() {
            return anchor?.barragePermission == true
        }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {

        // Marks the tip as seen if the last refresh showed it, then flips based on the effective
        // mode. Without permission, COLORFUL stays the requested value while the views keep the
        // normal layout.
        binding.commentTypeIcon.singleClick {
            useFreeBarrage()

            colorMode = if (isColorfulMode) {
                GroupChatStyle.NORMAL
            } else {
                GroupChatStyle.COLORFUL
            }
            updateViewState()
        }

        binding.extraIcon.setOnClickListener {
            // Chooses between the keyboard and the emoji panel from the last panel the helper
            // recorded.
            if (lastPanelType === PanelType.EXPRESSION) {
                showKeyboard()
            } else {
                showExpressionPanel()
            }
        }

        binding.inputEditText.apply {
            enableHandlePaste = false
            // Length is capped by ExpressionInputFilter with a limit of 50; the callback it gets
            // shows a toast carrying that limit.
            filters = arrayOf<InputFilter>(
                ExpressionInputFilter(
                    this,
                    50,
                    MaxLengthToastCallback
                )
            )
            // Each edit re-checks the send buttons so they follow blank versus non-blank text.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    updateSendButtonState()
                }
            })
            setOnTouchListener { v, event ->
                // Tapping the input while the keyboard is closed brings the keyboard back
                if (event.action == MotionEvent.ACTION_UP && !isKeyboardShown) {
                    showKeyboard()
                }
                // Returning false lets the EditText still handle the touch itself, so cursor
                // placement and focus keep working.
                false
            }
            onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                LogUtil.d(this@LiveInputPanel.logTag, "onFocusChange, hasFocus: $hasFocus")
            }

        }


        // Both send buttons lead to sendComment; the mode decides which one is visible.
        binding.sendText.setOnClickListener {
            sendComment()
        }

        binding.sendDanmuText.singleClick {
            sendComment()
        }

        binding.colorSelectView.setOnColorClickListener {
            // Saves the picked color's index for setAnchor to restore later, then recolors the
            // input text.
            selectedColorConfig = it
            AppUtil.setLiveDanMuColorPosition(
                binding.colorSelectView.colorList.indexOf(it)
            )
            updateTextColor()
        }
        binding.promoText.singleClick {
            listener?.onConfirm()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    /**
     * The chip row scrolls horizontally and stays hidden until setShortcutItems supplies a
     * non-empty list in normal mode.
     */
    private fun setupShortcutList() {
        binding.shortcutRecyclerView.apply {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(CommentShortcutAdapter.ItemDecoration())
        }.adapter = shortcutAdapter.apply {
            setListener(this@LiveInputPanel)
        }
        binding.shortcutContainer.gone()
    }

    /**
     * Example: colorMode COLORFUL with barragePermission false gives false, so every refresh falls
     * back to the normal layout.
     */
    private val isColorfulMode: Boolean
        get() = colorMode == GroupChatStyle.COLORFUL && hasBarragePermission


    /**
     * True only while the stored flag is unset, in normal mode, with permission, for an anchor
     * that has a fans club the user hasn't joined. The result is also cached in
     * showJoinFansClubTip for useFreeBarrage.
     */
    private fun shouldShowJoinFansClubTip(): Boolean {
        return (!AppUtil.hasShownFansClubTip()
                && colorMode == GroupChatStyle.NORMAL
                && hasBarragePermission == true
                && anchor?.isHaveFansClub() == true
                && anchor?.isHaveJoinFansClub() == false).also {
            showJoinFansClubTip = it
        }
    }

    private fun sendComment() {
        val content = binding.inputEditText.text.toString()
        // The field is cleared before the listener runs, so callbacks see an empty input.
        binding.inputEditText.setText(null)
        // The config instance from anchor.barrageColors is changed in place: freeCount 2 sets
        // isFree true, and 0 sets it false.
        if (isColorfulMode && selectedColorConfig != null) {
            listener?.onColorSelected(
                content.trim(), selectedColorConfig!!.apply {
                    isFree = freeCount > 0
                }
            )
            return
        }
        // Every other case, including colorful mode with no selected color, sends the trimmed text
        // as a plain comment.
        listener?.onTextSent(content.trim())
    }

    private fun updateEmojiIconText() {
        val context = context ?: return
        binding.extraIcon.text = context.getString(R.string.icon_emoji_line)
    }

    private fun showExpressionPanel() {
        val context = context ?: return
        updateEmojiIconText()
        // The icon switches to the keyboard glyph, so the next extraIcon tap returns to typing.
        // The field keeps focus while the soft input hides and the helper switches to the
        // expression panel.
        binding.extraIcon.text = context.getString(R.string.icon_keyboard)
        InputHelper.requestFocus(binding.inputEditText)
        InputHelper.hideSoftInput(binding.inputEditText)
        keyboardHelper?.switchPanel(PanelType.EXPRESSION)
    }

    private fun updateShortcutVisibility() {
        // Chips appear only when the list is non-empty and the effective mode is normal.
        if (!shortcutList.isNullOrEmpty() && !isColorfulMode) {
            binding.shortcutContainer.visible()
        } else {
            binding.shortcutContainer.gone()
        }
    }


    /**
     * 显示键盘操作
     */
    fun showKeyboard(closeEmotion: Boolean = false) {
        val context = context ?: return
        // 始终显示表情图标
        updateEmojiIconText()
        binding.extraIcon.text = context.getString(R.string.icon_emoji_line)
        // With closeEmotion, focus and soft input are posted 200 ms later on the main handler
        // instead of at once; detaching removes that pending post.
        if (closeEmotion) {
            handler.postDelayed({
                InputHelper.requestFocus(binding.inputEditText)
                InputHelper.showSoftInput(binding.inputEditText)
            }, 200L)
        } else {
            InputHelper.requestFocus(binding.inputEditText)
            InputHelper.showSoftInput(binding.inputEditText)
        }

    }

    /**
     * Recomputes all mode-dependent views. Apart from the tip flag and the onCancel call, repeated
     * calls give the same result.
     */
    private fun updateViewState() {
        val isColorfulMode = isColorfulMode
        binding.colorSelectView.isVisible = isColorfulMode
        // Computing the tip also updates showJoinFansClubTip, and whenever it shows,
        // listener.onCancel is called.
        val showTip = shouldShowJoinFansClubTip()
        if (showTip) {
            listener?.onCancel()
        }
        binding.joinFansClubTipLayout.visibleIf(showTip)
        binding.commentTypeGroup.visibleIf(hasBarragePermission == true)
        binding.commentTypeIcon.setImageResource(
            if (isColorfulMode) {
                R.drawable.icon_comment_normal_btn
            } else {
                R.drawable.icon_comment_danmu_btn
            }
        )
        binding.freeCountText.run {
            text = "$freeCount"
            // The badge shows only in normal mode with permission and at least one free send; for
            // example, freeCount 0 hides it.
            visibleIf(!isColorfulMode && hasBarragePermission == true && freeCount > 0)
        }
        binding.inputContainer.setBackgroundResource(
            if (isColorfulMode) {
                R.drawable.bg_danmu_live_edit
            } else {
                R.drawable.bg_live_edit
            }
        )
        binding.sendText.visibleIf(!isColorfulMode)
        binding.sendDanmuGroup.visibleIf(isColorfulMode)
        // The label depends only on whether freeCount is above zero.
        binding.sendDanmuTipText.text = sendDanMuTipText
        updateTextColor()
        updateShortcutVisibility()
    }

    private fun updateTextColor() {
        // Example: normal mode or no selected color both give #333333. A colorful config supplies
        // its own textColor, which must be a string Color.parseColor accepts.
        val textColor = if (isColorfulMode) {
            selectedColorConfig?.textColor ?: "#333333"
        } else {
            "#333333"
        }
        binding.inputEditText.setTextColor(Color.parseColor(textColor))
    }

    private fun updateSendButtonState() {
        val content = binding.inputEditText.text.toString().trim()
        // The text is trimmed, so whitespace-only input disables both send buttons.
        binding.sendText.isEnabled = !content.isBlank()
        binding.sendDanmuText.isEnabled = !content.isBlank()
        binding.sendDanmuGroup.visibleIf(isColorfulMode)
        binding.sendText.visibleIf(!isColorfulMode)
    }

    /**
     * Runs in the constructor body after all property initializers, so handler, shortcutAdapter
     * and showJoinFansClubTip already exist. Binding must come first, because setupListeners and
     * updateViewState both read it. With no anchor yet, the first refresh shows the normal layout.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.include_live_edit_container, this, true)
        binding = IncludeLiveEditContainerBinding.bind(view)
        setOnClickListener(this)

        updateEmojiIconText()
        binding.inputEditText.clearFocus()

        setupListeners()
        updateViewState()

        setupShortcutList()
    }

    private val freeCount: Int
        get() = anchor?.fansClub?.freeBarrageCount ?: 0

    private val lastPanelType: PanelType
        get() = keyboardHelper?.lastPanel ?: PanelType.NONE

    private val sendDanMuTipText: String
        get() = if (freeCount > 0) "\u672c\u6b21\u514d\u8d39" else "1\u8c37\u7c92/\u6b21"

    val currentPanelType: PanelType
        get() = keyboardHelper?.currentPanel ?: PanelType.NONE

    val editText: EditText
        get() = binding.inputEditText

    fun resetEmojiEditor() {
        // Drops focus and hides the soft keyboard without switching the helper's panel.
        InputHelper.clearFocus(binding.inputEditText)
        InputHelper.hideSoftInput(binding.inputEditText)
    }

    /**
     * Marks the fans club tip as seen once it has been shown.
     */
    fun useFreeBarrage() {
        if (showJoinFansClubTip) {
            AppUtil.markLiveDanMuFansClubTip()
        }
    }

    /**
     * Sets the requested mode, restores the saved color index and then refreshes all views.
     * Example: a saved index of 5 with three colors is above 2, so index 0 is used and marked
     * selected.
     */
    fun setAnchor(anchor: NLiveAnchor?, colorfulMode: Boolean) {
        this.anchor = anchor
        colorMode = if (colorfulMode) GroupChatStyle.COLORFUL else GroupChatStyle.NORMAL
        val position = AppUtil.getLiveDanMuColorPosition().let {
            var position = it
            val colors = anchor?.barrageColors
            if (anchor != null && colors != null) {
                if (it > colors.size - 1) {
                    position = 0
                }
                // The entry is flagged before the list goes to colorSelectView.
                colors.getOrNull(position)?.isSelected = true
            }
            position
        }

        binding.colorSelectView.setData(anchor?.barrageColors)
        selectedColorConfig = anchor?.barrageColors?.getOrNull(position)
        updateViewState()
    }

    fun setShortcutItems(list: List<String>?) {
        // Visibility is updated before the adapter data is replaced; a null list reaches the
        // adapter as an empty list, while shortcutList stays null.
        shortcutList = list
        updateShortcutVisibility()
        shortcutAdapter.replaceData(list ?: emptyList())
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Asks the parent not to intercept on every touch, so the parent cannot take over gestures
        // that start on this panel.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onPanelChanged(panelType: PanelType) {
        super.onPanelChanged(panelType)
    }

    override fun onPanelSwitched(panelType: PanelType) {
        super.onPanelSwitched(panelType)
    }

    override fun onCommentClick(comment: String) {
        listener?.onCommentClick(comment)
    }

    override fun onKeyboardHidden() {
        LogUtil.d(this.logTag, "===onSoftKeyboardClosed")
        isKeyboardShown = false
        // Clears focus and switches the helper to NONE only when the last panel was the input
        // method; any other panel keeps the field's focus and the helper's state.
        if (lastPanelType == PanelType.INPUT_MOTHOD) {
            InputHelper.clearFocus(binding.inputEditText)
            InputHelper.hideSoftInput(binding.inputEditText)
            keyboardHelper?.switchPanel(PanelType.NONE)
        }
    }

    override fun onKeyboardShown(height: Int) {
        LogUtil.d(this.logTag, "===onSoftKeyboardOpened")
        isKeyboardShown = true
    }

    override fun onClick(v: View?) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the delayed showKeyboard post so it cannot run after detach.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtil.d(logTag, "onVisibilityChanged, visible: $visibility")
    }

    override fun hide() {
        binding.containerLayout.visible()
    }

    override val panelHeight: Int
        get() = keyboardHelper?.keyboardHeight ?: 0

    /**
     * Object callback handed to the input filter; it shows a toast that includes the limit it
     * receives.
     */
    private object MaxLengthToastCallback : (Int) -> Unit {
        override fun invoke(maxLength: Int) {
            AppToast.showToast("最多输入${maxLength}个字")
        }
    }

    /**
     * Held per panel instance, so each panel keeps its own last tip decision.
     */
    private var showJoinFansClubTip: Boolean = false

    /**
     * Each assignment registers this panel as a listener of the new helper; a null assignment
     * registers nothing.
     */
    var keyboardHelper: KeyboardHelper? = null
        set(value) {
            field = value
            value?.addListener(this)
        }
}
