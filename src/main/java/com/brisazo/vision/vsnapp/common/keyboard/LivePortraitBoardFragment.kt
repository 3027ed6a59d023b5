/*
 * Shows a bottom text-input dialog for a live room that wraps a keyboard view and forwards its
 * sends, show and hide events and dismissal to a KeyboardListener. Callers open it through the
 * companion show(), which records preset text, skips opening if a dialog with the same tag already
 * exists, then hands over the anchor, danmu switch flag, mentioned users and listener. When the
 * view is created, the input callbacks are wired first and the edit text is then filled from
 * preset and draft text. onResume calls the keyboard view's pauseController and onPause dismisses
 * the dialog. Draft and preset text live in the companion, so they carry over between dialog
 * instances until a send clears them.
 */
package com.brisazo.vision.vsnapp.common.keyboard

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.FragmentPortraitLiveKeyBoardDialogBinding
import com.brisazo.vision.vsnapp.live.room.widget.InputCallback
import com.belromex.expression.keyboard2.ExpressionSpanner
import com.belromex.logutil.LogUtil

class LivePortraitBoardFragment : DialogFragment() {

    /**
     * Set in onCreateView; requireBinding throws if it is read before then.
     */
    private var binding: FragmentPortraitLiveKeyBoardDialogBinding? = null

    private var anchor: NLiveAnchor? = null

    private var showDanmuSwitch: Boolean = false

    /**
     * Handed to the keyboard view's setExpressions in setupListener.
     */
    private var mentionedUsers: List<String>? = null

    //回调
    private var keyboardListener: KeyboardListener? = null

    /**
     * Main-thread handler whose pending callbacks and messages are all removed in onDestroyView.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * The !! throws NullPointerException if onCreateView has not yet bound the layout.
     */
    private fun requireBinding(): FragmentPortraitLiveKeyBoardDialogBinding = binding!!

    /**
     * Must be called before the view is created, because setupListener reads these values when
     * onViewCreated runs.
     */
    fun setData(anchor: NLiveAnchor?, showDanmuSwitch: Boolean, mentionedUsers: List<String>?) {
        this.anchor = anchor
        this.showDanmuSwitch = showDanmuSwitch
        this.mentionedUsers = mentionedUsers
    }

    fun setListener(callback: KeyboardListener?) {
        keyboardListener = callback
    }

    /**
     * Hides the keyboard and sets the soft input state to hidden before notifying the listener and
     * closing; it needs the binding, so calling it before onCreateView throws.
     */
    override fun dismiss() {
        requireBinding().keyboardView.hideKeyboard()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        keyboardListener?.onDismiss()
        super.dismiss()
    }

    /**
     * Landscape selects the land dialog style and any other orientation the soft dialog style,
     * read from the configuration current at the time of the call.
     */
    override fun getTheme(): Int {
        return if (isLandscape()) R.style.portrait_live_board_land_dialog else R.style.portrait_live_soft_dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.fragment_portrait_live_key_board_dialog, container, false)
        binding = FragmentPortraitLiveKeyBoardDialogBinding.bind(root)
        return root
    }

    /**
     * Clears all pending handler work so that none of it runs after the view is gone.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Input callbacks and text are set up before the window flags are applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configureWindow()
    }

    /**
     * Leaving the foreground always closes the dialog through the overridden dismiss, which also
     * fires onDismiss.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug("LivePortraitBoardFragment", "===onResume")
        showKeyboard()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debug("LivePortraitBoardFragment", "===onStart")
    }


    companion object {
        /**
         * Shared across instances: holds the last text typed and is restored into the next
         * dialog's field.
         */
        private var draftText: String = ""
        /**
         * Text from the latest show call; it is written even when show returns early for a
         * duplicate.
         */
        private var presetText: String? = null
        /**
         * A null manager makes this a no-op; if a fragment with this class's simple name is
         * already present, only presetText changes.
         */
        fun show(
            manager: FragmentManager?, text: String? = null, anchor: NLiveAnchor? = null,
            showDanmuSwitch: Boolean = false, mentionedUsers: List<String>? = null,
            callback: KeyboardListener? = null,
        ) {
            manager?.apply {
                presetText = text
                if (findFragmentByTag(LivePortraitBoardFragment::class.java.simpleName) is LivePortraitBoardFragment) return  // 避免重复弹出
                val fragment = LivePortraitBoardFragment()
                fragment.setData(anchor, showDanmuSwitch, mentionedUsers)
                fragment.setListener(callback)
                fragment.show(manager, LivePortraitBoardFragment::class.java.simpleName)
            }
        }

        /**
         * Run after every send; presetText becomes an empty string, which setupEditText treats
         * like null because it checks isNullOrBlank.
         */
        fun clearTexts() {
            draftText = ""
            presetText = ""
        }
    }

    private fun resetInput() {
        requireBinding().keyboardView.resetInputPanel()
    }

    /**
     * The watcher is added before any text is set, so setText also saves a draft. Example: preset
     * "hi" with an empty draft, setText("hi") stores "hi" as the draft, the draft is then
     * non-empty, and the field is replaced by a spanned "hi". A non-empty earlier draft overwrites
     * the preset in the same way.
     */
    private fun setupEditText() {
        val inputOriginText = requireBinding().keyboardView.getEditText()

        inputOriginText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs on every edit, including the setText and replace below, so draftText always
                // mirrors the field.
                override fun afterTextChanged(s: Editable?) {
                    saveDraft()
                }
            })
            hint = this@LivePortraitBoardFragment.context?.getString(R.string.tip_send_comment)
            // Null or blank preset text leaves the field untouched.
            if (presetText.isNullOrBlank().not()) setText(presetText)
            if (draftText.isNotEmpty()) {
                val draft = editableText
                val spannedDraft =
                    ExpressionSpanner.buildSpannedText(requireContext(), draftText, textSize)
                // Replaces the whole content with expression spans built at the field's current
                // text size.
                draft.replace(0, draft.length, spannedDraft)
            }
        }

    }

    /**
     * Connects keyboard view events to keyboardListener; the listener may be null, in which case
     * events are dropped but the clearing and reset steps still run.
     */
    private fun setupListener() {
        requireBinding().keyboardView.setListener(object : InputCallback {
            // Plain send: forwards the message, wipes the shared draft and preset, then resets the
            // input panel.
            override fun sendText(msg: String) {
                keyboardListener?.onSend(msg)
                clearTexts()
                resetInput()
            }


            override fun onInputShown() {
                keyboardListener?.onShow()
            }

            // When the input is hidden the listener is told first and the dialog then closes; the
            // state-loss variant can run after state has been saved.
            override fun onInputHidden() {
                keyboardListener?.onHide()
                // 隐藏
                dismissAllowingStateLoss()
            }

            // Coloured send: same clearing and reset steps as sendText, but the colour config is
            // passed to onSendColored.
            override fun sendDanmu(msg: String, data: LiveDanMuColorConfig) {
                keyboardListener?.onSendColored(msg, data)
                clearTexts()
                resetInput()
            }

            // Forwards content through onSend like a typed message and resets the panel, but
            // unlike sendText it keeps the stored draft and preset text.
            override fun onValueChanged(content: String) {
                keyboardListener?.onSend(content)
                resetInput()
            }

            override fun onPanelClosed() {
                dismissAllowingStateLoss()
            }
        })
        // Anchor and switch flag come from setData, so setData must already have run.
        requireBinding().keyboardView.setAnchor(anchor, showDanmuSwitch)
        requireBinding().keyboardView.setExpressions(mentionedUsers)
    }

    private fun setupViews() {
        setupListener()
        setupEditText()
    }

    /**
     * Soft input neither resizes nor pans the window and keeps its current visibility; the window
     * fills the screen with bottom gravity, and the portrait-only flags below are applied only
     * when a dialog window exists.
     */
    private fun configureWindow() {
        dialog?.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (isLandscape().not()) {
                // 布局延伸到状态栏下方，不再全屏
                it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                it.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                it.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    /**
     * False when the fragment has no context, so a detached fragment is treated as portrait.
     */
    private fun isLandscape(): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Stores plain text, dropping spans; setupEditText rebuilds expression spans from it.
     */
    private fun saveDraft() {
        draftText = requireBinding().keyboardView.getEditText().editableText.toString()
    }

    /**
     * Called from onResume; it only delegates to the keyboard view's pauseController.
     */
    private fun showKeyboard() {
        requireBinding().keyboardView.pauseController()
    }
}
