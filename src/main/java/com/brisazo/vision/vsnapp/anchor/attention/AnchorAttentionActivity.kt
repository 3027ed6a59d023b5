/*
 * Shows a user's relations as two fixed pages in a ViewPager, with a tab strip above it. The
 * Launcher companion builds the start Intent carrying the user id and the page to open. onCreate
 * reads those values back, from saved state if there is any and otherwise from the Intent.
 * initViews then builds the tab strip, binds it to the pager, sets the pager's adapter and selects
 * the requested page. onSaveInstanceState writes both values under the same keys, so a recreated
 * activity reopens the same user and page; the other lifecycle overrides only wrap the base calls
 * with instrumentation hooks.
 */
package com.brisazo.vision.vsnapp.anchor.attention

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.belromex.mvpframework.presenter.ActivityPresenter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil

@NBSInstrumented
class AnchorAttentionActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * Start this screen through createIntent so the extras carry exactly the keys that
     * readArguments and onSaveInstanceState use.
     */
    companion object Launcher {
        /**
         * Each key names both an Intent extra and a saved-state entry, so one lookup path serves a
         * fresh launch and a recreation.
         */
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_TARGET_TYPE = "key_target_type"
        /**
         * targetType is the pager index to open and is handed straight to ViewPager.currentItem: 0
         * opens the first page and 1 opens the second.
         */
        fun createIntent(acticity: Activity, userId: String, targetType: Int): Intent {
            return Intent(acticity, AnchorAttentionActivity::class.java).apply {
                putExtra(KEY_USER_ID, userId)
                putExtra(KEY_TARGET_TYPE, targetType)
            }
        }

    }

    /**
     * An empty id means there is no user to show, and readArguments finishes the activity in that
     * case.
     */
    private var userId: String = ""
    /**
     * readArguments always overwrites this before initViews reads it, so this initial 1 never
     * picks the opened page.
     */
    private var targetType: Int = 1

    /**
     * Must run after setContentView and readArguments, because it looks up views and passes userId
     * and targetType into the pager.
     */
    private fun initViews() {
        findViewById<IconFontView>(R.id.id_back).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        val navigator = CommonNavigator(this)
        // Adjust mode lets the two titles split the strip's width instead of scrolling.
        navigator.setAdjustMode(true)
        val adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : ScaleTransitionPagerTitleView(context) {
                    // Typefaces are swapped on selection: the selected title gets the platform
                    // default normal style and unselected titles get the FontFaces typeface. Each
                    // override calls super first so the parent's own selection handling still
                    // runs.
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
                    }
                }
                simplePagerTitleView.minScale = 1f
                // Index 0 gets the first title and every other index gets the second; getCount
                // limits the indices to 0 and 1.
                simplePagerTitleView.text = if (index == 0) {
                    "TA的关注"
                } else {
                    "TA的粉丝"
                }
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@AnchorAttentionActivity, R.color.color_999999)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@AnchorAttentionActivity, R.color.color_333333)
                // A tap only changes the pager's page, and the ViewPagerHelper binding then moves
                // the indicator to match.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        findViewById<ViewPager>(R.id.vp).currentItem = index
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                return simplePagerTitleView
            }

            // Fixed at two, matching the two titles that getTitleView can produce.
            override fun getCount(): Int {
                return 2
            }

            // The indicator line is exactly 24dp wide and 3dp tall, has 2dp rounded corners and is
            // raised 3dp, drawn in the app's tab indicator colour.
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The `!!` throws if the navigator passes a null context.
                val r = DensityUtils.dpToPx(context!!, 2f)
                indicator.roundRadius = r.toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                return indicator
            }
        }
        navigator.adapter = adapter
        findViewById<MagicIndicator>(R.id.indicator).navigator = navigator
        // This binding makes swipes between pages update the tab strip and its indicator.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.indicator), findViewById(R.id.vp))
        // Each page receives userId through this adapter, so userId must be read before this line
        // runs.
        findViewById<ViewPager>(R.id.vp).adapter = PagerAdapter(userId,supportFragmentManager)
        findViewById<ViewPager>(R.id.vp).currentItem = targetType
    }

    /**
     * Saved state takes priority over the Intent. On a fresh launch the bundle is null, so the
     * Intent extras are used and the page index defaults to 0. On recreation the bundle is
     * non-null, so its values are used even if a key is missing; getInt then returns 0.
     */
    private fun readArguments(bundle: Bundle?) {
        userId = bundle?.getString(KEY_USER_ID) ?: intent.getStringExtra(KEY_USER_ID) ?: ""
        targetType = bundle?.getInt(KEY_TARGET_TYPE) ?: intent.getIntExtra(KEY_TARGET_TYPE, 0)
        if (userId.isEmpty()) {
            // finish() does not end onCreate, so initViews still runs with the empty id before the
            // activity closes.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AnchorAttentionActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews calls findViewById.
        setContentView(R.layout.activity_anchor_attention)
        readArguments(savedInstanceState)
        initViews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // targetType is saved exactly as received and is never updated on page changes. For
        // example, if the activity was launched with 1 and the user swiped to page 0, recreation
        // reopens page 1.
        outState.putString(KEY_USER_ID, userId)
        outState.putInt(KEY_TARGET_TYPE, targetType)
    }

    /**
     * This override and the following lifecycle overrides keep the base behaviour and only add
     * instrumentation calls around it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AnchorAttentionActivity::class.java.name);
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AnchorAttentionActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AnchorAttentionActivity::class.java.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AnchorAttentionActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AnchorAttentionActivity::class.java.name);
        super.onStop()
    }

}
