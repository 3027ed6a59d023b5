/*
 * Shows the official-account authorization screen: a code to save and a tutorial button under a
 * styled title bar. The fragment is the passive view. Button taps go to OfficialAuthPresenter,
 * which calls back into saveImage, showSaveResult, openIntent and showTutorial. Lifecycle hooks
 * tell the presenter when the view is ready and on each resume, and the event sink is handed to
 * the presenter when the presenter is created.
 */
package com.brisazo.elderwand.camera.wechatofficial

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.camera.CBaseFragment
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.support.utils.DisplayUtils
import com.brisazo.elderwand.camera.support.utils.ImageSaver
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.quote.widget.LoadingDialog
import com.brisazo.elderwand.sensorsdata.SensorsEventSink
import com.belromex.appframework.widget.TitleBar
import kotlinx.android.synthetic.main.fragment_camera_wechat_official_auth.*

@NBSInstrumented
class OfficialAuthFragment: CBaseFragment<OfficialAuthPresenter>(), OfficialAuthView {

    // The same reference is passed to the presenter at creation and to the right-icon click
    // handler.
    private var eventSink: SensorsEventSink? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LoadingDialog(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // base class's creation work.
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera_wechat_official_auth, container, false)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        // The title bar is styled and the listeners are wired before the presenter receives
        // onViewReady, so the presenter always works with a fully set-up view.
        btn_save_scan.setOnClickListener { presenter.saveCode() }
        btn_view_tutorial.setOnClickListener { presenter.viewTutorial() }
        presenter.onViewReady()
    }


    override fun createPresenter(): OfficialAuthPresenter {
        return OfficialAuthPresenter(this, eventSink)
    }

    private fun setupTitleBar() {
        title_bar.setTitleBarBgColor(resources.getColor(R.color.camera_bg_title_bar))

        title_bar.ivRight.apply {
            // Fixes the right icon at 24 dp square. Zeroing the minimum sizes stops larger
            // minimums from overriding that size.
            layoutParams.width = DisplayUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f)
            layoutParams.height = DisplayUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f)
            minimumHeight = 0
            minimumWidth = 0
            scaleType = ImageView.ScaleType.FIT_CENTER

            (layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.CENTER
            (layoutParams as? LinearLayout.LayoutParams)?.rightMargin = 36

            setOnClickListener {
                CameraManager.handleRightClick(eventSink)
            }

        }
    }


    override fun saveImage(imagePath: String) {
        // context!! throws if the fragment is detached, so this may only be called while the
        // fragment is attached.
        ImageSaver.save(context!!, imagePath)
    }

    override fun openIntent(intent: Intent) {
        // If no activity can handle the intent, for example because the target app is not
        // installed, the exception is swallowed and the screen stays as it is.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun showSaveResult(success: Boolean) {
        // Chooses the success or failure string resource and shows it as a toast.
        val message = if (success) R.string.camera_wechat_official_save_code_success
                            else R.string.camera_wechat_official_save_code_fail
        showToast(getString(message))
    }

    override fun showTutorial() {
    }

    private fun showToast(message: String) {
        ToastUtils.show(context, message)
    }

    companion object Factory {

        /**
         * Plain constructor; the fragment takes no arguments.
         */
        fun create(): OfficialAuthFragment {
            return OfficialAuthFragment()
        }
    }

}
