/*
 * Hosts a circle detail screen. It reads the circle id from saved state or from the arguments,
 * places a CircleDetailFragment for that id in the child container, and routes the title bar icons
 * to that child. The share icon calls the child's shareCircle. The settings icon reads the child's
 * current circle to open CircleSettingActivity and logs a click event. The id is written back in
 * onSaveInstanceState and is also passed to PublishChoiceDialog with every activity result.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.brisazo.data.circle.CircleInfo
import com.brisazo.flutter.core.R
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.dialog.PublishChoiceDialog
import com.brisazo.vision.vsnapp.databinding.FragmentCircleDetailHomeBinding
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragmentPresenter

class CircleDetailHomeFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {
    private lateinit var binding: FragmentCircleDetailHomeBinding
    private var circleId: String = ""

    /**
     * Read from the child container on each access, so it is null until a CircleDetailFragment is
     * attached there, and it stays null when the id was empty.
     */
    private val circleInfo: CircleInfo?
        get() {
            val containerFragment = FragmentHelper.getContainerFragment(childFragmentManager)
            if (containerFragment is CircleDetailFragment) {
                return containerFragment.getCurrentCircle()
            }
            return null
        }

    override fun getLayoutId(): Int = com.brisazo.vision.vsnapp.R.layout.fragment_circle_detail_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCircleDetailHomeBinding.bind(view)
        // When the window lays out behind the status bar, the root gets extra top padding equal to
        // the status bar height; for example, a top padding of 8 px with a 72 px bar becomes 80
        // px.
        if (ViewCompat.getWindowSystemUiVisibility(view) and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
            binding.root.setPadding(binding.root.paddingLeft,
                    binding.root.paddingTop + StatusBarHelper.getStatusBarHeight(binding.root.context),
                    binding.root.paddingRight, binding.root.paddingBottom)
        }
        binding.shareIcon.setOnClickListener {
            refreshChildDetail()
        }
        binding.iconFontView.setOnClickListener {
            val circleInfo = circleInfo
            // The user counts as owner only when their user id equals the circle's belongTo; with
            // no circle info the right side is null.
            val isOwner = UserHelper.user.userId == circleInfo?.belongTo
            startActivity(CircleSettingActivity.createIntent(requireActivity(), isOwner, circleId, circleInfo))
            trackSettingClick()
        }
        if (requireActivity() is MainActivity) {
            binding.titleBar.hideLeftAction()
        }
        // 优先从保存的状态中恢复圈子id，否则取启动参数
        circleId = savedInstanceState?.getString(CIRCLE_ID)
                ?: arguments?.getString(CIRCLE_ID) ?: ""
        // With an empty id no child is placed, so sharing does nothing and settings opens with a
        // null circle.
        if (circleId.isNotEmpty()) {
            FragmentHelper.replaceFragmentAt(childFragmentManager, R.id.fragment_container, CircleDetailFragment.newInstance(circleId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun refreshChildDetail() {
        val containerFragment = FragmentHelper.getContainerFragment(childFragmentManager)
        if (containerFragment is CircleDetailFragment) {
            containerFragment.shareCircle()
        }
    }

    private fun trackSettingClick() {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setTitle("圈子动态信息流")
        builder.setEventName("设置")
        builder.put("userId", UserHelper.user.userId)
        builder.put("groupid", circleId)
        builder.track3()
    }

    /**
     * Touches binding, so it must be called only after onViewCreated has run.
     */
    fun setSettingEnabled(enabled: Boolean) {
        binding.iconFontView.isEnabled = enabled
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded regardless of request code, along with the current circle id.
        PublishChoiceDialog.handleVideoResult(requireActivity(), circleId, requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CIRCLE_ID, circleId)
    }

    companion object {
        private const val CIRCLE_ID = "CIRCLE_ID"
         fun newInstance(circleId: String): CircleDetailHomeFragment = CircleDetailHomeFragment().apply {
            arguments = Bundle().apply {
                putString(CIRCLE_ID, circleId)
            }
        }
    }
}
