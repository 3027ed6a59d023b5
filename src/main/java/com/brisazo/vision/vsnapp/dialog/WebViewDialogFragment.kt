/*
 * Shows a web page inside a bottom sheet that opens at three quarters of the screen height and
 * closes when swiped hidden or when the back icon has no page history left. newInstance stores the
 * URL in the arguments, keeps an optional dismiss callback in a field and shows the sheet at once.
 * onViewCreated then reads the URL, installs touch tracking and attaches a WebViewFragment child,
 * and onActivityCreated sizes the sheet afterwards. The touchActive flag, written by the touch
 * handlers and read by the sheet callback, lets a drag go on while it is true and snaps the sheet
 * back to collapsed otherwise.
 */
package com.brisazo.vision.vsnapp.dialog

import android.annotation.SuppressLint
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment
import com.brisazo.vision.vsnapp.support.webview.WebViewListener
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.FragmentHelper
import com.belromex.logutil.LogUtil

@NBSInstrumented
class WebViewDialogFragment : BottomSheetDialogFragment() {

    /**
     * Reused from childFragmentManager by tag when already present, otherwise created in
     * setupWebViewFragment.
     */
    private var webViewFragment: WebViewFragment? = null
    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var dismissCallback: (() -> (Unit))? = null
    /**
     * Starts true; touch_view sets it on ACTION_DOWN, and both touch handlers clear it on up or
     * cancel.
     */
    private var touchActive: Boolean = true
    /**
     * Filled from the arguments in onViewCreated; stays empty when no URL was passed.
     */
    private var url = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_web_view, container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, once the dialog and the sheet container around this view
        // exist; the container of constraint_layout is then made transparent so it does not paint
        // behind the layout's rounded outline.
        setupBottomSheet()
        ((requireView().findViewById(R.id.constraint_layout) as View).parent as View).setBackgroundResource(android.R.color.transparent)
    }

    private fun computePeekHeight(): Int {
        // For example a display 2000 px tall gives 1500 px.
        return (requireActivity().resources.displayMetrics.heightPixels * 0.75).toInt()
    }

    private fun setupBottomSheet() {
        val view: View = requireView()
        val parent = view.parent as View
        // The parent is the sheet container; it and the peek height get the same value, so the
        // collapsed sheet shows the whole container.
        val params = parent.layoutParams
        params.height = computePeekHeight()
        sheetBehavior = (dialog as BottomSheetDialog).behavior
        sheetBehavior?.apply {
            peekHeight = params.height
            state = BottomSheetBehavior.STATE_COLLAPSED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A drag that begins while touchActive is false is cancelled by forcing the
                    // state back to collapsed; a fully hidden sheet dismisses the fragment.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING && touchActive.not()) {
                        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // No op
                }
            })
        }
    }

    /**
     * The constraint layout's dispatch hook only ever clears touchActive on up or cancel, while
     * touch_view both sets it on down and clears it on up or cancel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchHandling() {
        (requireView().findViewById(R.id.constraint_layout) as BottomSheetConstraintLayout).dispatchTouchEventAction = {
            LogUtil.log("touch_view1: ${it.action}")
            if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                touchActive = false
            }
        }
        requireView().findViewById<View>(R.id.touch_view).setOnTouchListener { _, event ->
            LogUtil.log("touch_view2: ${event.action}")
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchActive = true
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                touchActive = false
            }
            // The listener does not consume the event, so the view's own touch handling still
            // runs.
            false
        }
    }

    private fun buildWebViewData(): WebViewData {
        return WebViewData.Builder(url)
                .canShowTitleBar(false)
                .build()
    }

    @Suppress("DEPRECATION")
    private fun setupWebViewFragment() {
        // After a recreation the child may already be registered under this tag, so it is reused
        // rather than adding a second one.
        webViewFragment = (childFragmentManager.findFragmentByTag(WebViewFragment::class.java.name) as? WebViewFragment)
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(buildWebViewData())
        }
        // After every load or error the back icon is shown only when the web view has history to
        // go back to.
        webViewFragment!!.setWebViewCallback(object : WebViewListener {

            override fun onPageLoaded() {
                requireView().findViewById<ImageView>(R.id.iv_back).setVisible(webViewFragment?.canGoBackInPage() == true)
            }

            override fun onPageError() {
                requireView().findViewById<ImageView>(R.id.iv_back).setVisible(webViewFragment?.canGoBackInPage() == true)
            }
        })
        // Placed in fl_web_view_container under the class-name tag that the lookup above searches
        // for.
        FragmentHelper.replaceFragmentWithOptions(childFragmentManager, R.id.fl_web_view_container, webViewFragment!!,
                WebViewFragment::class.java.name,
                false, true, false)
    }

    override fun onDestroyView() {
        // Invoked on every view destruction, before the view is torn down, not only after a user
        // dismissal.
        dismissCallback?.invoke()
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        url = arguments?.getString(KEY_URL) ?: ""
        // Order matters: url must be read before setupWebViewFragment builds the WebViewData from
        // it.
        setupTouchHandling()
        setupWebViewFragment()
        (requireView().findViewById<View>(R.id.constraint_layout)).clipToOutline = true
        (requireView().findViewById<View>(R.id.constraint_layout)).outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                // For example, where 10 dp is 30 px, a 1080 x 1500 view gets the rectangle
                // 0,0,1080,1530, placing the bottom corners outside the view; activity must be
                // attached here.
                val ridius = DensityUtils.dpToPx(activity!!, 10f)
                // 高度加上圆角半径，使只有顶部显示圆角
                outline?.setRoundRect(Rect(0, 0, view.measuredWidth, (view.measuredHeight + ridius).toInt()), ridius.toFloat())
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Goes back one step in the web history when possible; on the first page the icon
            // closes the sheet instead.
            if (webViewFragment?.canGoBackInPage() == true) {
                webViewFragment?.interceptBackPressed()
            } else {
                dismiss()
            }
        }
    }

    /**
     * Supplies the style for the bottom sheet dialog that BottomSheetDialogFragment creates.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    companion object {

        private const val KEY_URL = "url"
        /**
         * 显示底部弹框
         * @param url 要显示的网址
         * @param fragmentManager FragmentManager
         */
        fun newInstance(fragmentManager: FragmentManager, url: String,
                        dismissCallback: (() -> (Unit))? = null): WebViewDialogFragment {
            // The URL travels in the arguments, while the callback lives only in this instance's
            // field; the sheet is shown at once under its class-name tag.
            val fragment = WebViewDialogFragment()
            fragment.dismissCallback = dismissCallback
            val bundle = Bundle().apply {
                putString(KEY_URL, url)
            }
            fragment.arguments = bundle
            fragment.show(fragmentManager, WebViewDialogFragment::class.java.name)
            return fragment
        }
    }
}
