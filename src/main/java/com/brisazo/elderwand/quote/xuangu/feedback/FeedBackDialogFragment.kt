/*
 * Shows a bottom-sheet form where the user rates a stock-screening home type with stars and
 * optional text, then posts the rating to the stock service. Launcher.show stores the type in the
 * arguments. onViewCreated reads it back, binds the views and wires the listeners, and
 * onActivityCreated then sizes the sheet. Confirm passes a loading check and a network check
 * before submitFeedback runs. submitFeedback shows progress, sends type, score and content,
 * dismisses the sheet on success, and restores the form on an API error. The one disposable is
 * disposed before each new request and in onDestroyView.
 */
package com.brisazo.elderwand.quote.xuangu.feedback

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.databinding.DialogFragmentFeedbackBinding
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.ktx.NetworkUtils
import com.brisazo.visionapp.router.AppActionModule
import com.brisazo.visionapp.router.UserModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class FeedBackDialogFragment : BottomSheetDialogFragment() {

    private var disposable: Disposable? = null
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * When false, the sheet callback snaps any drag back to collapsed, so the sheet cannot be
     * swiped away.
     */
    private var allowCollapse: Boolean = true
    private val scoreLabels = mapOf(
        1 to "太差了",
        2 to "差",
        3 to "一般",
        4 to "很好",
        5 to "太棒了"
    )
    private var homeType: XuanGuHomeType? = null

    private lateinit var binding: DialogFragmentFeedbackBinding

    companion object Launcher {
        /**
         * A null type is still stored under the key that onViewCreated reads. The fragment's class
         * name is used as the transaction tag.
         */
        fun show(fragmentManager: FragmentManager, type: XuanGuHomeType?) {
            FeedBackDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("xuanGuHomeType", type)
                }
            }.show(fragmentManager, FeedBackDialogFragment::class.java.name)
        }
    }

    /**
     * The score is the rating bar's raw progress. Content is trimmed, so text made only of
     * whitespace is sent as an empty string.
     */
    private fun submitFeedback() {
        val scoreInfo = binding.rbRatingBar.progress
        val textInfo = binding.etContent.text.toString().trim()
        hideKeyboard()
        binding.feedbackContentRoot.showProgress()
        // Drops any earlier request so only the latest subscription updates the form.
        disposable?.dispose()
        val request = ServiceProvider.getStockService()
            .userAdvice(
                mapOf(
                    "type" to (getTypeValue(homeType)),
                    "score" to scoreInfo,
                    "content" to textInfo
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribeWith(object : ResultSubscriber<Result<*>>() {
            // Restores the form and leaves the sheet open so the user can retry.
            override fun onApiError(apiException: ApiException?) {
                super.onApiError(apiException)
                AppActionModule.getModule()
                    .showToastRes(QuoteManager.getAppContext(), R.string.toast_service_error)
                binding.feedbackContentRoot.showContent()
            }

            override fun onNext(r: Result<*>?) {
                binding.feedbackContentRoot.showContent()
                AppActionModule.getModule().showToast(QuoteManager.getAppContext(), "评价成功")
                // Allows state loss because the response may arrive after the host has saved its
                // state.
                dismissAllowingStateLoss()
            }
        }).also { disposable = it }
    }

    private fun computeSheetHeight(): Int {
        // For example, a 2000 px tall display gives a sheet 1700 px high.
        return (requireActivity().resources.displayMetrics.heightPixels * 0.85).toInt()
    }

    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etContent.windowToken, 0)
    }

    private fun setupBottomSheet() {
        // Needs the view to be attached to the dialog's sheet container, which is why this runs
        // from onActivityCreated after onViewCreated.
        val parent = requireView().parent as View
        val layoutParams = parent.layoutParams
        layoutParams.height = computeSheetHeight()
        behavior = (dialog as BottomSheetDialog).behavior
        behavior?.let {
            // Peek height equals the full sheet height, so the collapsed state shows the whole
            // form.
            it.setPeekHeight(layoutParams.height)
            it.state = BottomSheetBehavior.STATE_COLLAPSED
            it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (!allowCollapse && newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                        return
                    }
                    // Swiping the sheet fully down closes the dialog.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    private fun setupContentListeners() {
        // Keep the sheet from taking the gesture while the text field itself can scroll
        binding.etContent.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On touch down, the parent is kept from intercepting only if the text can
                    // scroll in either direction. The block is released on touch up.
                    v.parent.requestDisallowInterceptTouchEvent(
                        binding.etContent.canScrollVertically(1) ||
                            binding.etContent.canScrollVertically(-1)
                    )
                }
                MotionEvent.ACTION_UP -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event to the EditText, so typing and scrolling still
            // work.
            false
        }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

            override fun afterTextChanged(editable: Editable?) {
                val textLength = editable.toString().length
                // Counts every character, including whitespace. For example, 37 characters shows
                // "37/500". The 500 figure is only displayed here, not enforced.
                binding.tvContentLimit.text = String.format("%d/500", textLength)
            }
        })
    }

    private fun setupRatingBar() {
        // Sets the starting state from the current progress, so confirm stays disabled until a
        // star is chosen.
        binding.tvConfirm.isEnabled = binding.rbRatingBar.progress > 0
        binding.rbRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
            binding.tvConfirm.isEnabled = rating > 0
            readRating()
        }
    }

    private fun readRating() {
        binding.rbRatingBar.progress
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupBottomSheet()
        (binding.root.parent as View).setBackgroundResource(android.R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_feedback, container)
    }

    /**
     * Disposing here keeps a late response from touching the binding after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when the argument is missing or was stored as null.
        homeType = arguments?.getSerializable("xuanGuHomeType") as XuanGuHomeType?
        binding = DialogFragmentFeedbackBinding.bind(view)
        setupRatingBar()
        setupContentListeners()
        readRating()
        binding.tvTitle.text = questionFor(homeType)
        val root = binding.root
        root.clipToOutline = true
        // The outline rectangle reaches one radius below the view, so only the top corners appear
        // rounded and the bottom edge stays square.
        root.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                val headerRadius = DensityUtils.dpToPxFloat(activity!!, 10f)
                outline?.setRoundRect(
                    Rect(0, 0, view.measuredWidth, (view.measuredHeight + headerRadius).toInt()),
                    headerRadius
                )
            }
        }
        binding.tvCancel.setOnClickListener {
            hideKeyboard()
            dismiss()
        }
        binding.tvConfirm.setOnDelayClickListenerLambda(2000) {
            // Taps are ignored while a request is in flight. On top of this, the 2000 ms delayed
            // listener spaces out repeated taps.
            if (binding.feedbackContentRoot.isLoading()) {
                return@setOnDelayClickListenerLambda
            }
            if (NetworkUtils.isWifiReachable(QuoteManager.getAppContext())) {
                submitFeedback()
            } else {
                AppActionModule.getModule()
                    .showToastRes(QuoteManager.getAppContext(), R.string.toast_disconnect_net)
            }
            // Tracked on every confirm tap that gets past the loading check, whether or not the
            // network check passed.
            AnalyticsTracker.track("选股用户评分", "点击确定", mapOf("indexname" to typeName(homeType)))
        }
        AnalyticsTracker.trackPageView("选股用户评分", mapOf("indexname" to typeName(homeType)))
        binding.etContent.setHint(
            if (UserModule.getModule().isBanned()) R.string.xuangu_feedback_guest else R.string.xuangu_feedback_user
        )
    }
}
