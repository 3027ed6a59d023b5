/*
 * Shows a full-screen, bottom-gravity dialog that hosts a BindPhoneFragment child, configured with
 * a phone hint, a bind type and a scene. newInstance keeps one dialog per fragment manager by
 * looking it up by tag and updating a found one in place. Each update method stores its value and,
 * once the child exists, also pushes it into the child. Values set before the view exists are read
 * when onViewCreated builds the child.
 */
package com.brisazo.vision.vsnapp.me.login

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
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setStatusBarHeight
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogFragmentLoginBinding
import com.belromex.appframework.FragmentHelper

@NBSInstrumented
class BindPhoneDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            fragmentManager: FragmentManager,
            phone: String? = "",
            scene: BindPhoneFragment.Scene,
            type: BindPhoneFragment.BindType = BindPhoneFragment.BindType.BIND_PHONE
        ): BindPhoneDialogFragment? {
            // The class simple name is used as the tag for both the lookup and show, which is what
            // makes the reuse check work.
            val tag = BindPhoneDialogFragment::class.java.simpleName
            val dialog = fragmentManager.findFragmentByTag(tag)

            if (dialog is BindPhoneDialogFragment) {
                dialog.updatePhone(phone ?: "")
                dialog.updateType(type)
                dialog.updateScene(scene)

                return dialog
            } else {
                val dialogFragment = BindPhoneDialogFragment()
                dialogFragment.updatePhone(phone ?: "")
                dialogFragment.updateType(type)
                dialogFragment.updateScene(scene)


                // If show throws, null is returned and the caller gets no dialog.
                try {
                    dialogFragment.show(fragmentManager, tag)
                } catch (ex: Exception) {
                    return null;
                }

                return dialogFragment
            }
        }
    }

    private var phone: String = ""
    private var type: BindPhoneFragment.BindType = BindPhoneFragment.BindType.BIND_PHONE
    private var scene: BindPhoneFragment.Scene = BindPhoneFragment.Scene.LOGIN
    /**
     * Set in showBindPhoneFragment and null until then, so earlier updates only change the fields
     * above.
     */
    private var phoneFragment: BindPhoneFragment? = null
    private lateinit var binding: DialogFragmentLoginBinding
    override fun getTheme(): Int = R.style.LoginDialogTheme

    private fun updatePhone(phone: String) {
        this.phone = phone

        phoneFragment?.tipText = phone
    }

    private fun updateScene(scene: BindPhoneFragment.Scene) {
        this.scene = scene

        phoneFragment?.scene = scene
    }

    private fun updateType(type: BindPhoneFragment.BindType) {
        this.type = type

        phoneFragment?.bindType = type
    }

    private fun showBindPhoneFragment() {
        // Reuses a child already registered under this tag, such as one restored by the child
        // fragment manager, instead of adding a second one.
        var fragment =
            childFragmentManager.findFragmentByTag("BindPhoneFragment") as? BindPhoneFragment

        if (fragment == null) {
            fragment = BindPhoneFragment.newInstance(phone, type = type, scene = scene)
        }

        // Assigned on both paths, so a reused child also gets a callback bound to this dialog.
        fragment.callback = {
            dismissAllowingStateLoss()
        }

        phoneFragment = fragment
        FragmentHelper.replaceInContainerWithTag(
            childFragmentManager,
            fragment,
            "BindPhoneFragment"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_login, container, false)
        binding = DialogFragmentLoginBinding.bind(view)

        return view
    }

    override fun onStart() {
        super.onStart()

        // 透明沉浸式状态栏，对话框铺满屏幕
        dialog?.window?.let {
            val decorView = it.decorView

            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = Color.TRANSPARENT
            // This assignment replaces the previous one, so the window ends up with a fullscreen
            // layout and a light status bar over a transparent bar colour.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            it.setGravity(Gravity.BOTTOM)

            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The window lays out under the status bar, so the measured bar height is passed to the
        // content view before the child is shown.
        binding.contentView.setStatusBarHeight(StatusBarHelper.getStatusBarHeight(requireContext()))

        showBindPhoneFragment()
    }
}
