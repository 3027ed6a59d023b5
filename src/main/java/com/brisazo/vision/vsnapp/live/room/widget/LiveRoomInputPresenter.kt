/*
 * Connects a live-room input panel and an expression panel to one keyboard helper, and relays the
 * panel's comment events to an InputCallback. The caller supplies views through the chained with*
 * methods, then calls init, which creates the keyboard helper, makes this presenter the panel's
 * listener and points the expression view at the panel's edit text. After that, each
 * GroupChatCommentListener event and each switch to no panel is passed on to callback, if one is
 * set. The with* calls must come before init, because setup dereferences those views with !!.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.vision.ktx.findFragmentActivity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCommentListener
import com.brisazo.vision.vsnapp.chat.groupchat.widght.LiveInputPanel
import com.belromex.expression.keyboard.KeyboardHelper
import com.belromex.expression.keyboard.PanelType
import com.belromex.expression.widget.ExpressionView

@Suppress("DEPRECATION")
class LiveRoomInputPresenter(private var contentView: ViewGroup) :
        GroupChatCommentListener {

    private var expressionView: ExpressionView? = null
    private var inputPanel: LiveInputPanel? = null
    private var rootView: ViewGroup? = null
    var callback: InputCallback? = null
    private var keyboardHelper: KeyboardHelper? = null

    /**
     * Looks up the hosting activity from contentView; when none is found, setupKeyboard does
     * nothing and keyboardHelper stays null.
     */
    private fun getActivity(): FragmentActivity? {
        return findFragmentActivity(contentView)
    }


    /**
     * Each with* method only stores its view and returns this for chaining; call them before init,
     * which reads the stored views.
     */
    fun withExpressionView(expressPanel: ExpressionView): LiveRoomInputPresenter {
        expressionView = expressPanel
        return this
    }

    fun withInputPanel(inputPanel: LiveInputPanel): LiveRoomInputPresenter {
        this.inputPanel = inputPanel
        return this
    }

    fun withRootView(rootView: ViewGroup): LiveRoomInputPresenter {
        this.rootView = rootView
        return this
    }

    /**
     * Lets the panel's send, cancel, confirm, comment and color events reach the overrides below.
     */
    private fun bindInputPanel() {
        inputPanel?.listener = this
    }

    private fun setupKeyboard() {

        getActivity()?.apply {

            val keyboardHelper = KeyboardHelper()
            // The same helper instance is kept here and handed to the panel, so both act on one
            // keyboard and panel state.
            this@LiveRoomInputPresenter.keyboardHelper = keyboardHelper
            inputPanel!!.keyboardHelper = keyboardHelper

            keyboardHelper.init(applicationContext)
            // The !! here and below throw if rootView, inputPanel or expressionView was not
            // supplied before init.
            keyboardHelper.attachToRootLayout(rootView!!)
            keyboardHelper.registerPanel(PanelType.INPUT_MOTHOD, inputPanel!!)
            keyboardHelper.registerPanel(PanelType.EXPRESSION, expressionView!!)
            keyboardHelper.setTranslateContainer(false)
            keyboardHelper.addListener(object : KeyboardHelper.Listener {

                override fun onKeyboardShown(height: Int) {
                }


                override fun onKeyboardHidden() {
                }

                override fun onPanelChanged(panelType: PanelType) {
                    super.onPanelChanged(panelType)
                }

                // Only a switch to NONE is reported, as a closed panel; switches to any other
                // panel type are ignored.
                override fun onPanelSwitched(panelType: PanelType) {
                    when (panelType) {
                        PanelType.NONE -> callback?.onPanelClosed()
                        else -> {
                        }
                    }
                }
            })
        }

    }

    /**
     * The keyboard is set up before the listener is bound; the expression view then gets the
     * panel's edit text, or null when no panel was given.
     */
    fun init() {
        setupKeyboard()
        bindInputPanel()
        expressionView?.setEditText(inputPanel?.editText)
    }

    /**
     * Calls hide and then showKeyboard(true) on the panel; with no panel set, nothing happens.
     */
    fun openInput() {
        inputPanel?.apply {
            hide()
            showKeyboard(true)
        }
    }

    /**
     * Lets outside code report a closed panel through the same callback as a switch to NONE.
     */
    fun notifyPanelClosed() {
        callback?.onPanelClosed()
    }

    override fun onTextSent(content: String) {
        callback?.sendText(content)
    }

    override fun onCancel() {
        callback?.onInputShown()
    }

    override fun onConfirm() {

        callback?.onInputHidden()
    }

    /**
     * A tapped comment is passed on as a value change, not sent.
     */
    override fun onCommentClick(comment: String) {
        callback?.onValueChanged(comment)
    }

    /**
     * The content is sent as danmu together with the chosen color config.
     */
    override fun onColorSelected(content: String, colorData: LiveDanMuColorConfig) {
        callback?.sendDanmu(content, colorData)
    }

}
