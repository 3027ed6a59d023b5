/*
 * Shows a bottom sheet listing phone numbers passed in as arguments, and places a call request for
 * the number the user picks. The companion show() packs the user id and numbers into arguments,
 * readArguments() loads them in onCreateView, and onViewCreated sizes the sheet, wires the
 * listeners and fills the adapter. Touch events on the root update the touching flag, which the
 * sheet callback reads to decide whether a drag may continue. Tapping call reads the adapter's
 * selection and sends one request through ApiManager; success shows a toast and closes the sheet.
 */
package com.brisazo.vision.vsnapp.chat

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.common.base.Optional
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.dimenToPx
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.adapter.ChatPhoneNumber
import com.brisazo.vision.vsnapp.chat.adapter.PhoneNumberAdapter
import com.brisazo.vision.vsnapp.databinding.DialogPhoneNumberBinding
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * The sheet opens collapsed at a fixed height and closes on cancel, on being hidden, or after a
 * successful call request.
 */
class PhoneNumberDialogFragment : BottomSheetDialogFragment() {
    /**
     * Holds the pending call request so a new tap can dispose it before starting another.
     */
    private var requestDisposable: Disposable? = null
    private var lifecycleDisposable: Disposable? = null
    /**
     * Kept so the state callback can reset the sheet's state through the same behavior it is
     * attached to.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    private lateinit var binding: DialogPhoneNumberBinding
    private var adapter: PhoneNumberAdapter? = null
    private var withUserId: String? = null
    /**
     * Empty when the argument is missing; onViewCreated treats empty as nothing to show.
     */
    private var phoneNumbers: ArrayList<ChatPhoneNumber> = arrayListOf()

    /**
     * 手指是否按下；未按下时 bottomSheet 进入拖动状态会被重置为折叠
     */
    private var touching = true

    companion object {
        /**
         * A fragment already under the tag blocks a second one, so repeated calls while the sheet
         * is open do nothing.
         */
        fun show(fragmentManager: FragmentManager, withUserId: String, phoneNumbers: ArrayList<ChatPhoneNumber>) {
            val existDialog = fragmentManager.findFragmentByTag("PhoneNumberDialogFragment")
            if (existDialog !is PhoneNumberDialogFragment) {
                PhoneNumberDialogFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString("key_with_user_id", withUserId)
                            putParcelableArrayList("key_phone_numbers", phoneNumbers)
                        }
                    }
                    .show(fragmentManager, "PhoneNumberDialogFragment")
            }
        }
    }

    private fun showCallingToast(phone: String) {
        AppToast.showToast("正在用${phone}拨打中")
        dismissAllowingStateLoss()
    }

    /**
     * Converts the dimension resource to pixels through the application context, so it works
     * before the fragment's own context is used.
     */
    private fun getPeekHeight(): Int =
        run {
            VisionApplication.from().applicationContext
                .dimenToPx(R.dimen.dialog_phone_number_height)
        }

    /**
     * The sheet's parent height and the peek height are set to the same value, so the collapsed
     * state shows the whole layout at that height.
     */
    private fun setupBottomSheet() {
        (dialog as? BottomSheetDialog)
            ?.let { dialog ->
                val peekHeight = getPeekHeight()
                (requireView().parent as View).apply {
                    layoutParams.height = peekHeight
                }
                dialog.behavior.let { behavior ->
                    bottomSheetBehavior = behavior
                    behavior?.run {
                        this.peekHeight = peekHeight
                        state = BottomSheetBehavior.STATE_COLLAPSED
                        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                // A drag is allowed only while a finger is down. Any other drag
                                // start is sent back to collapsed.
                                if (newState == BottomSheetBehavior.STATE_DRAGGING && !touching) {
                                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    dismiss()
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            }
                        })
                    }
                }
            }
    }

    private fun setupRecyclerView() {
        binding.phoneList.layoutManager = LinearLayoutManager(context)
        adapter = PhoneNumberAdapter().also {
            binding.phoneList.adapter = it
        }
    }

    private fun bindListeners() {
        binding.tvCancel.setThrottleClick {
            dismissAllowingStateLoss()
        }
        // ACTION_DOWN sets the flag and ACTION_UP or ACTION_CANCEL clears it. Other actions, such
        // as moves, leave it unchanged.
        binding.root.dispatchTouchEventAction = {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    touching = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touching = false
                }
            }
        }
        // Uses a 2000 interval instead of the default passed to the cancel button.
        binding.clickCall.setThrottleClick(interval = 2000) {
            callSelectedNumber()
        }
        setupRecyclerView()
    }

    private fun callSelectedNumber() {
        // Does nothing when no user id was given. Otherwise an empty selection shows a hint toast
        // instead of sending a request.
        withUserId?.let {
            val phone = adapter?.getSelectedPhoneNumber()
            if (phone.isNullOrEmpty()) {
                AppToast.showToast("请选择用于拨打的号码")
            } else {
                requestCall(it, phone)
            }
        }
    }

    private fun readArguments() {
        withUserId = arguments?.getString("key_with_user_id")
        phoneNumbers = arguments?.getParcelableArrayList("key_phone_numbers") ?: arrayListOf()
    }

    /**
     * A null or empty list shows a toast and closes the sheet. Otherwise the adapter's data is
     * replaced.
     */
    private fun showPhoneNumbers(data: MutableList<ChatPhoneNumber>?) {
        if (data.isNullOrEmpty()) {
            AppToast.showToast("暂无绑定手机号可用于拨打电话")
            dismissAllowingStateLoss()
        } else {
            adapter?.replaceData(data)
        }
    }

    /**
     * Returns silently when UserHelper has no id. The selected number goes as the target and the
     * user id from the arguments as fromId.
     */
    private fun requestCall(fromId: String, to: String) {
        val tgId = UserHelper.getTgId2()
        if (tgId.isNullOrEmpty()) return
        // Only one request is active at a time, so its result is the only one that can toast or
        // dismiss.
        requestDisposable?.dispose()
        requestDisposable = ApiManager
            .instance
            .gpUserApi
            .bindPhone(ReqParamsBuilder.callPhone(tgId, to, fromId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any?>() {
                // On failure the sheet stays open, so the user can choose another number or try
                // again.
                override fun onFailure(code: Int, msg: String?) {
                    AppToast.showErrorToast(msg)
                }

                override fun onData(value: Optional<Any?>) {
                    showCallingToast(to)
                }
            })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(
            requireContext(),
            theme
        ).apply {
            // Keeps the window from resizing for the keyboard and starts with the keyboard hidden.
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Arguments are read before the view exists, so onViewCreated can check them.
        readArguments()
        return inflater.inflate(R.layout.dialog_phone_number, container, false).apply {
            binding = DialogPhoneNumberBinding.bind(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing is only requested here. The setup below still runs, so with an empty list
        // showPhoneNumbers shows its toast and requests a close again.
        if (withUserId.isNullOrEmpty() || phoneNumbers.isEmpty()) {
            dismissAllowingStateLoss()
        }
        setupBottomSheet()
        // Clears the sheet container's background, so only the inflated layout's own background
        // shows.
        binding.root.parent.let {
            it as View
        }.setBackgroundResource(android.R.color.transparent)
        bindListeners()
        showPhoneNumbers(phoneNumbers)
    }

    /**
     * onCreateDialog reads this through the theme property when it builds the BottomSheetDialog.
     */
    override fun getTheme(): Int = R.style.ImmersiveCommentDialog
}
