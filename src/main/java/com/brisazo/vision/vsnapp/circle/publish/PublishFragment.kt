/*
 * Runs the circle post composer. The circle arrives either as a parcelable CircleInfo under
 * "circle_data" or as a bare id under "circle_id", and in the second case the presenter loads the
 * detail and answers through showCircleInfo. Text edits and picture picks or removals each
 * re-check the send button. The free/paid toggle keeps isFree, the two tab selections and the
 * price field in step. send checks the price, locks the button and passes text, a copy of the
 * paths and the pay type to the presenter. Success posts a CirclePostEvent and finishes the host
 * with the new dynamic.
 */
package com.brisazo.vision.vsnapp.circle.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.PayType
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.dialog.ImageSelectorFragment
import com.brisazo.vision.vsnapp.dialog.CameraPromptDialog
import com.brisazo.vision.vsnapp.eventbus.CirclePostEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import org.greenrobot.eventbus.EventBus

/**
 * 圈子发帖: text with up to nine pictures, free or (where the circle allows paid posts) paid. The
 * new post goes back to the caller as "KEY_DYNAMIC_DATA".
 */
class PublishFragment : VisionBaseFragment<PublishPresenter>(), CirclePublishView {

    /**
     * Null until the arguments carry it or showCircleInfo stores the loaded detail.
     */
    private var circleInfo: CircleInfo? = null
    /**
     * Used for both the detail reload and the publish call; showCircleInfo overwrites it with the
     * loaded circle's id.
     */
    private var circleId: String = ""
    /**
     * Local paths in pick order. A thumbnail tap removes only the first equal entry, since
     * remove(path) deletes one occurrence.
     */
    private val imagePaths = mutableListOf<String>()
    /**
     * Read by send and showPublishedDynamic to choose the price and PayType; showCircleInfo resets
     * it to free.
     */
    private var isFree = true
    /**
     * Created on the first pick and reused afterwards.
     */
    private var imageSelector: ImageSelectorFragment? = null
    private var discardDialog: CameraPromptDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_publish
    }

    override fun createPresenter(): PublishPresenter {
        return PublishPresenter(this)
    }

    override fun getPageTitle(): String {
        return "圈子发帖"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circleInfo = arguments?.getParcelable("circle_data")
        // The "circle_id" argument is a fallback only when no parcelable circle was passed. With
        // neither, the detail request goes out with an empty id.
        circleId = circleInfo?.id ?: arguments?.getString("circle_id") ?: ""

        view.findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }
        })
        view.findViewById<TextView>(R.id.tv_add_image).setOnClickListener { pickImage() }
        view.findViewById<TextView>(R.id.tv_free).setOnClickListener { setFree(true) }
        view.findViewById<TextView>(R.id.tv_pay).setOnClickListener { setFree(false) }
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener { send() }
        // The retry tap of the error state repeats the initial detail request below.
        view.findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener {
            showLoading()
            presenter.loadCircleDetail(circleId)
        }

        val info = circleInfo
        // With a passed circle no request is made. Otherwise the loading state stays until the
        // presenter calls showCircleInfo or showErrorMessage.
        if (info != null) {
            showCircleInfo(info)
        } else {
            showLoading()
            presenter.loadCircleDetail(circleId)
        }
        // Sets the initial disabled state, because the field starts empty and no picture is
        // chosen.
        updateSendButton()
    }

    private fun setFree(free: Boolean) {
        // Set before the view check, so the mode still changes without a view. A typed amount
        // stays in the hidden field, but send ignores it while isFree is true.
        isFree = free
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_free).isSelected = free
        view.findViewById<TextView>(R.id.tv_pay).isSelected = !free
        view.findViewById<EditText>(R.id.et_pay_amount).setVisible(!free)
    }

    private fun pickImage() {
        // Checked before the selector opens, so with nine pictures no selector is shown.
        if (imagePaths.size >= MAX_IMAGES) {
            AppToast.showToast("最多选择${MAX_IMAGES}张图片")
            return
        }
        val selector = imageSelector ?: ImageSelectorFragment().also { imageSelector = it }
        // Re-registered on every pick, so a reused selector always adds to the current list.
        selector.setOnPathSelected { path ->
            imagePaths.add(path)
            showImages()
            updateSendButton()
        }
        selector.show(childFragmentManager, ImageSelectorFragment::class.java.name)
    }

    private fun showImages() {
        val container = view?.findViewById<LinearLayout>(R.id.ll_images) ?: return
        // Every change rebuilds all thumbnails from imagePaths.
        container.removeAllViews()
        // Square 72dp thumbnails with a gap of one eighth of the side: at density 3 that is 216px
        // with a 27px end margin.
        val size = requireContext().dp2px(72f)
        imagePaths.forEach { path ->
            val imageView = ImageView(requireContext()).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 }
                // A tap removes the picture again.
                setOnClickListener {
                    imagePaths.remove(path)
                    showImages()
                    updateSendButton()
                }
            }
            GlideApp.with(this).load(path).into(imageView)
            container.addView(imageView)
        }
    }

    private fun getText(): String {
        // Trimmed, so text made only of whitespace counts as empty for the send button.
        return view?.findViewById<EditText>(R.id.et_content)?.text?.toString()?.trim() ?: ""
    }

    /**
     * Sending needs some text or a picture; PublishActivity reads this button's state to ask
     * before discarding.
     */
    private fun updateSendButton() {
        view?.findViewById<TextView>(R.id.tv_send)?.isEnabled = getText().isNotEmpty() || imagePaths.isNotEmpty()
    }

    private fun send() {
        val price = if (isFree) {
            0
        } else {
            // A paid post needs a positive whole number. "0", "-5", "12.5" or an empty field all
            // show the prompt without sending.
            val amount = view?.findViewById<EditText>(R.id.et_pay_amount)?.text?.toString()?.toIntOrNull()
            if (amount == null || amount <= 0) {
                AppToast.showToast("请输入价格")
                return
            }
            amount
        }
        // Disabled before the request so a second tap cannot send again; showSuccessMessage
        // re-enables it through updateSendButton.
        view?.findViewById<TextView>(R.id.tv_send)?.isEnabled = false
        showLoading()
        val type = if (isFree) PayType.FREE else PayType.CHARGEABLE
        // toList() copies the paths, so edits made to imagePaths after sending do not reach the
        // request.
        presenter.publish(circleId, type.value, price, getText(), HashMap(), imagePaths.toList())
    }

    fun showDiscardDialog() {
        val activity = activity ?: return
        val dialog = discardDialog ?: CameraPromptDialog(activity).also { discardDialog = it }
        // Confirming finishes the host activity, and the draft is dropped.
        dialog.setConfirmListener(ActionCallback { activity.finish() })
        dialog.setContent("退出后内容将不会保存，确定退出吗？")
        dialog.show()
    }

    override fun showCircleInfo(info: CircleInfo?) {
        showContent()
        // The loading state ends even for a null answer, which keeps the previous circle and id.
        if (info == null) return
        circleInfo = info
        circleId = info.id
        // Paid posts only where the circle allows them.
        view?.findViewById<View>(R.id.ll_pay)?.setVisible(info.pubPayPost == true)
        // Each loaded circle starts as free with the price field hidden, even when paid posts are
        // allowed.
        setFree(true)
    }

    /**
     * The presenter reports a failed send here.
     */
    override fun showSuccessMessage(msg: String?) {
        showContent()
        updateSendButton()
        AppToast.showToast(if (msg.isNullOrEmpty()) "发布失败" else msg)
    }

    override fun showErrorMessage(msg: String?) {
        // Shows the error state, whose retry tap reloads the detail; an empty message gives no
        // toast.
        showError()
        if (!msg.isNullOrEmpty()) AppToast.showToast(msg)
    }

    override fun showPublishedDynamic(dynamic: CircleDynamic) {
        showContent()
        AppToast.showToast("发布成功")
        // The pay type is read again from isFree, so it matches the one send used.
        EventBus.getDefault().post(CirclePostEvent(circleId, dynamic.id, if (isFree) PayType.FREE else PayType.CHARGEABLE))
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().putExtra("KEY_DYNAMIC_DATA", dynamic))
            finish()
        }
    }

    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
    }

    override fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showLoading()
    }

    companion object {
        /**
         * Enforced only in pickImage.
         */
        private const val MAX_IMAGES = 9

        /**
         * Passes the full circle, so opening makes no detail request.
         */
        fun newInstance(circleInfo: CircleInfo): PublishFragment {
            return PublishFragment().apply {
                arguments = Bundle().apply { putParcelable("circle_data", circleInfo) }
            }
        }

        /**
         * Passes only the id, so the page loads the detail before it can show the pay option.
         */
        fun newInstanceById(circleId: String): PublishFragment {
            return PublishFragment().apply {
                arguments = Bundle().apply { putString("circle_id", circleId) }
            }
        }
    }
}
