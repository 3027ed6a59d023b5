/*
 * Shows the user's purchased items as a row of tabs over a ViewPager, with one
 * PurchasedListFragment per purchase tag. onCreate wires the title bar and the retry action, then
 * starts loadPurchasedTags. That call asks the order API for the tags and receives the result on
 * the main thread. On success it maps each tag to a SimpleTabItem, builds a new pager adapter and
 * builds a new MagicIndicator navigator. The adapter then calls findFragment for each tab. Views
 * are looked up through findCachedView, and the last request is kept in disposable so that a new
 * load cancels the old one.
 */
package com.brisazo.vision.vsnapp.pay.purchased

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.common.base.Optional
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.pay.PurchasedTag
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.widget.PurchasedPagerTitleView
import com.brisazo.vision.httpprovider.api.ApiManager
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@NBSInstrumented
class PurchasedListActivity : VisionBaseActivity<ActivityPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {
    /**
     * Holds the latest tag request; loadPurchasedTags disposes it before subscribing again, so an
     * earlier response cannot rebuild the pager after a retry.
     */
    private var disposable: Disposable? = null
    /**
     * Created on first use by findCachedView; maps a view id to the view it found.
     */
    private var viewCache: SparseArray<View?>? = null

    /**
     * Replaced as a whole on each successful load; it is empty when the response carries no data.
     */
    private var tags: List<SimpleTabItem> = emptyList()
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    /**
     * TabStatePagerAdapter calls this for each tab. tab.id holds the tag type string set in
     * onData, so each page is built for one tag type; position is not used.
     */
    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? {
        return PurchasedListFragment.newInstance(tab.id)
    }

    /**
     * The layout must be set before the init calls, because they reach views through
     * findCachedView; loading runs last so the progress view exists when it is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(PurchasedListActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchased)
        initTitleBar()
        initProgressListener()
        loadPurchasedTags()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Adjust mode is on only when the tags fit the screen: at most 4 tags when getScreenWidth
     * returns 375 or less, otherwise at most 5. For example, 5 tags at width 360 turn adjust mode
     * off, and 5 tags at width 411 turn it on.
     */
    private fun setupIndicator(tags: List<SimpleTabItem>) {
        val commonNavigator = CommonNavigator(this)
        // narrower screens fit fewer tabs in adjust mode
        if (DensityUtils.getScreenWidth(this) <= 375) {
            commonNavigator.isAdjustMode = tags.size <= 4
        } else {
            commonNavigator.isAdjustMode = tags.size <= 5
        }
        commonNavigator.adapter = TabNavigatorAdapter(tags)
        (this.findCachedView(R.id.magic_indicator) as MagicIndicator).navigator = commonNavigator
        // Binding links the indicator to the pager's page changes; setupPager has already attached
        // the adapter by this point.
        ViewPagerHelper.bind(this.findCachedView(R.id.magic_indicator) as MagicIndicator?, this.findCachedView(R.id.view_page) as ViewPager?)
    }

    /**
     * An inner class, so its title clicks can reach the activity's pager and tracking methods.
     */
    private inner class TabNavigatorAdapter(private val list: List<SimpleTabItem>) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return list.size
        }

        /**
         * Returns no indicator, so the navigator draws only the title views.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }

        /**
         * Each title view receives its index and the full tag list; tapping it jumps the pager to
         * that index and records the tapped tab.
         */
        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val pagerTitle = PurchasedPagerTitleView(context, i, list)
            pagerTitle.onTitleClickListener = {
                (this@PurchasedListActivity.findCachedView(R.id.view_page) as ViewPager?)!!.currentItem = i
                this@PurchasedListActivity.trackTabSwitch(list[i])
            }
            return pagerTitle
        }
    }

    /**
     * Tapping the error state's retry item runs the whole tag load again.
     */
    private fun initProgressListener() {
        (this.findCachedView(R.id.progress_content) as ProgressContent).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                this@PurchasedListActivity.loadPurchasedTags()
            }
        })
    }

    /**
     * The left title action closes the screen; the right one opens the order list with the
     * "key_consume" key and records the click.
     */
    private fun initTitleBar() {
        (this.findCachedView(R.id.title_bar) as TitleBar).setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        (this.findCachedView(R.id.title_bar) as TitleBar).setRightTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                AppRouter.openOrderList(this@PurchasedListActivity, "key_consume")
                this@PurchasedListActivity.trackRecordClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * A new adapter is built on every successful load, so the pages always match the latest tags;
     * setTabs runs after the adapter is attached to the pager.
     */
    private fun setupPager() {
        this.pagerAdapter = TabStatePagerAdapter(this.supportFragmentManager, this)
        (findCachedView(R.id.view_page) as ViewPager).adapter = this.pagerAdapter
        this.pagerAdapter!!.setTabs(this.tags)
    }

    /**
     * The progress state is shown first, and the error or content state replaces it when the
     * request ends.
     */
    private fun loadPurchasedTags() {
        (findCachedView(R.id.progress_content) as ProgressContent).showProgress()
        disposable?.dispose()
        val single = ApiManager.newOrderApi
                .getPurchasedTopTags()
                .observeOn(AndroidSchedulers.mainThread())
        // The observer also serves as the Disposable saved below, since the same object is
        // assigned to disposable.
        val observer = object : ResultSingleObserver<List<PurchasedTag>>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                (findCachedView(R.id.progress_content) as ProgressContent).showError()
            }

            override fun onData(data: Optional<List<PurchasedTag>>) {
                (findCachedView(R.id.progress_content) as ProgressContent).showContent()
                // A tag with type 3 becomes a tab with id "3" and the tag's nameAndTotal as its
                // title; a null Optional gives no tabs.
                tags = data.orNull()
                        ?.map {
                            SimpleTabItem(it.type.toString(), it.nameAndTotal)
                        } ?: emptyList()
                // The pager is set up before the indicator, because setupIndicator binds to the
                // pager.
                setupPager()
                setupIndicator(tags)
            }
        }
        single.subscribe(observer)
        disposable = observer
    }

    /**
     * The greedy regex removes everything from the first "(" to the last ")": "Course(12)" becomes
     * "Course", and "A(1)B(2)" becomes "A".
     */
    private fun trackTabSwitch(tab: SimpleTabItem) {
        // strip the bracketed part from the tab title
        val result = tab.name.replace("\\(.*\\)".toRegex(), "")
        // Uses the screen title from getTitleText as the page name, and passes the stripped tab
        // name as switchresult.
        TrackHelper.trackNativeAppClick(getTitleText(), "点击tab", mapOf("switchresult" to result))
    }


    /**
     * Sends a NativeAppClick event with a fixed page title and event name; it carries no tab data.
     */
    private fun trackRecordClick() {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setTitle("已购页")
        event.setEventName("点击交易记录")
        event.track()
    }

    /**
     * Lookups that return null are stored as null, and because get then returns null, the next
     * call searches the layout again.
     */
    fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            viewCache = SparseArray()
            cache = viewCache
        }
        var it = cache!!.get(id)
        if (it == null) {
            it = findViewById(id)
            cache.put(id, it)
        }
        return it
    }

    /**
     * The NBS agent calls here and in the lifecycle overrides below wrap super with begin and end
     * hooks that are keyed by this class's name.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PurchasedListActivity::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PurchasedListActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PurchasedListActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PurchasedListActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PurchasedListActivity::class.java.getName())
        super.onStop()
    }

    companion object {
        /**
         * The intent carries no extras, because the screen loads all its data itself.
         */
        fun createIntent(activity: Context): Intent {
            return Intent(activity, PurchasedListActivity::class.java)
        }
    }
}
