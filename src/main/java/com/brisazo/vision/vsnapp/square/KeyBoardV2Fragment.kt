/*
 * Runs a comment composer as a full-window dialog that collects text, one image (from the camera,
 * the gallery or a GIF expression) and @-mentions, then hands them to a DialogListener on send.
 * The companion show() packs the options into fragment arguments. onViewCreated reads them back,
 * and initViews wires the input, the expression panel through KeyboardHelper and the click
 * handlers. Mentions are tracked in two shared structures: atMentionTexts holds the inserted
 * "@name " strings and mentionedUsers maps each name to a userId, and both the backspace handler
 * and submitComment read them. Picker screens and the camera report back through onActivityResult
 * using request codes 100 to 103, and resetInputState runs before dismissal to hide the keyboard
 * and close panels.
 */
package com.brisazo.vision.vsnapp.square

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.user.Attention
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.ktx.getPhotoDir
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.readPreference
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.attention.AttentionFriendActivity
import com.brisazo.vision.vsnapp.circle.CircleAtActivity
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.brisazo.vision.vsnapp.square.view.InterceptConstraintLayout
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.EmojiEditText
import com.brisazo.vision.vsnapp.support.widget.ImagePayload
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.PreferenceUtils
import com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment
import com.brisazo.vision.vsnapp.videodetail.emoji.data.Emojicon
import com.belromex.expression.ExpressionListener
import com.belromex.expression.keyboard.KeyboardHelper
import com.belromex.expression.keyboard.PanelType
import com.belromex.expression.data.Expression
import com.belromex.expression.widget.ExpressionView
import com.belromex.expression.keyboard2.ExpressionSpanner
import com.belromex.expression.keyboard2.InputHelper
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

/**
 * Implements the emoji grid callbacks, so a grid tap inserts an emoji and the grid's delete key
 * sends a soft backspace into et_input.
 */
@NBSInstrumented
class KeyBoardV2Fragment : DialogFragment(),
    EmojiconGridFragment.EmojiconClickListener,
    EmojiconGridFragment.DeleteClickListener {
    /**
     * True while the expression panel, rather than the soft keyboard, is the chosen input;
     * toggleInputMode reads it to decide which one to restore.
     */
    private var emojiPanelShown = false

    /**
     * Created in initExpressionPanel; until then it is null, and every call through ?. does
     * nothing.
     */
    private var expressionController: KeyboardHelper? = null

    /**
     * Set by the KeyboardHelper keyboard-shown callback and cleared on hide; a touch on the input
     * requests the soft keyboard only while this is false.
     */
    private var panelVisible = false


    private var targetUserId: String? = null
    private var showRandomComment = false
    private var attention: Attention? = null//@选中的联系人
    private var comment: NewComment? = null
    private var listener: DialogListener? = null
    /**
     * Output file for the camera; its path is saved and restored across recreation so request 100
     * can still locate the photo.
     */
    private var tempImageFile: File? = null
    private var popupWindow: PopupWindow? = null


    /**
     * When false, the key listener on et_input returns false at once, which disables whole-mention
     * deletion on backspace.
     */
    private var useKeyboard: Boolean = false
    private var atCircleMember: Boolean = false //@圈子成员

    /**
     * Passed to onSubmit; it is set to true in submitComment when the sent text equals
     * commentText.
     */
    private var isTextUnchanged = false

    private var atNickname: String = ""//需要@啊的人的nickname
    private val mentionedUsers = HashMap<String, String?>() // 昵称 → userId 映射
    private var recentContacts: MutableList<Attention> = mutableListOf()
    private var pageName: String = ""
    private var randomComments: ArrayList<String> = arrayListOf()
    /**
     * Holds the last random comment placed in the box, which submitComment compares with the
     * current input.
     */
    var commentText: String = ""
    /**
     * Turned off briefly while insertAtMention deletes a typed '@', so the text watcher does not
     * reopen the picker for that edit.
     */
    private var atDetectionEnabled: Boolean = true

    /**
     * Posts the delayed keyboard show; onDestroyView removes all of its callbacks so none runs
     * against a destroyed view.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var imageUrl: String = ""
    private val atMentionTexts = mutableListOf<String>()//@人的文本
    private var circleId: String = ""

    /**
     * Preference key; once it is true, the guide is skipped and onResume opens the input straight
     * away.
     */
    private val firstOpenKeyboardKey = "isFirstOpenKeyboard"

    private var maxLength = 1000// 输入框最大输入长度

    private var showAtView = true

    private var showEditorHint = true


    /**
     * Sends the current text, the image URL, the unchanged-random flag and the nickname-to-userId
     * map to the listener, then closes the input and the dialog. Example: if a random fill set
     * commentText to "Nice" and the box still reads "Nice", the flag becomes true.
     */
    private fun submitComment() {
        // 检查提交的内容是否仍是未改动的随机评论
        if (commentText.isNotEmpty()) {
            val editable = requireView().findViewById<EmojiEditText>(R.id.et_input).editableText
            val submittedText = editable?.toString()
            if (submittedText == commentText) {
                isTextUnchanged = true
            }
        }

        // With no listener the text is dropped, but the dialog still closes.
        listener?.apply {
            onSubmit(
                requireView().findViewById<EmojiEditText>(R.id.et_input).editableText?.toString() ?: "",
                imageUrl,
                isTextUnchanged,
                mentionedUsers as HashMap<String, String>
            )
        }
        // The dismissAllowingStateLoss override below calls resetInputState again before closing.
        resetInputState()
        dismissAllowingStateLoss()
    }

    /**
     * Send is enabled when the trimmed text is non-empty or an image is attached. For example,
     * text "   " with no image leaves it disabled, while the same text with a picked GIF enables
     * it.
     */
    private fun updateSendButtonState() {
        val text =
            requireView().findViewById<EmojiEditText>(R.id.et_input).editableText.toString().trim()

        requireView().findViewById<TextView>(R.id.tv_send).apply {
            isEnabled = text.isNotEmpty() || !TextUtils.isEmpty(imageUrl)
        }
    }

    /**
     * Reloads the stored list, then moves the chosen contact (matched by followId) to index 0, or
     * inserts it there if it is absent, and writes the list back. Example: stored [A, B, C] with B
     * chosen becomes [B, A, C]. With no selection, nothing is saved.
     */
    private fun updateRecentContacts() {
        //最近联系人中最新选中的排在第一个
        recentContacts = loadRecentContacts("recent_contacts") ?: mutableListOf()

        if (attention != null) {
            var index = -1
            var attentions = recentContacts
            for ((i, attention) in attentions.withIndex()) {
                if (attention.followId == this.attention?.followId) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {//不存在
                recentContacts.add(0, this.attention!!)
                saveRecentContacts(recentContacts, "recent_contacts")
            } else {//存在
                var attention1 = recentContacts.get(index)
                recentContacts.removeAt(index)//删除指定位置的元素
                recentContacts.add(0, attention1)//把最新的移动到第一
                saveRecentContacts(recentContacts, "recent_contacts")
            }
        }
    }

    /**
     * Stores the list as Gson JSON under the given key in the "attention_friends" preference file,
     * which is the same file readRecentContactsJson reads.
     */
    private fun saveRecentContacts(list: List<Attention>?, key: String) {
        if (list == null) return

        val gson = Gson()
        val json = gson.toJson(list)

        PreferenceUtils.putString(VisionApplication.getInstance(), "attention_friends", key, json)
    }

    private fun insertAtMention() {
        val et = requireView().findViewById<AppCompatEditText>(R.id.et_input)
        val editable = et.text
        if (!editable.isNullOrEmpty()) {
            // 检查光标前的字符串是否以 "@" 结尾
            val text = editable!!.subSequence(0, getCursorPosition()).toString()
            if (text.endsWith("@")) {
                // Detection is switched off around the delete so the text watcher ignores this
                // edit.
                atDetectionEnabled = false
                editable!!.delete(text.length - 1, text.length)//删除@
                atDetectionEnabled = true
            }
        }
        // The span covers the whole inserted text including its trailing space, which is the exact
        // string the backspace handler matches as one unit.
        val atText = SpannableStringBuilder().apply {
            append("@$atNickname ")
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        VisionApplication.getInstance(),
                        R.color.color_4c97ff
                    )
                ),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val et1 = requireView().findViewById<AppCompatEditText>(R.id.et_input)
        val editable1 = et1.text
        // The cursor is read again because the delete above may have moved it.
        editable1?.insert(getCursorPosition(), atText)
    }

    /**
     * Shows the reply header as "回复", then the nickname and a colon, then the comment text with
     * expressions rendered at the header's text size, plus "[图片]" when the comment has images.
     */
    private fun bindReplyComment(comment: NewComment) {
        requireView().findViewById<TextView>(R.id.tv_reply).show()

        val builder = SpannableStringBuilder()
        builder.append("回复")
        builder.append(comment.user?.nickname ?: "").append(": ")
        builder.append(
            ExpressionSpanner.buildSpannedText(
                requireContext(), comment.content?.text ?: "",
                requireView().findViewById<TextView>(R.id.tv_reply).textSize
            )
        )
        builder.append(if (!comment.content?.images.isNullOrEmpty()) "[图片]" else "")

        val et = requireView().findViewById<TextView>(R.id.tv_reply)
        et.text = builder
    }

    /**
     * Returns early when detached. Focus stays on the input while the soft keyboard is hidden, and
     * the icon switches to the keyboard glyph so the next tap returns to typing. KeyboardHelper
     * then shows the expression panel in the tools container.
     */
    private fun showEmojiPanel() {
        val context = context ?: return

        refreshToolsContainer()
        emojiPanelShown = true

        val icon = requireView().findViewById<IconFontView>(R.id.icon_emoji)
        icon.text = getString(R.string.icon_keyboard)

        val editText = requireView().findViewById<EmojiEditText>(R.id.et_input)
        InputHelper.requestFocus(editText)
        InputHelper.hideKeyboard(editText)
        expressionController?.switchPanel(PanelType.EXPRESSION)
    }

    /**
     * Closes the keyboard and panels, then shows a bottom popup with camera, gallery and cancel
     * actions. The PopupWindow is built on the first call with a transparent background and
     * outside-touch dismissal; later calls reuse it.
     */
    private fun showToolsPopup() {
        resetInputState()
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_popup, null) // 填充视图
        // 创建 PopupWindow
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // 设置 PopupWindow 背景（可选）
            popupWindow!!.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))

            // 设置点击外部消失
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.setOnDismissListener {
            }
        }
        popupWindow!!.isFocusable = true
        // Measured with unspecified specs so the content has a size before it is shown at the
        // bottom of the tools container.
        popupWindow!!.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // 显示 PopupWindow
        popupWindow!!.showAtLocation(
            requireView().findViewById<InterceptConstraintLayout>(R.id.cl_tools_container),
            Gravity.BOTTOM,
            0,
            0
        )

        // 项目的相机按钮点击事件
        view.findViewById<View>(R.id.btn_camera).setOnClickListener { requestCameraPermission() }

        //相册
        view.findViewById<View>(R.id.btn_photo).setOnClickListener { requestStoragePermission() }
        // 取消按钮的点击事件
        view.findViewById<View>(com.brisazo.elderwand.quote.R.id.btn_cancel).setOnClickListener { popupWindow!!.dismiss() }
    }

    /**
     * Switches to typing: it marks the emoji panel as not shown, restores the emoji glyph, then
     * focuses the input and shows the keyboard. With useDelay, the work waits for the platform's
     * medium animation time and is posted on mainHandler.
     */
    private fun setSoftKeyboard(useDelay: Boolean = false) {
        val context = context ?: return

        emojiPanelShown = false
        val icon = requireView().findViewById<IconFontView>(R.id.icon_emoji)
        icon.text = getString(R.string.icon_emoji)

        val editText = requireView().findViewById<EmojiEditText>(R.id.et_input)
        if (useDelay) {
            val delay = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            mainHandler.postDelayed({
                refreshToolsContainer()
                InputHelper.requestFocus(editText)
                InputHelper.showKeyboard(editText)
            }, delay)
        } else {
            refreshToolsContainer()
            InputHelper.requestFocus(editText)
            InputHelper.showKeyboard(editText)
        }
    }

    /**
     * Makes the tools container visible; both input modes call this first.
     */
    private fun refreshToolsContainer() {
        requireView().findViewById<InterceptConstraintLayout>(R.id.cl_tools_container).show()
    }

    /**
     * Analytics event sent when the @ button is tapped, carrying the current user's id.
     */
    private fun trackOpenCommentEvent() {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setTitle("拉出评论框")
        event.setEventName("@")
        event.put("userId", UserHelper.getUser().userId)
        event.track()
    }

    /**
     * Analytics event for the random comment button, titled with the page name taken from the
     * arguments.
     */
    private fun trackPageInput() {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setTitle(pageName)
        event.setEventName("随机评论")
        event.track()
    }

    /**
     * Shows the counter as "length/max"; for example, 12 characters with the default limit gives
     * "12/1000".
     */
    private fun updateLimitText(limit: Int) {
        val tvLimit = requireView().findViewById<TextView>(R.id.tv_limit)
        tvLimit.text = "$limit/$maxLength"
    }

    /**
     * Records the image as the attachment (which can enable send) and loads it into the preview
     * together with the delete icon. It is used both for GIF expressions and for local paths from
     * the camera or gallery.
     */
    private fun setPreviewImage(gifUrl: String) {
        imageUrl = gifUrl
        updateSendButtonState()
        val gif = Expression.getGifEmotionByUrl(gifUrl)
        if (gif != null)
            GlideApp.with(this).load(gifUrl).into(requireView().findViewById<RoundedImageView>(R.id.iv_pre))
        else
            GlideApp.with(this)
                .load(imageUrl)
                .into(requireView().findViewById<RoundedImageView>(R.id.iv_pre))

        requireView().findViewById<RoundedImageView>(R.id.iv_pre).show()
        requireView().findViewById<IconFontView>(R.id.icon_delete_pic).show()

    }

    /**
     * Restores whichever input emojiPanelShown records. The argument is passed to setSoftKeyboard
     * as useDelay, so onResume's call with true delays showing the keyboard.
     */
    private fun toggleInputMode(keyboard: Boolean = false) {
        if (!emojiPanelShown) {
            setSoftKeyboard(keyboard)
        } else {
            showEmojiPanel()
        }
    }

    /**
     * Simulates a soft-keyboard delete on the input. Because the event goes through
     * dispatchKeyEvent, the key listener set in bindClickListeners sees it too, so whole-mention
     * deletion also applies to the emoji grid's delete key.
     */
    private fun sendBackspaceKey() {
        requireView().findViewById<EmojiEditText>(R.id.et_input).dispatchKeyEvent(
            KeyEvent(
                0L,
                0L,
                KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL,
                0,
                0,
                0,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
            )
        )
    }

    /**
     * Asks for camera permission: a grant launches the camera, a denial shows a toast, and the
     * popup is dismissed in either case.
     */
    private fun requestCameraPermission() {
        request(
            arrayOf(Manifest.permission.CAMERA),
            { AppToast.showToast("请检查相机权限") },
            { launchCamera() },
            onFinally = {
                popupWindow?.dismiss() // 弹窗关闭
            }
        )
    }

    /**
     * Uses selectionEnd and falls back to the text length when there is no selection (-1); for an
     * empty box this gives 0.
     */
    private fun getCursorPosition(): Int {
        var cursorPosition =
            requireView().findViewById<EmojiEditText>(R.id.et_input).selectionEnd
        if (cursorPosition == -1) {
            cursorPosition =
                requireView().findViewById<AppCompatEditText>(R.id.et_input).text?.length ?: 0
        }
        return cursorPosition
    }

    /**
     * Returns NONE while the helper has not been created.
     */
    private fun getCurrentPanelType(): PanelType {
        return expressionController?.currentPanel ?: PanelType.NONE
    }

    /**
     * Same flow as the camera request, but for read-storage permission and the gallery picker.
     */
    private fun requestStoragePermission() {
        request(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            { AppToast.showToast("请检查sd卡读写权限") },
            { launchGalleryPicker() },
            onFinally = {
                popupWindow?.dismiss() // 弹窗关闭
            }
        )
    }

    /**
     * Returns null for a missing or blank stored string, otherwise the Gson-parsed list; the
     * caller substitutes an empty list for null.
     */
    private fun loadRecentContacts(key: String): MutableList<Attention>? {
        val json = readRecentContactsJson(key)
        return if (json.isNullOrBlank()) null else Gson().fromJson(json, object : TypeToken<List<Attention>>() {}.type)
    }

    /**
     * Defaults to an empty string when nothing is stored.
     */
    private fun readRecentContactsJson(key: String): String? {
        return PreferenceUtils.getString(
            VisionApplication.getInstance(),
            "attention_friends",
            key,
            ""
        )
    }

    private fun launchCamera() {
        val context = context ?: return
        tempImageFile = File(context.getPhotoDir(), System.currentTimeMillis().toString() + ".jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= 24) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,

                FileProvider.getUriForFile(
                    context.applicationContext,
                    context.packageName + ".fileprovider",
                    tempImageFile!!
                )
            )
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile))
        }
        startActivityForResult(intent, 100)
    }

    /**
     * Opens the image picker; the chosen content URI returns as request 101.
     */
    private fun launchGalleryPicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setType("image/*")
        startActivityForResult(intent, 101)
    }

    /**
     * Clears focus, hides the keyboard, closes any panel and deactivates KeyboardHelper. It is
     * called before sending, before showing the popup, and by both dismiss overrides.
     */
    private fun resetInputState() {
        InputHelper.clearFocus(requireView().findViewById<EmojiEditText>(R.id.et_input))
        InputHelper.hideKeyboard(requireView().findViewById<EmojiEditText>(R.id.et_input))
        expressionController?.switchPanel(PanelType.NONE)
        expressionController?.isActive = false
    }

    /**
     * Unlike resetInputState, this only clears focus and hides the keyboard, leaving the panel and
     * the helper's active state untouched.
     */
    private fun clearExpressionState() {
        val context = context ?: return

        InputHelper.clearFocus(requireView().findViewById<EmojiEditText>(R.id.et_input))
        InputHelper.hideKeyboard(requireView().findViewById<EmojiEditText>(R.id.et_input))
    }

    private fun hideReplyView() {
        requireView().findViewById<TextView>(R.id.tv_reply).gone()
    }

    /**
     * Wires every control on the panel; it is called once from initViews after the length filter
     * is set.
     */
    private fun bindClickListeners() {
        // 删除图片
        requireView().findViewById<IconFontView>(R.id.icon_delete_pic).setOnClickListener {
            clearPreviewImage()
        }

        // 点击表情
        requireView().findViewById<IconFontView>(R.id.icon_emoji).setOnClickListener {
            toggleEmojiPanel()
            listener?.onCancel()
        }

        // 发送
        requireView().findViewById<TextView>(R.id.tv_send).debounceClick(2000L) {
            submitComment()
        }

        //预览图片
        requireView().findViewById<RoundedImageView>(R.id.iv_pre).setOnClickListener {
            showImagePreview(imageUrl)
        }

        // 选取图片
        requireView().findViewById<IconFontView>(R.id.icon_pic).setOnClickListener {
            openToolsPopup()
            listener?.onAction()
        }

        bindTextWatchers()

        // Cancelling the dialog only clears focus and hides the keyboard.
        dialog?.setOnCancelListener { resetExpressionInput() }
        //点空白
        requireView().findViewById<View>(R.id.out_side_view).setOnClickListener {
            dismissAllowingStateLoss()
        }

        //点击随机评论
        requireView().findViewById<ImageView>(R.id.iv_random_comment).setOnClickListener {
            // Picks a uniformly random entry, fills the box and moves the cursor to the end;
            // commentText keeps the entry for the unchanged check on submit. With an empty list,
            // only the analytics event is sent.
            if (randomComments.isNotEmpty()) {
                val randomComment = randomComments[Random().nextInt(randomComments.size)]

                commentText = randomComment
                requireView().findViewById<EmojiEditText>(R.id.et_input).setText(commentText)

                requireView().findViewById<EmojiEditText>(R.id.et_input).setSelection(
                    requireView().findViewById<EmojiEditText>(R.id.et_input).text?.length ?: 0
                )
            }

            trackPageInput()
        }

        //点击@ 
        requireView().findViewById<IconFontView>(R.id.iv_to_attention_friends).setVisible(showAtView)
        requireView().findViewById<IconFontView>(R.id.iv_to_attention_friends)
            .setOnClickListener {
                trackOpenCommentEvent()
                //@最近联系人
                if (atCircleMember) {
                    val activity = activity ?: return@setOnClickListener
                    startActivityForResult(CircleAtActivity.createIntent(activity, circleId), 103)
                } else {
                    startActivityForResult(AttentionFriendActivity.createIntent(requireActivity()), 102)
                }
            }

        // Deletes a whole mention on backspace when the cursor sits right after it. Example: with
        // text "hi @Bo ", the cursor at the end and "@Bo " recorded, one backspace removes "@Bo "
        // in one step. If no other "@Bo " remains, the mention is dropped from atMentionTexts and
        // "Bo" from mentionedUsers.
        requireView().findViewById<EmojiEditText>(R.id.et_input).setOnKeyListener { v, keyCode, event ->
            if (!useKeyboard) {
                return@setOnKeyListener false
            }

            // Only key-down deletes are examined, and only while at least one mention is recorded.
            if (atMentionTexts.isNotEmpty() && keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // 先获取 AppCompatEditText 的实例
                    val et = requireView().findViewById<AppCompatEditText>(R.id.et_input)

                    val editable = et.text ?: return@setOnKeyListener false
                    val cursorPos = getCursorPosition()

                    if (editable.isNullOrEmpty()) return@setOnKeyListener false

                    val textBeforeCursor = editable.subSequence(0, cursorPos).toString()

                    val matchingTexts = mutableListOf<String>()
                    for (mention in atMentionTexts) {
                        if (textBeforeCursor.contains(mention)) {
                            matchingTexts.add(mention)
                        }
                    }
                    for (text in matchingTexts) {
                        if (textBeforeCursor.endsWith(text)) {
                            editable.delete(textBeforeCursor.length - text.length, textBeforeCursor.length)
                            if (!editable.toString().contains(text)) {
                                atMentionTexts.remove(text)
                                // The substring strips the leading '@' and the trailing space to
                                // get the map key; for example, "@Bo " gives "Bo".
                                mentionedUsers.remove(text.substring(1, text.length - 1))
                            }
                            // Returning true consumes the key, so the normal single-character
                            // delete does not also run.
                            return@setOnKeyListener true
                        }
                    }
                }
            }

            // Returning false lets the EditText handle the key normally, including key-up events
            // and all non-delete keys.
            return@setOnKeyListener false
        }

        // Tapping the guide image hides the guide and brings up the chosen input.
        requireView().findViewById<ImageView>(R.id.guide_img).setOnClickListener {
            requireView().findViewById<View>(R.id.guide_view).gone()
            requireView().findViewById<ImageView>(R.id.guide_img).gone()
            toggleInputMode()
        }
    }

    /**
     * Keeps the counter and the send button in sync on every edit, and opens a mention picker when
     * the text before the cursor ends with '@' after an insertion.
     */
    private fun bindTextWatchers() {
        requireView().findViewById<EmojiEditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            // Set in beforeTextChanged when more characters are removed than added, so deleting
            // back to an '@' does not reopen the picker. Example: backspacing "ab@c" to "ab@" has
            // count 1 > after 0.
            private var isDeleting = false
            override fun afterTextChanged(editable: Editable?) {
                val textLength = editable.toString().length
                updateLimitText(textLength)
                updateSendButtonState()
                // 当输入 "@" 时,启动被@人选择页面
                if (isDeleting == false && editable != null && editable.isNotEmpty() && editable?.subSequence(0, getCursorPosition())
                        .toString().endsWith("@") && atDetectionEnabled
                ) {
                    if (atCircleMember) {
                        // Returns from afterTextChanged without opening anything if the fragment
                        // is detached.
                        startActivityForResult(CircleAtActivity.createIntent(activity ?: return, circleId), 103)
                    } else {
                        startActivityForResult(AttentionFriendActivity.createIntent(activity!!), 102)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                isDeleting = (count > after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Touching the input while the keyboard is hidden switches back to typing; returning false
        // leaves cursor placement to the EditText.
        requireView().findViewById<EmojiEditText>(R.id.et_input).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && !panelVisible) {
                setSoftKeyboard()
            }
            false
        }
    }

    /**
     * Links the expression view to the input; a selected GIF becomes the single image attachment,
     * replacing any earlier one.
     */
    private fun bindExpressionPanel() {
        requireView().findViewById<ExpressionView>(R.id.express_panel).apply {
            setEditText(requireView().findViewById<EmojiEditText>(R.id.et_input))
            listener = object : ExpressionListener {
                override fun onExpressionSelected(gifUrl: String, expression: Expression) {
                    setPreviewImage(gifUrl)
                }
            }
        }
    }

    /**
     * Builds the KeyboardHelper on the root layout, uses the tools container as the panel host and
     * registers the expression view as the EXPRESSION panel. It needs the view to exist, since it
     * looks views up with requireView.
     */
    private fun initExpressionPanel() {
        val context = VisionApplication.getInstance().applicationContext
        val helper = KeyboardHelper()
        expressionController = helper
        helper.apply {
            init(context)
            attachToRootLayout(requireView().findViewById<ConstraintLayout>(R.id.keyboard_root_view))
            setPanelContainer(requireView().findViewById<InterceptConstraintLayout>(R.id.cl_tools_container))
            registerPanel(
                PanelType.EXPRESSION,
                requireView().findViewById<ExpressionView>(R.id.express_panel)
            )
            addListener(object : KeyboardHelper.Listener {
                override fun onKeyboardShown(visibleHeight: Int) {
                    panelVisible = true
                }

                // If the keyboard hides while the helper still reports the input-method panel, the
                // input is unfocused and the panel is set to NONE so the container does not stay
                // open with nothing in it.
                override fun onKeyboardHidden() {
                    panelVisible = false
                    if (getCurrentPanelType() == PanelType.INPUT_MOTHOD) {
                        InputHelper.clearFocus(requireView().findViewById<EmojiEditText>(R.id.et_input))
                        InputHelper.hideKeyboard(requireView().findViewById<EmojiEditText>(R.id.et_input))
                        expressionController?.switchPanel(PanelType.NONE)
                    }
                }
            })
        }
    }

    /**
     * Applies the length limit first, so random text filled in later is capped by it too. It then
     * binds the listeners, shows or hides the random button and fills the box when random fill was
     * requested. Expression setup comes last.
     */
    private fun initViews() {
        //设置输入框最大输入长度
        requireView().findViewById<EmojiEditText>(R.id.et_input).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxLength)
        )
        updateLimitText(0);
        bindClickListeners()
        if (randomComments.isNotEmpty()) {
            requireView().findViewById<ImageView?>(R.id.iv_random_comment)?.show()
        } else {
            requireView().findViewById<ImageView?>(R.id.iv_random_comment)?.gone()
        }

        if (showRandomComment && randomComments.isNotEmpty()) {
            val randomComment = randomComments[Random().nextInt(randomComments.size)]
            commentText = randomComment
            // This setText triggers the text watcher, which updates the counter and the send
            // button.
            requireView().findViewById<EmojiEditText>(R.id.et_input).setText(commentText)
        }

        // With key_show_editor_hint false, the placeholder text is cleared.
        if (!showEditorHint) {
            requireView().findViewById<EmojiEditText>(R.id.et_input).hint = ""
        }

        initExpressionPanel()
        bindExpressionPanel()
    }

    private fun resetExpressionInput() {
        clearExpressionState()
    }

    /**
     * Replaces the current selection with the emoji, using min and max so a reversed selection
     * still works; with no cursor (-1), the emoji is appended at the end. Example: a selection
     * from 5 back to 2 replaces characters 2 to 5.
     */
    private fun insertEmoji(emojicon: Emojicon?) {
        val et = requireView().findViewById<EmojiEditText>(R.id.et_input)
        if (et != null && emojicon != null) {
            val start = requireView().findViewById<EmojiEditText>(R.id.et_input).selectionStart
            val end = requireView().findViewById<EmojiEditText>(R.id.et_input).selectionEnd
            if (start < 0) {
                requireView().findViewById<EmojiEditText>(R.id.et_input).append(emojicon.emoji)
            } else {
                requireView().findViewById<AppCompatEditText>(R.id.et_input).text!!.replace(
                    Math.min(start, end),
                    Math.max(start, end),
                    emojicon.emoji,
                    0,
                    emojicon.emoji.length
                )
            }
        }
    }

    /**
     * On the first open it shows the guide overlay and writes the key as true to the preference
     * file named after the package. Once the key reads true, the guide stays hidden.
     */
    private fun showGuideIfNeeded() {
        val isFirst = requireActivity().readPreference(firstOpenKeyboardKey, false)
        if (isFirst) {
            requireView().findViewById<ImageView>(R.id.guide_img).gone()
            requireView().findViewById<View>(R.id.guide_view).gone()
        } else {
            requireView().findViewById<View>(R.id.guide_view).show()
            requireView().findViewById<ImageView>(R.id.guide_img)
                .setImageResource(R.drawable.key_board_guide)
            requireView().findViewById<ImageView>(R.id.guide_img).show()
            // 记录引导已展示
            val prefs: SharedPreferences =
                requireActivity().getSharedPreferences(requireActivity().packageName, 0)
            val editor = prefs.edit()
            editor.putBoolean(firstOpenKeyboardKey, true)
            editor.apply()
        }
    }

    /**
     * Removes the attachment and hides the preview and the delete icon, so send depends on the
     * text alone.
     */
    private fun clearPreviewImage() {
        imageUrl = ""
        updateSendButtonState()
        requireView().findViewById<RoundedImageView>(R.id.iv_pre).hide(true)
        requireView().findViewById<IconFontView>(R.id.icon_delete_pic).hide(true)
    }

    private fun handleRecentContactResult(data: Intent?) {
        // 处理最近联系人选择结果
        attention = data?.getParcelableExtra<Attention?>("recent_contacts_data").apply {
            this!!.pinyinFirst = "最近联系人"
        }
        targetUserId = attention?.user?.userId
        atNickname = attention?.user?.nickname ?: ""

        if (atNickname.isNotEmpty()) {
            mentionedUsers[atNickname] = targetUserId
        }
        if (!atMentionTexts.contains("@$atNickname ")) {
            atMentionTexts.add("@$atNickname ")
        }
        updateRecentContacts()
        insertAtMention()
    }

    /**
     * Same flow as for a contact, but for a circle member and without touching the recent contacts
     * list.
     */
    private fun handleCircleMemberResult(data: Intent?) {
        // 处理圈子成员选择结果
        val circleMember = data?.getParcelableExtra<CircleMember?>("recent_circle_contacts_data")
        targetUserId = circleMember?.userId
        atNickname = circleMember?.nickname ?: ""
        if (atNickname.isNotEmpty()) {
            mentionedUsers[atNickname] = targetUserId
        }
        if (!atMentionTexts.contains("@$atNickname ")) {
            atMentionTexts.add("@$atNickname ")
        }
        insertAtMention()
    }

    /**
     * Resolves the URI to a file path and attaches it; a null URI or an unresolvable path is
     * ignored.
     */
    private fun handleImageUri(uri: Uri?) {
        val context = requireActivity()
        val path = ImagePathResolver.resolvePath(context.applicationContext, uri ?: return) ?: return
        setPreviewImage(path)
    }

    /**
     * Tapping the emoji icon while the expression panel is open returns to the keyboard; in any
     * other state it opens the panel.
     */
    private fun toggleEmojiPanel() {
        if (getCurrentPanelType() == PanelType.EXPRESSION) {
            setSoftKeyboard()
        } else {
            showEmojiPanel()
        }
    }

    private fun openToolsPopup() {
        showToolsPopup()
    }

    /**
     * Hides the keyboard, then opens the image in the large picture viewer.
     */
    fun showImagePreview(url: String) {
        resetExpressionInput()
        MultiPictureDialog(requireActivity()).showBigImage(ImagePayload(url))
    }


    /**
     * The listener is held only in this field, not in the arguments bundle.
     */
    fun setListener2(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onDeleteClicked() {
        sendBackspaceKey()
    }

    override fun onEmojiconClicked(emojicon: Emojicon) {
        insertEmoji(emojicon)
    }

    /**
     * Overridden so that a programmatic close first hides the keyboard and closes panels.
     */
    override fun dismiss() {
        resetInputState()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        resetInputState()
        super.dismissAllowingStateLoss()
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or camera leaves the state untouched. Code
     * 100 reads the saved temp file because the camera writes there instead of returning data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> handleImageUri(Uri.fromFile(tempImageFile))
                101 -> handleImageUri(data!!.data)
                102 -> handleRecentContactResult(data)
                103 -> handleCircleMemberResult(data)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_keyboard_v2, container, false)
    }

    /**
     * Clears pending delayed keyboard shows and closes the popup before the view goes away.
     */
    override fun onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null)
        popupWindow?.apply {
            dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Notifies the listener on every dismissal, including the one that follows a submit.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    /**
     * Once the guide has been seen, each resume reopens the recorded input mode with a delay. The
     * guide check then runs, and on the very first resume it shows the guide instead.
     */
    override fun onResume() {
        super.onResume()
        val isFirst = requireActivity().readPreference(firstOpenKeyboardKey, false)
        if (isFirst) {
            toggleInputMode(true)
        }
        showGuideIfNeeded()
    }

    /**
     * Saves the camera file path and the input mode; the path is read back in onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("temp_file", tempImageFile?.absolutePath)
        outState.putBoolean("key_show_emoj_icon", emojiPanelShown)
    }

    /**
     * Makes the dialog window fill the screen at the bottom, lay out behind the system bars, and
     * not resize for the soft keyboard (ADJUST_NOTHING).
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val decorView = this.decorView
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }
    }

    /**
     * Reads all options from the arguments; a missing arguments bundle gives the listed defaults.
     * A comment whose id is -1 hides the reply header, and any other comment fills it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取相关Bundle
        comment = arguments?.getParcelable("comment")
        randomComments = arguments?.getStringArrayList("random_comment") ?: arrayListOf()
        showRandomComment = arguments?.getBoolean("is_show_random_comment") ?: false
        pageName = arguments?.getString("pageName") ?: ""
        useKeyboard = arguments?.getBoolean("is_use_keyboard") ?: false
        atCircleMember = arguments?.getBoolean("is_to_at_circle_member") ?: false
        circleId = arguments?.getString("key_circle_id") ?: ""
        maxLength = arguments?.getInt("key_max_length") ?: 1000
        showAtView = arguments?.getBoolean("key_show_at_view", true) ?: true
        showEditorHint = arguments?.getBoolean("key_show_editor_hint", true) ?: true
        emojiPanelShown = arguments?.getBoolean("key_show_emoj_icon", false) ?: false


        if (comment?.id == -1) {
            hideReplyView()
        } else {
            bindReplyComment(comment!!)
        }
        initViews()
    }

    /**
     * Restores the camera file path after recreation so request 100 can still read the photo; a
     * missing or blank path leaves the field as it is.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        var filePath: String? = null;
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("temp_file")
        }

        if (filePath != null && !filePath.isBlank()) {
            tempImageFile = File(filePath)
        }
    }


    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }

    companion object {
        /**
         * Creates and shows the dialog under the class's simple name as its tag. It does nothing
         * when the manager is null or a dialog of this class is already attached under that tag.
         * Null useKeyboard or atCircleMember become false, and a null maxLength becomes 1000.
         */
        fun show(
            fragmentManager: FragmentManager?,
            comment: NewComment,
            listener: DialogListener? = null,
            randomComments: ArrayList<String>? = null,
            isShowRandomComment: Boolean = false,
            pageName: String? = "",
            useKeyboard: Boolean? = false,
            atCircleMember: Boolean? = false,
            circleId: String? = null,
            maxLength:Int? = null,
            showAtView: Boolean = true,
            showEditorHint: Boolean = true,
            emojiPanelShown: Boolean = false
        ) {
            fragmentManager?.run {
                val oldFragment =
                    fragmentManager.findFragmentByTag(KeyBoardV2Fragment::class.java.simpleName)
                if (oldFragment !is KeyBoardV2Fragment) {
                    val f = KeyBoardV2Fragment().apply {
                        this.setListener2(listener)
                        val bundle = Bundle().apply {
                            putParcelable("comment", comment)
                            putStringArrayList("random_comment", randomComments)
                            putBoolean("is_show_random_comment", isShowRandomComment)
                            putString("pageName", pageName)
                            putBoolean("is_to_at_circle_member", atCircleMember ?: false)
                            putBoolean("is_use_keyboard", useKeyboard ?: false)
                            putString("key_circle_id", circleId)
                            putInt("key_max_length", maxLength ?: 1000)
                            putBoolean("key_show_at_view", showAtView)
                            putBoolean("key_show_editor_hint", showEditorHint)
                            putBoolean("key_show_emoj_icon", emojiPanelShown)
                        }
                        arguments = bundle
                    }
                    f.show(fragmentManager, KeyBoardV2Fragment::class.java.simpleName)
                }
            }
        }
    }
}
