/*
 * Drives a screen made of three parts: a header of shortcut icons, a horizontal hot-stock row and
 * a horizontal topic row, with a three-page ViewPager below them that is tabbed by market titles.
 * onViewCreated wires the views, adapters, indicator and pager before any data arrives. The first
 * show of the fragment, or a call to refresh(), asks the presenter to load subjects. The presenter
 * answers through the ChoiceMainView callbacks, which push stocks and topics into the two
 * adapters, hand each matching subject to its market page, and clear the progress state in
 * finishRefresh.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.primedu.m.firepowerschool_android.cartoon.CommonAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.ChoiceMainSubject
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockActivity
import com.brisazo.elderwand.quote.quote.choicelist.stockcloud.createIntent
import com.brisazo.elderwand.quote.support.webview.WebViewIntents
import com.brisazo.elderwand.quote.widget.CompleteShowSnapHelper
import com.brisazo.elderwand.quote.widget.OptionalStockPagerIndicator
import com.brisazo.elderwand.quote.widget.OptionalStockPagerTitleIndicator
import com.brisazo.elderwand.quote.widget.ViewHolder
import com.brisazo.visionapp.router.UserModule
import com.belromex.skin.SkinConfig
import kotlinx.android.synthetic.main.fragment_choice_list_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ChoiceListMainFragment : QLazyFragment<ChoiceListMainPresenter>(),
        ViewPager.OnPageChangeListener, ChoiceMainView, View.OnClickListener {

    /**
     * Tab titles for the three pages. Their order fixes the page index of each title, and
     * showSubjects matches subject names against these exact strings.
     */
    private val marketTitles = arrayOf("港股", "美股", "中概股")
    private var subjectAdapter: CommonAdapter<ChoiceMainSubject>? = null
    private var hotStockAdapter: CommonAdapter<Stock>? = null

    lateinit var commonNavigator: CommonNavigator
    private var pageAdapter: ChoiceListMainPageAdapter? = null

    /**
     * Backing lists handed to the adapters when they are built. onAfterShowCompat treats an empty
     * subjectList as not yet loaded.
     */
    private var subjectList: ArrayList<ChoiceMainSubject> = arrayListOf()
    private var hotStockList: ArrayList<Stock> = arrayListOf()

    /**
     * Loading is lazy and happens only while subjectList is empty, so showing the fragment again
     * does not send a new request. The progress view shown here is cleared by finishRefresh.
     */
    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        if (subjectList.size <= 0) {
            choice_list_pc.showProgress()
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choice_list_main
    }

    /**
     * Every adapter, the indicator and the pager are created here. Until then, the presenter
     * callbacks that use subjectAdapter, hotStockAdapter or pageAdapter do nothing, because those
     * fields are still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeightLayout()
        bindClickListeners()
        // Load-more is switched off, so only pull-to-refresh is active on this layout.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(ChoiceListRefreshListener(this))
        initHotStockList()
        initTopicList()
        initIndicator()
        initViewPager()
    }

    override fun createPresenter(): ChoiceListMainPresenter {
        return ChoiceListMainPresenter(this)
    }

    fun refresh() {
        loadData()
    }

    private fun openStockCloud() = activity!!.startActivity(createIntent(activity!!))

    private fun openDayOpStock() {
        activity?.let {
            it.startActivity(DayOpStockActivity.launcher.createIntent(it))
        }
    }

    private fun openUserWebPage() {
        activity?.apply {
            // 没有用户名时传 "0"
            val userId = UserModule.getModule().getUserName().let {
                if (it.isNullOrBlank()) "0" else
                    UserModule.getModule().getUserName()
            }

            startActivity(WebViewIntents.investmentCollegeIntent(this, userId))
        }
    }

    /**
     * 头部高度设为最外层容器的高度
     */
    private fun setupHeightLayout() {
        // The container has no height until it is laid out. This listener ignores passes where the
        // height is 0 and stays attached. On the first non-zero pass it copies the height onto
        // choice_head_ll, then removes itself so the resize runs once.
        choice_list_main_fns.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (choice_list_main_fns.height != 0) {
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, choice_list_main_fns.height)
                    choice_head_ll.layoutParams = layoutParams
                    // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                    // earlier-named method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        choice_list_main_fns.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        choice_list_main_fns.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }


            }

        })
    }

    private fun initHotStockList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        // Binds one stock per row: the name, the remark, then the price change and change percent.
        // Both change values share one colour, which StockFormatter derives from the stock and
        // getSkinColor resolves.
        hotStockAdapter = object : CommonAdapter<Stock>(activity!!, R.layout.choice_list_head_hot_stock_rv_item, hotStockList) {
            override fun convert(holder: ViewHolder, t: Stock, position: Int) {
                val stockName = holder.getView<TextView>(R.id.choice_head_hot_name)

                stockName.apply {
                    // The name is set only when it differs, so rebinding the same stock skips a
                    // redundant text update.
                    if (this.text != t.name) {
                        this.text = t.name
                    }
                }

                val stockDes = holder.getView<TextView>(R.id.choice_head_hot_des)
                stockDes.text = t.remark

                val stockColor = getSkinColor(StockFormatter.getChangePercentColor(QuoteManager.getAppContext(), t))

                val stockPriceChange = holder.getView<TextView>(R.id.choice_head_hot_change)
                val stockPriceChangePercent = holder.getView<TextView>(R.id.choice_head_hot_change_percent)
                stockPriceChange.text = StockFormatter.formatPriceChangeDefault(t)
                stockPriceChange.setTextColor(stockColor)
                stockPriceChangePercent.text = StockFormatter.formatChangePercentDefault(t)
                stockPriceChangePercent.setTextColor(stockColor)
            }
        }

        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        choice_main_hot_rv.layoutManager = linearLayoutManager

        choice_main_hot_rv.adapter = hotStockAdapter

        val hotSnapHelper = CompleteShowSnapHelper()
        hotSnapHelper.attachToRecyclerView(choice_main_hot_rv)

        (hotStockAdapter as CommonAdapter<Stock>).setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Stock>
        {
            override fun onItemLongClick(parent: ViewGroup?, view: View, item: Stock, position: Int): Boolean {
                return false
            }

            override fun onItemClick(parent: ViewGroup?, view: View, item: Stock, position: Int) {
                // Tapping a hot stock opens its detail screen, with null passed as the third
                // argument.
                startActivity(QotationDetailActivity.createIntent(activity, item, null))
            }
        })
    }

    private fun initIndicator() {
        // The navigator draws one title per market and a gradient indicator. A title tap sets the
        // pager's currentItem, and ViewPagerHelper.bind forwards pager scrolls back to the
        // indicator.
        commonNavigator = CommonNavigator(context)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return marketTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = OptionalStockPagerIndicator(context)
                // A 16dp radius is half of the 32dp line height, which gives the indicator fully
                // rounded ends.
                indicator.lineHeight = UIUtil.dip2px(context, 32.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.yOffset = (UIUtil.dip2px(context, 4.0)).toFloat()
                // Colours are resolved through getSkinColor at the moment the views are built,
                // which is why onSkinChanged asks the navigator to rebuild.
                indicator.startGradientColor = getSkinColor(R.color.ggt_quote_main_title_start_gradient_color)
                indicator.endGradientColor = getSkinColor(R.color.ggt_quote_main_title_end_gradient_color)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleIndicator = OptionalStockPagerTitleIndicator(context)
                titleIndicator.text = marketTitles[index]
                titleIndicator.setTextColor(getSkinColor(R.color.ggt_quote_main_title_text_color_normal))
                titleIndicator.setClipColor(getSkinColor(R.color.ggt_quote_main_title_text_color_selected))
                titleIndicator.setOnClickListener {
                    vp_choice_list_main.currentItem = index // 点击切换
                }
                return titleIndicator
            }
        }

        // Adjust mode spreads the three titles across the full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true

        indicator.navigator = commonNavigator

        ViewPagerHelper.bind(indicator, vp_choice_list_main)
    }

    private fun initTopicList() {
        val linearLayoutManager = LinearLayoutManager(activity)

        // Each topic row shows only its cover image. Glide loads it at 150×92 dp converted to
        // pixels with the device density, so density 2.0 gives 300×184 px. The same placeholder
        // covers both loading and failure.
        subjectAdapter = object : CommonAdapter<ChoiceMainSubject>(activity!!, R.layout.choice_list_head_select_topic_rv_item, subjectList) {
            override fun convert(holder: ViewHolder, t: ChoiceMainSubject, position: Int) {
                Glide.with(activity!!)
                        .load(t.coverImage)
                        .apply(RequestOptions().override(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150F, QuoteManager.getAppContext().resources.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92F, QuoteManager.getAppContext().resources.displayMetrics).toInt())
                                .placeholder(R.mipmap.placeholder_index_banner_news)
                                .error(R.mipmap.placeholder_index_banner_news)

                        )
                        .into(holder.getView<ImageView>(R.id.topic_item_img))
            }
        }

        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        choice_main_topic_rv.layoutManager = linearLayoutManager

        choice_main_topic_rv.adapter = subjectAdapter

        val topicSnapHelper = CompleteShowSnapHelper()
        topicSnapHelper.attachToRecyclerView(choice_main_topic_rv)

        (subjectAdapter as CommonAdapter<ChoiceMainSubject>).setOnItemClickListener(NoOpClickListener())
    }

    private fun initViewPager() {
        // With three pages, a limit of 2 keeps every page alive from any position. For example,
        // from page 0 both page 1 and page 2 stay created.
        vp_choice_list_main.offscreenPageLimit = 2 // 缓存全屏幕
        // childFragmentManager scopes the page fragments to this fragment's lifecycle.
        pageAdapter = ChoiceListMainPageAdapter(childFragmentManager)
        vp_choice_list_main.adapter = pageAdapter
        vp_choice_list_main.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * The only load path. The presenter replies through the view callbacks below.
     */
    private fun loadData() {
        presenter.loadSubjects()
    }

    override fun showRefreshedSubjects(topicList: List<ChoiceMainSubject>) {
        subjectAdapter?.updateData(topicList)
    }

    override fun showSubjects(mSubjectList: MutableList<ChoiceMainSubject>) {
        // Subjects are dispatched only when their count equals the number of page fragments. Each
        // subject then goes to every page whose title equals its name. Example: subjects named
        // marketTitles[2], [0] and [1] go to pages 2, 0 and 1. Two subjects for three pages
        // dispatch nothing, and a subject whose name matches no title is dropped.
        if (pageAdapter?.fragments != null && mSubjectList.size > 0) { // 做一个标题和请求数据的对应容错判断
            val size = mSubjectList.size

            if (pageAdapter != null) {
                val fragments = pageAdapter!!.fragments
                if (fragments != null && size == fragments.size) {
                    for (i in 0 until mSubjectList.size) { // 做一个分发处理
                        val arr = ArrayList<Int>()
                        for (p in marketTitles.indices) {
                            if (mSubjectList[i].name == marketTitles[p]) {
                                arr.add(p)
                            }
                        }

                        for (j in arr.indices) {
                            pageAdapter?.fragments?.get(arr[j])?.setChoiceMainSubject(mSubjectList[i])
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the progress view shown in onAfterShowCompat with the content.
     */
    override fun finishRefresh() {
        choice_list_pc.showContent()
    }

    /**
     * Hands the received stocks to the hot-stock adapter. This does nothing until initHotStockList
     * has created that adapter.
     */
    override fun showStocks(mSubjectBeanList: List<Stock>) {
        hotStockAdapter?.updateData(mSubjectBeanList)
    }

    private fun openWebPage() {
        val intent = WebViewIntents.selectExamineIntent(activity)
        startActivity(intent)
    }

    /**
     * Each shortcut has an icon and a label. Both are routed to onClick, so tapping either one
     * opens the same target.
     */
    fun bindClickListeners() {
        iv_aizg.setOnClickListener(this)
        tv_aizg_text.setOnClickListener(this)

        iv_mryg.setOnClickListener(this)
        tv_mryg_text.setOnClickListener(this)

        iv_dpyt.setOnClickListener(this)
        tv_dpyt_text.setOnClickListener(this)

        iv_tzxy.setOnClickListener(this)
        tv_tzxy_text.setOnClickListener(this)
    }

    /**
     * The isInitialized check covers a skin change that arrives before initIndicator runs.
     * notifyDataSetChanged makes the navigator rebuild its titles and indicator, so they pick up
     * the new skin colours.
     */
    override fun onSkinChanged(skinConfig: SkinConfig?) {
        super.onSkinChanged(skinConfig)
        if (::commonNavigator.isInitialized) {
            commonNavigator.notifyDataSetChanged()
        }
    }

    /**
     * Maps each icon and label pair to its screen. A null view or an unlisted id falls through and
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.iv_aizg, R.id.tv_aizg_text -> {
                openWebPage()
            }

            R.id.iv_mryg, R.id.tv_mryg_text -> {
                openDayOpStock()
            }

            R.id.iv_dpyt, R.id.tv_dpyt_text -> {
                openStockCloud()
            }

            R.id.iv_tzxy, R.id.tv_tzxy_text -> {
                openUserWebPage()
            }
        }
    }
}
