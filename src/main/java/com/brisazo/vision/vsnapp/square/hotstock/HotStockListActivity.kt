/*
 * Shows a tabbed screen of stock categories: onCreate puts the progress view into its loading
 * state and loadCategories asks the relation API for categories, with the result delivered on the
 * main thread. A successful result drops entries with a null type and goes to applyCategories,
 * which shows the empty state or stores the list and then builds the pager tabs and the title
 * indicator from it. The stored categories list is shared state: findFragment indexes it to create
 * each page, and the page listener reads it for tracking. A failed request shows the error state,
 * and the progress view's retry click runs the same load again.
 */
package com.brisazo.vision.vsnapp.square.hotstock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.common.base.Optional
import com.brisazo.data.StockCategory
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_hot_stock.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 热门股票
 */
class HotStockListActivity : VisionBaseActivity<ActivityPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {

    /**
     * Observer of the latest category request. It is disposed before a retry starts a new request
     * and again in onDestroy, so a stale or late response cannot reach the views.
     */
    private var loadDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Filtered categories, assigned only when the list is non-empty. findFragment and the
     * page-change listener read it by index, so its order must match the tab order.
     */
    private var categories: List<StockCategory>? = null
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(HotStockListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_stock)
        title_bar.setLeftTextAction {
            handleBack()
        }
        initProgressContent()
        progress_content.showProgress()
        loadCategories()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadCategories() {
        // Cancels any request still running, so a quick double retry cannot apply two responses
        // one after the other.
        loadDisposable?.dispose()
        val observer = object : ResultSingleObserver<MutableList<StockCategory>>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                showError()
            }

            override fun onData(value: Optional<MutableList<StockCategory>>) {
                // An absent Optional gives null, and entries whose type is null are removed. If
                // every entry lacks a type, the list is empty and applyCategories shows the empty
                // state.
                val filtered = value.orNull()?.filter { it.type != null }
                applyCategories(filtered)
            }
        }
        ApiManager.relationApi
            .getRecommendStockCategories()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        // the observer itself is kept as the disposable of the request
        loadDisposable = observer
    }

    private fun applyCategories(categories: List<StockCategory>?) {
        if (categories.isNullOrEmpty()) {
            showEmpty()
        } else {
            // This must be assigned before initViewPager, because the pager adapter calls
            // findFragment, which dereferences this field with !!.
            this.categories = categories
            showContent()
            // Tabs are built in the same order as categories, so tab i, page i and categories[i]
            // always describe the same category.
            val tabs = categories.map { SimpleTabItem(it.type?.value ?: "", it.name) }
            initViewPager(tabs)
            initMagicIndicator(categories)
        }
    }

    private fun initProgressContent() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry switches the view back to the progress state and calls loadCategories
                // again.
                progress_content.showProgress()
                loadCategories()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        loadDisposable?.dispose()
    }

    private fun showError() {
        progress_content.showError()
    }

    private fun showEmpty() {
        progress_content.showEmpty()
    }

    private fun showContent() {
        progress_content.showContent()
    }

    private fun initViewPager(items: List<SimpleTabItem>) {
        pagerAdapter = TabStatePagerAdapter(supportFragmentManager, this)
        pagerAdapter!!.setTabs(items)

        view_pager.adapter = pagerAdapter
        // The limit equals the tab count, so every page is kept alive. For example, with 5
        // categories the limit is 5, and swiping never destroys a page's fragment.
        view_pager.offscreenPageLimit = items.size
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // getOrNull skips tracking when the position lies outside the stored list instead
                // of throwing.
                categories?.getOrNull(position)?.let {
                    trackTabSwitch(it)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        view_pager.currentItem = 0
    }

    private fun initMagicIndicator(categories: List<StockCategory>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 24dp line under the selected title, 3dp tall, raised
                // 3dp and with 2dp rounded corners. The accelerating start and decelerating end
                // shape how the line moves between tabs.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = DensityUtils.dp2px(context, 2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 24.0).toFloat()
                indicator.yOffset = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                return indicator
            }

            override fun getCount(): Int {
                // This uses the parameter list, the same list that applyCategories stored in the
                // field.
                return categories.size
            }

            override fun getTitleView(context: Context, i: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val pagerTitleView = ScaleTransitionPagerTitleView(context)
                pagerTitleView.setSelectedTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
                pagerTitleView.setDeselectedTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                pagerTitleView.minScale = 0.8823f
                pagerTitleView.text = categories.getOrNull(i)?.name
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                pagerTitleView.normalColor = Color.parseColor("#666666")
                pagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title turns the pager to that page. The bind call below sends the
                // pager's scroll events back so the indicator follows the swipe.
                pagerTitleView.setOnClickListener {
                    view_pager.currentItem = i
                }
                return pagerTitleView
            }
        }
        magic_indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection callbacks to magic_indicator. Without this,
        // swiping pages would not move the indicator.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(HotStockListActivity::class.java.name)
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(HotStockListActivity::class.java.name);
        super.onStop()
    }

    override fun onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(HotStockListActivity::class.java.name);
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(HotStockListActivity::class.java.name)
        super.onRestart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, HotStockListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun getTitleText(): String {
        return "热门股票"
    }

    /**
     * The pager adapter calls this for each tab with its position. The categories!! assertion
     * holds only because applyCategories sets the field before it creates the adapter.
     */
    override fun findFragment(item: SimpleTabItem, index: Int): Fragment = HotStockListFragment.newInstance(categories!![index])

    /**
     * Reports a tab switch with the page title as the page name and the selected category name
     * under "switchresult".
     */
    private fun trackTabSwitch(category: StockCategory) {
        val properties = HashMap<String, Any>()
        properties["switchresult"] = category.name
        TrackHelper.trackNativeAppClick(getTitleText(), "点击切换tab", properties)
    }

    /**
     * Builds the plain explicit Intent that opens this screen; it carries no extras.
     */
    companion object IntentFactory {
        fun createIntent(activity: Context): Intent {
            return Intent(activity, HotStockListActivity::class.java)
        }
    }
}
