/*
 * Shows a bottom sheet for creating or editing a two-option vote tied to a video. The companion
 * show() puts the video URL and vote id into the arguments. onViewCreated reads them, wires the
 * listeners, sizes the sheet and, in edit mode (vote id above zero), loads the existing vote and
 * binds it to the fields. An IndexEvent posted on the default EventBus sets the popup time.
 * Submitting checks the fields, calls create or update, posts the resulting VoteEditInfo on the
 * EventBus and dismisses; deleting posts a VoteEditInfo without any request, and pending requests
 * are disposed on dismiss.
 */
package com.brisazo.vision.vsnapp.creator.vote

import android.widget.TextView
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.common.base.Optional
import com.brisazo.data.video.VoteEditInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.DialogVideoVoteLayoutBinding
import com.brisazo.vision.vsnapp.eventbus.IndexEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.support.dialog.DismissBottomSheetDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText
import com.brisazo.vision.vsnapp.support.widget.MaxLengthTextWatcher
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoVoteDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_VIDEO_URL = "key_video_url"
        private const val KEY_VOTE_ID = "key_vote_id"

        /**
         * A null voteId is stored as -1, which isEditMode treats as create mode.
         */
        fun show(fragmentManager: FragmentManager, videoUrl: String?, voteId: Int?) {
            VideoVoteDialogFragment().apply {
                isCancelable
                arguments = Bundle().apply {
                    putString(KEY_VIDEO_URL, videoUrl)
                    putInt(KEY_VOTE_ID, voteId ?: -1)
                }
                show(fragmentManager, "VideoVoteDialog")
            }
        }
    }

    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private lateinit var binding: DialogVideoVoteLayoutBinding
    private var videoUrl: String? = null
    /**
     * Any value above zero selects edit mode; -1 and 0 both mean create.
     */
    private var voteId: Int = -1
    /**
     * Stays null until picked through an IndexEvent or loaded by bindVoteInfo; submitVote rejects
     * null and negative values.
     */
    private var popupTime: Int? = null
    /**
     * Both request fields are kept only so onDismiss can dispose them.
     */
    private var editInfoRequest : Disposable? = null
    private var submitRequest : Disposable? = null

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dismiss action hides the soft keyboard while the sheet closes.
        return DismissBottomSheetDialog(requireContext(), theme).apply {
            setDismissAction {
                hideKeyboard()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_video_vote_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this)
        dialog?.setCanceledOnTouchOutside(false)
        binding = DialogVideoVoteLayoutBinding.bind(view)
        videoUrl = arguments?.getString(KEY_VIDEO_URL) ?: ""
        // Bundle.getInt returns 0 for a missing key, which also means create mode; the -1 fallback
        // applies only when arguments is null.
        voteId = arguments?.getInt(KEY_VOTE_ID) ?: -1
        initListeners()
        setupBottomSheet()
        // In create mode this returns at once, so the fields start empty.
        loadVoteInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Disposing here stops request callbacks from updating the views or posting events after the
     * sheet is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        editInfoRequest?.dispose()
        submitRequest?.dispose()
    }

    /**
     * Stores the raw index as the popup time and shows it formatted as minutes and seconds,
     * replacing any loaded value.
     */
    @Subscribe
    fun onSelectVideoTime(event: IndexEvent) {
        this.popupTime = event.index
        binding.tvPopTime.text = TimeFormatter.formatMinutesSeconds(event.index)
    }

    private fun initListeners() {
        // Retrying from the error state runs the same load again.
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadVoteInfo()
            }
        })
        binding.root.findViewById<TextView>(R.id.tv_cancel).setOnDelayClickListener {
            dismiss()
        }
        binding.tvCommit.setOnDelayClickListener {
            submitVote()
        }
        // The picker starts only when the fragment is attached to an activity and a video URL is
        // present.
        binding.clSelectTime.setOnDelayClickListener {
            activity?.let {
                videoUrl?.let {
                    startActivity(VideoVoteSelectTimeActivity.createIntent(requireActivity(), videoUrl!!))
                }
            }
        }
        binding.llDeleteContainer.setOnDelayClickListener {
            deleteVote()
        }
        // Each clear icon follows the visibility callbacks of its own edit text.
        binding.etVoteTitle.setVisibleChangeListener(object : ClearEnableEditText.VisibleChangeListener {
            override fun onVisibleChanged(visible: Boolean) {
                binding.ifvClearTitle.setVisible(visible)
            }
        })
        binding.etVoteOption1.setVisibleChangeListener(object : ClearEnableEditText.VisibleChangeListener {
            override fun onVisibleChanged(visible: Boolean) {
                binding.ifvClearOption1.setVisible(visible)
            }
        })
        binding.etVoteOption2.setVisibleChangeListener(object : ClearEnableEditText.VisibleChangeListener {
            override fun onVisibleChanged(visible: Boolean) {
                binding.ifvClearOption2.setVisible(visible)
            }
        })
        // The title is limited to 24 characters and each option to 8.
        binding.etVoteTitle.addTextChangedListener(MaxLengthTextWatcher(24, binding.etVoteTitle))
        binding.etVoteOption1.addTextChangedListener(MaxLengthTextWatcher(8, binding.etVoteOption1))
        binding.etVoteOption2.addTextChangedListener(MaxLengthTextWatcher(8, binding.etVoteOption2))
        binding.etVoteTitle.isLongClickable = true
        binding.etVoteOption1.isLongClickable = true
        binding.etVoteOption2.isLongClickable = true
    }

    private fun loadVoteInfo() {
        // Only an existing vote has data to fetch.
        if (!isEditMode()) {
            return
        }
        binding.progressContent.showProgress()
        val observer = object : ResultSingleObserver<VoteEditInfo>() {
            // A null payload still switches to content, but the fields keep whatever they held.
            override fun onData(data: Optional<VoteEditInfo>) {
                val voteEditInfo = data.orNull()
                hideLoading()
                voteEditInfo?.let {
                    bindVoteInfo(it)
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                showErrorState()
            }
        }
        // Results are observed on the main thread because the callbacks touch the views.
        ApiManager.getHttpApi().getVoteEditInfo(voteId).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
        // the observer itself is the disposable of the request
        editInfoRequest = observer
    }

    private fun showErrorState() {
        binding.progressContent.showError()
    }

    private fun hideLoading() {
        binding.progressContent.showContent()
    }

    private fun showLoading() {
        binding.progressContent.showLoading()
    }

    private fun submitVote() {
        // Each field is trimmed first, so input made only of spaces fails the blank checks below.
        val title = binding.etVoteTitle.text?.trim()?.toString()
        val optionOne = binding.etVoteOption1.text?.trim()?.toString()
        val optionTwo = binding.etVoteOption2.text?.trim()?.toString()
        // A local copy lets the null and sign checks smart-cast the value.
        val popupTime = popupTime
        // The checks run in order and only the first failure shows a toast; for example, a title
        // with an empty first option and a time of 30 gives the option message, even though the
        // time is valid.
        if (title.isNullOrBlank()) {
            AppToast.showToast("投票标题必填")
        } else if (optionOne.isNullOrBlank() || optionTwo.isNullOrBlank()) {
            AppToast.showToast("选项必填")
        } else if (popupTime == null || popupTime < 0) {
            AppToast.showToast("弹出时间必填")
        } else {
            hideKeyboard()
            showLoading()
            // Options are stored in the order first then second, matching the indices 0 and 1 that
            // bindVoteInfo reads back.
            val voteEditInfo = VoteEditInfo(title = title, popupTime = popupTime, contentList = mutableListOf(optionOne, optionTwo))
            // Both calls return an Int, so one observer serves both modes.
            val requestSingle = if (isEditMode()) {
                ApiManager.getHttpApi().updateVote(voteId, voteEditInfo)
            } else {
                ApiManager.getHttpApi().createVote(voteEditInfo)
            }
            val observer = object : ResultSingleObserver<Int>() {
                override fun onData(data: Optional<Int>) {
                    val newVoteId = data.orNull()
                    hideLoading()
                    // The returned id, which may be null, is written into the posted object so
                    // that subscribers receive it with the title, options and time.
                    voteEditInfo.voteId = newVoteId
                    EventBus.getDefault().post(voteEditInfo)
                    dismiss()
                }

                // A failure keeps the sheet open with the entered text, so the user can submit
                // again.
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // The loading state is cleared on every failure; a message, when there is one, is shown.
                    msg?.let {
                        AppToast.showToast(it)
                    }
                    hideLoading()
                }
            }
            requestSingle.observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
            submitRequest = observer
        }
    }

    /**
     * Deletion makes no request here; it only posts a VoteEditInfo whose voteId is 0 and closes
     * the sheet.
     */
    private fun deleteVote() {
        val voteEditInfo = VoteEditInfo()
        voteEditInfo.voteId = 0
        EventBus.getDefault().post(voteEditInfo)
        dismiss()
    }

    /**
     * Sets the height of the view's parent container and the peek height to the same value, so the
     * collapsed state shows the whole sheet.
     */
    private fun setupBottomSheet() {
        (dialog as? BottomSheetDialog)?.let { dialog ->
            val sheetHeight = getSheetHeight()
            (requireView().parent as View).layoutParams.height = sheetHeight
            bottomSheetBehavior = dialog.behavior
            bottomSheetBehavior?.apply {
                peekHeight = sheetHeight
                state = BottomSheetBehavior.STATE_COLLAPSED
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Dragging the sheet down to the hidden state dismisses the fragment, so
                        // that gesture runs the same cleanup as a normal dismiss.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    /**
     * Edit mode gets 360 dp instead of 315 dp. The dp values are converted to pixels through the
     * application instance.
     */
    private fun getSheetHeight(): Int {
        return if (isEditMode()) {
            VisionApplication.getInstance().dp2px(360f)
        } else {
            VisionApplication.getInstance().dp2px(315f)
        }
    }

    /**
     * Both -1 and 0 fall into create mode.
     */
    private fun isEditMode(): Boolean {
        return voteId > 0
    }

    private fun bindVoteInfo(voteEditInfo: VoteEditInfo) {
        binding.etVoteTitle.setText(voteEditInfo.title)
        // getOrNull leaves an option field empty when the list is null or has fewer entries.
        binding.etVoteOption1.setText(voteEditInfo.contentList?.getOrNull(0))
        binding.etVoteOption2.setText(voteEditInfo.contentList?.getOrNull(1))
        // Keeping the loaded time lets an edit be submitted without picking a time again.
        this.popupTime = voteEditInfo.popupTime
        binding.tvPopTime.text = if (voteEditInfo.popupTime != null) {
            TimeFormatter.formatMinutesSeconds(voteEditInfo.popupTime!!)
        } else {
            "点击选择投票弹出时间"
        }
        // bindVoteInfo is reached only from loadVoteInfo, which returns early outside edit mode,
        // so here the delete row is always made visible.
        binding.llDeleteContainer.setVisible(isEditMode())
    }

    private fun hideKeyboard() {
        // Called both from the dialog's dismiss action and before a valid submit; it hides the
        // keyboard for this fragment's view window.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }
}
