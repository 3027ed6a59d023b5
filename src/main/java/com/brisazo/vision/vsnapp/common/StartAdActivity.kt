/*
 * Shows a full-screen start advertisement. createIntent stores an Advertisement under "key_ad",
 * and onCreate reads it back and picks a video or image fragment from its contentType. If the ad
 * is missing or the type is anything other than "VIDEO" or "IMAGE", the activity finishes without
 * showing anything. The other lifecycle overrides only wrap the super calls in NBS instrumentation
 * hooks.
 */
package com.brisazo.vision.vsnapp.common

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.advertise.Advertisement
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.ad.AdImageFragment
import com.brisazo.vision.vsnapp.ad.AdVideoFragment

@NBSInstrumented
class StartAdActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        /**
         * The extra key here must match the one onCreate reads, or the activity finishes at once.
         */
        fun createIntent(context: Context, ad: Advertisement) =
            Intent(context, StartAdActivity::class.java).also {
                it.putExtra("key_ad", ad)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The status bar is made transparent before the layout is set, so the ad can draw under
        // it.
        StatusBarHelper.makeStatusBarTransparent(this)
        setContentView(R.layout.activity_start_ad)
        val ad =
            intent.extras?.getParcelable<Advertisement>("key_ad") ?: run {
                finish()
                NBSAppInstrumentation.activityCreateEndIns()
                return
            }
        // A "VIDEO" ad must carry nativeVideoPath and jumpUrl, and an "IMAGE" ad must carry
        // jumpUrl. The !! operators throw if they are null.
        val adFragment = when (ad.contentType) {
            "VIDEO" -> AdVideoFragment.newInstance(
                ad.nativeVideoPath!!,
                ad.jumpUrl!!,
                ad.id.toString(),
                ad.remark,
                ad.flowBelongsTo
            )
            "IMAGE" -> {
                // A bundled image resource takes priority and is passed as its string form; only
                // when it is null is nativeImagePath used.
                val i = ad.nativeImageRes
                if (i != null) {
                    AdImageFragment.newInstance(
                        i.toString(), ad.jumpUrl!!, ad.id.toString(), ad.remark, ad.flowBelongsTo
                    )
                } else {
                    AdImageFragment.newInstance(
                        ad.nativeImagePath!!,
                        ad.jumpUrl!!,
                        ad.id.toString(),
                        ad.remark,
                        ad.flowBelongsTo
                    )
                }
            }
            else -> null
        } ?: run {
            // Reached when contentType matches neither branch, for example "TEXT".
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // The chosen fragment becomes the activity's only content, and no initial data is passed.
        replaceFragmentWithOptions(adFragment, null, false, true)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key presses are reported before default handling, and the result of super is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The monitor is told of the start before super.onStart, and the end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // The stop is reported before super.onStop; unlike the other overrides, there is no end
        // hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
