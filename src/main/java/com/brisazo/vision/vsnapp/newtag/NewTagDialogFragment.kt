/*
 * Shows a bottom-sheet dialog that hosts a NewTagHomeFragment and forwards it a content type, an
 * optional tag limit and an optional default tag. The companion show packs these into arguments;
 * onViewCreated reads them back (preferring saved state), sizes and configures the sheet, then
 * places the child fragment. The sheet height, peek height and window height all come from one
 * value fixed at 85% of the screen height. onSaveInstanceState writes the same three keys, so a
 * recreated dialog rebuilds its child with the same inputs.
 */
package com.brisazo.vision.vsnapp.newtag

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.tag.TagLimitData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent
import com.brisazo.vision.vsnapp.newtag.tag.NewTagTargetType
import com.belromex.appframework.FragmentHelper

@NBSInstrumented
class NewTagDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            contentType: NewTagTargetType,
            tagLimitData: TagLimitData?,
            defaultNewTagEvent: SelectedNewTagEvent?
        ) {
            // The bundle keys must match those read in readArguments and written in
            // onSaveInstanceState.
            val dialog = NewTagDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_content_type", contentType)
                    putParcelable("key_tag_limit_data", tagLimitData)
                    putParcelable("key_default_tag", defaultNewTagEvent)
                }
            }
            dialog.show(fragmentManager, "NewTagDialogFragment")
        }
    }

    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Read from the application's display metrics when the fragment is constructed, e.g. a 2000 px
     * tall screen gives 1700.
     */
    private val peekHeight = (VisionApplication.getInstance().resources.displayMetrics.heightPixels * 0.85).toInt()
    private var contentType: NewTagTargetType? = null
    private var tagLimitData: TagLimitData? = null
    private var defaultTag: SelectedNewTagEvent? = null

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    private fun setupBottomSheet() {
        dialog?.let { dialog ->
            val bottomSheetDialog = dialog as? BottomSheetDialog
            val height = peekHeight
            // Nothing is configured if the dialog is not a BottomSheetDialog.
            bottomSheetDialog?.let { bottomSheetDialog ->
                // 设置内容高度
                requireView().let { contentView ->
                    val parentView = contentView.parent as View
                    val params = parentView.layoutParams
                    params.height = height
                }

                // 配置行为
                behavior = bottomSheetDialog.behavior?.apply {
                    setPeekHeight(height)
                    // Starting collapsed at a peek equal to the full sheet height shows the whole
                    // sheet at once.
                    state = BottomSheetBehavior.STATE_COLLAPSED

                    // 添加状态回调监听
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Dragging the sheet to hidden dismisses the fragment, so it does not
                            // stay added with an invisible sheet.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // 空实现
                        }
                    })
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_new_tag_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before showHomeFragment passes them on, and setupBottomSheet
        // needs the view from onCreateView.
        readArguments(savedInstanceState)
        setupBottomSheet()
        showHomeFragment()
    }

    private fun showHomeFragment() {
        val tag = NewTagHomeFragment::class.java.name
        // After recreation the child manager may already hold the home fragment under this tag, so
        // it is reused instead of creating a second copy.
        FragmentHelper.replaceInContainerWithTag(
            childFragmentManager,
            (childFragmentManager.findFragmentByTag(tag) as? NewTagHomeFragment)
                ?: NewTagHomeFragment.create(contentType, tagLimitData, defaultTag),
            tag
        )
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state wins over the original arguments; if both lack a key, the field stays null.
        contentType = (savedInstanceState?.getSerializable("key_content_type")
            ?: arguments?.getSerializable("key_content_type")) as? NewTagTargetType
        tagLimitData = savedInstanceState?.getParcelable("key_tag_limit_data")
            ?: arguments?.getParcelable("key_tag_limit_data")
        defaultTag =
            savedInstanceState?.getParcelable("key_default_tag") ?: arguments?.getParcelable(
                "key_default_tag"
            )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("key_content_type", contentType)
        outState.putParcelable("key_tag_limit_data", tagLimitData)
        outState.putParcelable("key_default_tag", defaultTag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // An empty commit followed by executePendingTransactions applies any queued
            // transactions first, so isAdded reflects an earlier show of this same instance.
            val ft = manager.beginTransaction()
            ft.commitAllowingStateLoss()
            manager.executePendingTransactions()
            // Returning here stops the same instance from being added twice.
            if (isAdded()) {
                return
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Keeps the window pinned to the bottom with the same fixed height as the sheet container.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            peekHeight // 直接使用固定高度
        )
    }
}
