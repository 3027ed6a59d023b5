/*
 * Shows a comment composer as a bottom-anchored full-screen dialog. The user can type text, insert
 * emoji from a child emoji grid, attach one image from the camera or the gallery, and send the
 * text and image path to a PublishListener. The text lives in the edit container and the image
 * path in imagePath, and each change to either re-runs updateSendButton, so send is enabled only
 * when there is non-blank text or an image. Opening the picture menu hides the keyboard and emoji
 * panel, each picker is preceded by a permission request, and onActivityResult routes the returned
 * URI into the preview. Dismissing the popup or resuming the fragment gives focus back to the text
 * field.
 */
package com.brisazo.vision.vsnapp.square

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import androidx.fragment.app.DialogFragment
import androidx.core.content.FileProvider
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ImageLoader
import com.brisazo.vision.vsnapp.ResultSubscriber
import com.brisazo.vision.vsnapp.me.edit.ImageFileHelper
import com.brisazo.vision.vsnapp.support.permission.PermissionResultDispatcher
import com.brisazo.vision.vsnapp.support.widget.NewCommentEditContainer
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment
import com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconsFragment
import com.brisazo.vision.vsnapp.videodetail.emoji.data.Emojicon
import java.io.File
import kotlin.math.max
import kotlin.math.min

@NBSInstrumented
class KeyBoardFragment : DialogFragment(), EmojiconGridFragment.OnEmojiconClickListener, EmojiconGridFragment.OnEmojiconBackspaceListener {

    /**
     * Receives send, emoji-button and picture-button events. When it is null, submit sends nothing
     * but still closes the dialog.
     */
    private var listener: PublishListener? = null
    /**
     * Target file the camera writes into. It is saved in onSaveInstanceState so that a recreated
     * fragment can still build the camera result URI in onActivityResult.
     */
    private var photoFile: File? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Comment being replied to, read from the fragment arguments in onViewCreated.
     */
    private var replyComment: NewComment? = null
    /**
     * The two request codes let onActivityResult tell a camera capture from a gallery pick.
     */
    private val requestCodeCamera = 100
    private val requestCodeGallery = 101

    /**
     * Runs the delayed keyboard toggle in showKeyboard; onDestroyView clears its pending
     * callbacks.
     */
    private val handler = Handler()
    /**
     * Path of the attached image, empty when nothing is attached; updateSendButton and clearImage
     * rely on the empty value to mean no image.
     */
    private var imagePath = ""
    /**
     * Storage permissions are requested along with the camera permission because the photo is
     * written under the external storage directory.
     */
    private val cameraPermissions =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun setListener(l: PublishListener?) {
        this.listener = l
    }

    override fun onEmojiconBackspace() {
        sendBackspace()
    }

    override fun onEmojiconClick(emojicon: Emojicon) {
        insertEmoji(emojicon)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_key_board_dialog, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target saved below, so a result that arrives after recreation still
        // finds its file.
        savedInstanceState?.getString("photo_file_path")?.let { photoFile = File(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only set once openCamera has chosen a file, so nothing is written before the first
        // capture.
        photoFile?.let { outState.putString("photo_file_path", it.path) }
    }

    /**
     * Listeners are attached before the emoji fragment is added; both need the inflated view, so
     * this runs from onViewCreated.
     */
    private fun initView() {
        // 初始化逻辑
        setupListeners()
        showEmojiFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // The argument key comes from CommentPublisher, which packs the target comment.
        replyComment = arguments?.getParcelable(CommentPublisher.getCommentKey())

        // An id of -1 marks a plain comment, so the reply avatar and quoted text are hidden; any
        // other id binds them.
        if (replyComment?.id != -1) {
            bindReplyComment(replyComment!!)
        } else {
            hideReplyViews()
        }

        initView()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is started, so gravity and size are set here.
        // Filling the screen lets out_side_view cover the area above the composer, and tapping it
        // dismisses.
        val win = dialog?.window
        win?.setGravity(Gravity.BOTTOM)
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun hideReplyViews() {
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.replayHeadImg?.setGone(true)
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.replayTtv?.setGone(true)
    }

    /**
     * Whitespace-only text counts as empty. For example, "  " trims to "", so the button stays
     * disabled unless imagePath is set.
     */
    private fun updateSendButton() {
        val editText = view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.editableText.toString()
        val isEnable = editText.trim().isNotEmpty() || !TextUtils.isEmpty(imagePath)
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.sendBtn?.isEnabled = isEnable
    }

    private fun clearImage() {
        // The path is reset before updateSendButton so the button reflects the removal, then the
        // preview and delete icon are hidden.
        imagePath = ""
        updateSendButton()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.ivPre?.setGone(true)
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.deletePic?.setGone(true)
    }

    /**
     * The keyboard is hidden at once while the panel appears 200 ms later, giving the keyboard
     * time to close before the panel takes its place.
     */
    private fun showEmojiPanel() {
        showEmojiDelayed()
        hideKeyboard()
    }

    private fun hideEmojiPanel() {
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.emojiFragment?.visibility = View.GONE
    }

    private fun showEmojiDelayed() {
        // Uses a new Handler rather than the handler field.
        Handler().postDelayed({
            view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.emojiFragment?.visibility = View.VISIBLE
        }, 200)
    }

    override fun onDestroyView() {
        // The popup and pending posts are cleared before the view is torn down, so neither touches
        // a destroyed view.
        popupWindow?.dismiss()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Puts the emoji grid into the emoji_fragment container; its clicks arrive at onEmojiconClick
     * and onEmojiconBackspace.
     */
    private fun showEmojiFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.emoji_fragment, EmojiconsFragment.newInstance(true))
            .commit()
    }

    /**
     * Resolves the URI to a file path through ImageFileHelper and enables send. It then loads a
     * center-cropped bitmap with rounded corners (radius 10, margin 0). The preview and delete
     * icon are shown immediately, while the bitmap is filled in when loading finishes.
     */
    private fun setImageFromUri(uri: Uri?) {
        val fragmentActivity = activity!!
        imagePath = ImageFileHelper.getPathFromUri(fragmentActivity.applicationContext, uri)
        updateSendButton()
        ImageLoader.with(this@KeyBoardFragment)
            .asBitmap()
            .centerCrop().load(imagePath)
            .transform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(10, 0))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Called asynchronously after the bitmap is decoded.
                    view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.ivPre!!.setImageBitmap(resource)
                }
            })
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.ivPre?.show()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.deletePic?.show()
    }

    private fun focusEditArea() {
        showKeyboard()
    }

    /**
     * Switches the container to its active state: the emoji panel is hidden, the field is focused,
     * and the inactive container is gone.
     */
    private fun showKeyboard() {
        hideEmojiPanel()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.requestFocus()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.setFocusableInTouchMode(true)
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.activeEditContainer?.show()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.inactiveEditContainer?.setGone(true)

        // toggleSoftInput would close a keyboard that is already open, so it is posted, after 200
        // ms, only when isKeyboardShowing reports none.
        if (!isKeyboardShowing()) {
            handler.postDelayed({
                val imm = view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }, 200)
        }
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height. With a 2400 px decor the threshold is 1600: a frame bottom of 1500 returns true, and
     * 2400 returns false. With no decor view, both values are 0 and the result is false.
     */
    private fun isKeyboardShowing(): Boolean {
        val decorView = activity?.window?.decorView
        val decorViewHeight = decorView?.height ?: 0
        val keyboardMinHeight = decorViewHeight * 2 / 3
        val rec = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rec)
        val displayFrameHeight = rec.bottom
        return keyboardMinHeight > displayFrameHeight
    }

    private fun hideKeyboard() {
        forceHideKeyboard()
    }

    private fun forceHideKeyboard() {
        // Hides the input method for this fragment's window; needs an attached context and view.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    override fun dismiss() {
        // Sets the dialog window's soft input state to hidden before closing, so the keyboard is
        // not restored while the dialog goes away.
        dialog!!.getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        hideKeyboard()
        super.dismiss()
    }

    /**
     * Replaces the current selection with the emoji, or inserts it at the cursor when start equals
     * end. min and max cover a backward selection: start 5 and end 2 replace the range 2..5. A
     * negative start means there is no cursor, so the emoji is appended.
     */
    private fun insertEmoji(emoji: Emojicon?) {
        emoji?.let {
            val editText = view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea ?: return
            val start = editText.selectionStart
            val end = editText.selectionEnd

            if (start < 0) {
                editText.append(emoji.emoji)
            } else {
                editText.text!!.replace(
                    min(start, end), max(start, end),
                    emoji.emoji, 0, emoji.emoji.length
                )
            }
        }
    }

    /**
     * Builds a key-down DEL event marked as coming from the soft keyboard and dispatches it to the
     * field. The field then deletes one character or the selection, as a keyboard delete key
     * would.
     */
    private fun sendBackspace() {
        val event = KeyEvent(
            0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
            0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
        )
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.dispatchKeyEvent(event)
    }

    /**
     * Results other than RESULT_OK are ignored. A camera result uses photoFile because the photo
     * is written to the EXTRA_OUTPUT target, while a gallery result carries its URI in data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodeCamera -> setImageFromUri(Uri.fromFile(photoFile))
                requestCodeGallery -> setImageFromUri(data!!.data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Focusing here opens the keyboard when the dialog first shows and again when returning
        // from the camera or gallery.
        focusEditArea()
    }

    /**
     * Sends the untrimmed text with imagePath, then hides the inputs and closes the dialog.
     */
    private fun submit() {
        listener?.let { listener ->
            val text = view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.editableText?.toString() ?: ""
            listener.onSend(text, imagePath)
        }
        hideEmojiAndKeyboard()
        dismiss()
    }

    private fun hideEmojiAndKeyboard() {
        hideEmojiPanel()
        hideKeyboard()
    }

    private fun setupListeners() {
        // Removes only the attachment; the typed text is kept.
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.deletePic?.setOnClickListener {
            clearImage()
        }

        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.iconEmoji?.setOnClickListener {
            showEmojiPanel()
            listener?.onEmojiClick()
        }

        // 2000 is passed to setOnDebounceClickListener for the send button.
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.sendBtn?.setOnDebounceClickListener(2000) {
            submit()
        }

        // Opens the camera/gallery menu first, then notifies the listener.
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.picBtn?.setOnClickListener {
            handlePicClick()
            listener?.onPicClick()
        }

        // Each edit re-evaluates the send button, and tapping the field closes the emoji panel so
        // the keyboard can take its place.
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.editArea?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // 不需要实现
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // 不需要实现
                }

                override fun afterTextChanged(p0: Editable?) {
                    updateSendButton()
                }
            })

            it.setOnClickListener {
                hideEmojiPanel()
            }
        }

        dialog!!.setOnCancelListener {
            hideKeyboard()
        }

        // out_side_view fills the transparent area above the composer, so tapping outside
        // dismisses the dialog.
        view!!.findViewById<View>(R.id.out_side_view).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Shows the quoted comment text and the author's avatar, using the default head image as
     * placeholder and on load error.
     */
    private fun bindReplyComment(comment: NewComment) {
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.replayHeadImg?.show()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.replayTtv?.show()
        view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.replayTtv?.text = comment.content?.text
        ImageLoader.with(activity!!)
            .load(comment.user?.avatar)
            .placeholder(R.mipmap.iv_default_head)
            .error(R.mipmap.iv_default_head)
            .into(view?.findViewById<NewCommentEditContainer>(R.id.edit_container)?.replayHeadImg!!)
    }

    private fun handlePicClick() {
        showPopupMenu()
    }

    /**
     * Opens the camera only when all three permissions are granted; otherwise it shows a toast.
     * The menu popup is dismissed either way, which returns focus to the text field.
     */
    private fun requestCameraPermission() {
        PermissionResultDispatcher.from(activity).request(*cameraPermissions)
            .subscribe(object : ResultSubscriber<Boolean>() {
                override fun onResult(granted: Boolean?) {
                    if (granted!!) {
                        openCamera()
                    } else {
                        AppToast.showToast("请检查相机权限")
                    }
                    popupWindow?.dismiss()
                }
            })
    }

    /**
     * Gallery access needs only read permission; the popup is closed after either outcome.
     */
    private fun requestGalleryPermission() {
        PermissionResultDispatcher.from(activity).request(*storagePermissions)
            .subscribe(object : ResultSubscriber<Boolean>() {
                override fun onResult(granted: Boolean?) {
                    if (granted!!) {
                        openGallery()
                    } else {
                        AppToast.showToast("请检查sd卡读写权限")
                    }
                    popupWindow?.dismiss()
                }
            })
    }

    /**
     * Wraps the pick intent for external images in a chooser; the result returns under
     * requestCodeGallery.
     */
    private fun openGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), requestCodeGallery)
    }

    /**
     * Creates a uniquely named file, named from the current milliseconds with a .jpg extension,
     * under an image folder on external storage. From Android N on, file URIs cannot be handed to
     * other apps, so a FileProvider content URI with the package-name authority is passed with
     * write permission. Older versions get a plain file URI.
     */
    private fun openCamera() {
        val storageDir = Environment.getExternalStorageDirectory()
        val photoDir = ImageFileHelper.getDirectory(storageDir.path + "/image/")
        val photoFileName = System.currentTimeMillis().toString() + ".jpg"
        photoFile = File(photoDir, photoFileName)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            val photoURI = FileProvider.getUriForFile(
                context!!.applicationContext!!,
                "${context!!.packageName}.fileprovider",
                photoFile!!
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
        }

        startActivityForResult(intent, requestCodeCamera)
    }

    /**
     * The keyboard and emoji panel are hidden first so the menu sits at the bottom of the screen.
     */
    private fun showPopupMenu() {
        hideEmojiPanel()
        hideKeyboard()

        val popView = LayoutInflater.from(activity).inflate(R.layout.layout_popup, null)

        // The window is built once and kept in popupWindow. Its dismiss listener returns focus and
        // the keyboard to the text field.
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                popView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // 设置背景色
            popupWindow?.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
            // 设置点击窗口外边窗口消失
            popupWindow?.isOutsideTouchable = true
            popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    focusEditArea()
                }
            })
        }

        // 设置popWindow获取焦点
        popupWindow!!.isFocusable = true
        // 测量窗口大小
        popupWindow!!.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // 从底部显示弹出框
        popupWindow!!.showAtLocation(
            view?.findViewById<NewCommentEditContainer>(R.id.edit_container),
            Gravity.BOTTOM, 0, 0
        )

        popView.findViewById<View>(R.id.btn_camera).setOnClickListener {
            requestCameraPermission()
        }

        popView.findViewById<View>(R.id.btn_photo).setOnClickListener {
            requestGalleryPermission()
        }

        popView.findViewById<View>(com.brisazo.elderwand.quote.R.id.btn_cancel).setOnClickListener {
            popupWindow!!.dismiss()
        }
    }

    /**
     * The dialog uses the LoginDialog style.
     */
    override fun getTheme(): Int = R.style.LoginDialog
}
