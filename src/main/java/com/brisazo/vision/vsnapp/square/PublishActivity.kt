/*
 * Hosts one PublishFragment and builds the intents that configure it. The companion factories
 * write extras under fixed keys. On first launch onCreate reads those keys back and picks one of
 * two fragment constructors: a topic/target form when any topic, tag, point, origin or target
 * extra is present, otherwise a query form built from the query, kind and market extras. The title
 * bar's left action goes through handleBack, which asks the fragment to confirm discarding while
 * its send button is enabled.
 */
package com.brisazo.vision.vsnapp.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.event.TargetData
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class PublishActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, PublishActivity::class.java)
        }

        fun newTargetIntent(context: Context, data: TargetData?): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra("TARGET_DATA", data)
            }
        }

        fun newOriginIntent(context: Context, origin: SquareFeedType): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra("ORIGIN", origin.value)
            }
        }

        /**
         * CAN_CHANGE_TOPIC is true only when no topic is passed, so newTopicIntent(ctx, topic = t)
         * stores false and locks the topic.
         */
        fun newTopicIntent(context: Context, title: String? = null, topic: NewTopic? = null, tagId: String? = null, pointId: String? = null): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra("topic_data", topic)
                putExtra("title", title)
                putExtra("CAN_CHANGE_TOPIC", topic == null)
                putExtra("TAG_ID", tagId)
                putExtra("POINT_ID", pointId)
            }
        }

        /**
         * These extras are read only when none of the topic-path extras are set; an intent that
         * carries both takes the topic path and ignores them.
         */
        fun newQueryIntent(context: Context, queryId: String?, kind: String?, market: String?): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra("QUERY_ID", queryId)
                putExtra("KIND", kind)
                putExtra("MARKET", market)
            }
        }

    }

    /**
     * Created on the first successful lookup in findViewCached and keyed by view id.
     */
    private var viewCache: SparseArray<View?>? = null
    private var publishFragment: PublishFragment? = null
    /**
     * Set only by the query branch on first launch; after recreation they stay null.
     */
    private var queryId: String? = null
    private var kind: String? = null
    private var market: String? = null

    override fun handleBack() {
        // An enabled send button is taken as a sign of unsent input. If the fragment or its view
        // is null, the comparison with true fails and the default back behaviour runs.
        val tvSend = publishFragment?.view?.findViewById<TextView>(R.id.tv_send)
        if (tvSend?.isEnabled == true) {
            publishFragment?.showDiscardDialog()
        } else {
            super.handleBack()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and its end hook is the last step of this method.
        NBSTraceEngine.startTracing(PublishActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(com.brisazo.vision.vsnapp.R.layout.activity_publish)

        // A missing or blank title leaves the layout's own title.
        intent.getStringExtra("title")?.let {
            if (it.isNotBlank()) {
                (findViewCached(com.brisazo.vision.vsnapp.R.id.title_bar) as TitleBar).setTitle(it)
            }
        }

        (findViewCached(com.brisazo.vision.vsnapp.R.id.title_bar) as TitleBar).setLeftTextAction(View.OnClickListener {
            handleBack()
        })

        // Fragment creation happens only on first launch; after recreation the fragment manager
        // restores the fragment, and publishFragment is taken from the restored fragments.
        if (savedInstanceState == null) {
            val topic = intent.getParcelableExtra<NewTopic>("topic_data")
            val tagId = intent.getStringExtra("TAG_ID")
            val pointId = intent.getStringExtra("POINT_ID")
            val origin = intent.getStringExtra("ORIGIN")
            val targetData = intent.getParcelableExtra<TargetData>("TARGET_DATA")
            // Any single present extra selects this path. For example, an intent with only ORIGIN
            // creates the fragment with a null topic and a null target.
            if (!tagId.isNullOrBlank() || topic != null || !pointId.isNullOrBlank() || !origin.isNullOrBlank() || targetData != null) {
                // The default repeats newTopicIntent's rule for intents from other factories, so
                // newTargetIntent (no topic, no flag) yields true.
                val canChangeTopic = intent.getBooleanExtra("CAN_CHANGE_TOPIC", topic == null)
                publishFragment = PublishFragment.newInstance(topic, canChangeTopic, tagId, pointId, origin, targetData)
            } else {
                queryId = intent.getStringExtra("QUERY_ID")
                kind = intent.getStringExtra("KIND")
                market = intent.getStringExtra("MARKET")
                publishFragment = PublishFragment.newInstance(queryId, kind, market)
            }

            FragmentHelper.replaceInContainer(supportFragmentManager, publishFragment)
        } else {
            // The fragment manager has already restored the fragment here. If none is found,
            // publishFragment stays null and handleBack falls back to super.
            publishFragment = supportFragmentManager.fragments.firstOrNull { it is PublishFragment } as? PublishFragment
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /** Looks up a view by id, caching the found view. */
    fun findViewCached(id: Int): View? {

        // Only found views are cached, so an id with no view repeats findViewById on every call.
        val view = viewCache?.get(id)
        if (view is View) {
            return view
        }

        val view2 = findViewById<View>(id)
        if (view2 is View) {
            if (viewCache == null) {
                viewCache = SparseArray<View?>()
            }
            viewCache?.put(id, view2)
            return view2
        }

        return null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PublishActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublishActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublishActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The state monitor is told before super.onStart, and the start end hook is called after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(PublishActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublishActivity::class.java.name)
        super.onStop()
    }
}
