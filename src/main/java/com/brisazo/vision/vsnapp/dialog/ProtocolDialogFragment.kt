/*
 * Shows a full-screen dialog that hosts a GuideProtocolFragment as its child and closes itself
 * once ProtocolAuthResultLiveData reports an auth result. Callers go through showIfAbsent, which
 * does nothing if a ProtocolDialogFragment is already registered under its tag. In onViewCreated,
 * the status-bar view is padded by the status bar height, the child fragment is placed, the window
 * is configured, and the auth observer is registered with this fragment as its owner.
 */
package com.brisazo.vision.vsnapp.dialog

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
import com.brisazo.vision.vsnapp.ProtocolAuthResultLiveData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogFragmentProtocolBinding
import com.brisazo.vision.vsnapp.protocol.GuideProtocolFragment
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setTopPadding
import com.belromex.appframework.FragmentHelper
import com.belromex.logutil.LogUtil

/**
 * @Description: 注册登录时补充协议
 */
@NBSInstrumented
class ProtocolDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so any access before the view is
     * inflated throws.
     */
    private lateinit var binding: DialogFragmentProtocolBinding

    override fun getTheme(): Int {
        return R.style.LoginDialogTheme
    }

    private fun initWindow() {
        dialog?.window?.run {
            LogUtil.log("ProtocolDialogFragment", "===init window")
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            // This assignment replaces the flags set above rather than adding to them, so the
            // window ends with light status bar icons and fullscreen layout, without
            // LAYOUT_STABLE.
            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setGravity(Gravity.BOTTOM)
            // The window fills the whole screen in both directions.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_protocol, container, false)
        binding = DialogFragmentProtocolBinding.bind(view)
        LogUtil.log("ProtocolDialogFragment", "===onCreateView")
        return view
    }

    private fun addGuideFragment() {
        // Reuses a child already registered under the tag, for example after recreation, so a
        // second guide instance is not created.
        val fragment = childFragmentManager.findFragmentByTag("GuideProtocolFragment") as? GuideProtocolFragment
            ?: GuideProtocolFragment.newInstance()
        FragmentHelper.replaceInContainerWithTag(childFragmentManager, fragment, "GuideProtocolFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.statusBar.setTopPadding(StatusBarHelper.getStatusBarHeight(requireContext()))
        addGuideFragment()
        LogUtil.log("ProtocolDialogFragment", "===onViewCreated")
        // Called here rather than in onCreate because the dialog and its window exist by the time
        // the view is created.
        initWindow()
        ProtocolAuthResultLiveData.observeAuthResult(this) {
            // The state-loss variant lets the dismissal go through even if the host state has
            // already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun showIfAbsent(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag("ProtocolDialogFragment") is ProtocolDialogFragment) return
            val fragment = ProtocolDialogFragment()
            try {
                // showNow commits synchronously, so a later showIfAbsent call finds this instance
                // by tag; any exception from showing is swallowed and the dialog simply isn't
                // shown.
                fragment.showNow(fragmentManager, "ProtocolDialogFragment")
            } catch (e: Exception) {
            }
        }
    }
}
