/*
 * Shows a full-screen dialog pinned to the bottom that hosts a VerifyPhoneFragment child under the
 * tag "BindPhoneFragment". showOrCreate keeps one dialog per FragmentManager by looking it up
 * under the class's simple name. It stores the caller's callback as bindCallback, which becomes
 * the child's verifiedAction, while the child's closeAction dismisses the dialog. On dismissal a
 * VerifyPhoneDismissedEvent is posted on the default EventBus and dismissCallback runs.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setHeight
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogFragmentLoginBinding
import com.brisazo.vision.vsnapp.me.VerifyPhoneDismissedEvent
import com.belromex.appframework.FragmentHelper

import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class VerifyPhoneDialogFragment : DialogFragment() {

    companion object Factory {
        /**
         * Returns the existing dialog, a newly shown one, or null when show throws. The exception
         * is swallowed.
         */
        fun showOrCreate(fragmentManager: FragmentManager, callback: (() -> Unit)?): VerifyPhoneDialogFragment? {
            val tag = VerifyPhoneDialogFragment::class.java.simpleName
            val existingFragment = fragmentManager.findFragmentByTag(tag) as? VerifyPhoneDialogFragment
            if (existingFragment != null) {
                // An already added dialog only gets the new callback; it is not shown again.
                existingFragment.bindCallback = callback
                (existingFragment.childFragmentManager.findFragmentByTag("BindPhoneFragment") as? VerifyPhoneFragment)?.verifiedAction = callback
                return existingFragment
            }
            val verifyPhoneDialogFragment = VerifyPhoneDialogFragment()
            verifyPhoneDialogFragment.bindCallback = callback
            try {
                verifyPhoneDialogFragment.show(fragmentManager, tag)
                return verifyPhoneDialogFragment
            } catch (e: Exception) {
            }
            return null
        }
    }

    private lateinit var binding: DialogFragmentLoginBinding
    /**
     * Invoked and then cleared in onDismiss, so it fires at most once.
     */
    private var dismissCallback: (() -> Unit)? = null
    private var bindCallback: (() -> Unit)? = null

    private fun showBindPhoneFragment() {
        // Reuses a child already registered under the tag instead of creating a second one.
        var f = childFragmentManager.findFragmentByTag("BindPhoneFragment") as? VerifyPhoneFragment
        if (f == null) {
            f = VerifyPhoneFragment.newInstance()
        }
        // Reassigned on every call, so the child always closes this dialog instance.
        f.closeAction = { dismissAllowingStateLoss() }
        // bindCallback is read here; a callback set later by showOrCreate on an existing dialog
        // is also passed to an already added child there.
        f.verifiedAction = bindCallback
        FragmentHelper.replaceInContainerWithTag(childFragmentManager, f, "BindPhoneFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_login, container, false)
        // Kept for onViewCreated, which sizes contentView through it.
        this.binding = DialogFragmentLoginBinding.bind(view)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The event is posted before dismissCallback runs.
        EventBus.getDefault().post(VerifyPhoneDismissedEvent())
        this.dismissCallback?.invoke()
        this.dismissCallback = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            // This assignment replaces the one above, so the final flags are LAYOUT_FULLSCREEN and
            // LIGHT_STATUS_BAR: content draws under the transparent status bar with dark icons.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            setGravity(Gravity.BOTTOM)
            setLayout(-1, -1)
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the layout extends under the status bar, contentView is given the status bar's
        // height.
        binding.contentView.setHeight(StatusBarHelper.getStatusBarHeight(requireContext()))
        // The child is added only once the view exists, so its container is available.
        this.showBindPhoneFragment()
    }

    override fun getTheme(): Int {
        return R.style.LoginDialogTheme
    }

}
