package com.brisazo.elderwand.quote.xuangu.lhb.hot

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentLhbHotBinding
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.ktx.onClick
import com.belromex.appframework.LazyFragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_lhb_hot.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.joda.time.LocalDateTime

class LHBHotFragment : QBaseFragment<QFragmentPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {

    private var date: LocalDateTime? = null
    private lateinit var binding: FragmentLhbHotBinding

    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    private var tabs = listOf(
            SimpleTabItem(PlateType.GN.value, ""),
            SimpleTabItem(PlateType.HY.value, ""))

    private var refreshDisposable: Disposable? = null

    companion object {
        fun newInstance(tradeDay: String?, selectedLHBHotType: PlateType): LHBHotFragment {
            val args = Bundle()
            args.putString("tradeDay", tradeDay)
            args.putSerializable("selectedLHBHotType", selectedLHBHotType)
            val fragment = LHBHotFragment()
            fragment.arguments = args

            return fragment
        }
    }

    fun getTradeDate(): LocalDateTime? = date

    private fun setupClickListeners() {
        tv_date.text = date?.toString("yyyy-MM-dd")
        binding.titleBar.setLeftTextAction(View.OnClickListener { onBackClick() })
        binding.ifvDate.onClick {
            showDatePicker()
        }
        binding.tvDate.onClick {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        val date = date?:LocalDateTime.now()
        DatePickerDialog(requireActivity(),
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    this.date = date.withDate(year, month + 1, dayOfMonth)
                    tv_date.text = this.date!!.toString("yyyy-MM-dd")
                    ((pagerAdapter?.currentFragment as? LHBHotItemFragment))?.updateTradeDay(this.date)
                },
                date.year,
                date.monthOfYear - 1,
                date.dayOfMonth
        ).show()
    }

    private fun setupViewPager() {
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        binding.viewPager.adapter = pagerAdapter
    }

    private fun setupIndicator() {
        // setup indicator
        val navigator = CommonNavigator(activity)
        navigator.isAdjustMode = true
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount() = tabs.size ?: 0

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val pagerTitleView = SimplePagerTitleView(context)
                pagerTitleView.setTypeface(Typeface.DEFAULT_BOLD)
                var name = tabs.getOrNull(position)?.name ?: ""
                pagerTitleView.text = name
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                pagerTitleView.setNormalColor(Color.parseColor("#666666"))
                pagerTitleView.setSelectedColor(Color.parseColor("#FC3D3D"))
                pagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = position
                    pagerAdapter?.setSelectedIndex(position)
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DimenUtils.dpToPx(3F).toFloat()
                indicator.lineWidth =  DimenUtils.dpToPx(24F).toFloat()
                indicator.roundRadius =  DimenUtils.dpToPx(3F).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset =  DimenUtils.dpToPx(0F).toFloat()
                indicator.setColors(Color.parseColor("#FC3D3D"))
                return indicator
            }
        })
        binding.magicIndicator.navigator = navigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? {
        val value = when(tab.id){
            PlateType.GN.value->{
                LHBHotItemFragment.newInstance(PlateType.GN, date?.toString("yyyy-MM-dd"))
            }
            PlateType.HY.value->{
                LHBHotItemFragment.newInstance(PlateType.HY, date?.toString("yyyy-MM-dd"))
            }
            else->{
                Fragment()
            }
        }
        return value
    }

    override fun attachFragment(position: Int, fragment: Fragment) {
        super.attachFragment(position, fragment)
    }

    override fun getLayoutId() = R.layout.fragment_lhb_hot

    override fun getSensorsTitle(): String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        date = LHBHomeActivity.parseLocalDateTime(arguments?.getString("tradeDay"))
        binding = FragmentLhbHotBinding.bind(view)
        setupClickListeners()
        setupViewPager()
        setupIndicator()

        pagerAdapter!!.setTabs(tabs)

        arguments?.getSerializable("selectedLHBHotType")?.let { it as? PlateType }?.let {
            val index = tabs.indexOfFirst { f -> f.id == it.value }
            binding.viewPager.currentItem = index.coerceAtLeast(0)
            pagerAdapter?.setSelectedIndex(index.coerceAtLeast(0))
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        refreshDisposable = Flowable.interval(3L, 3L, TimeUnit.SECONDS)
                .subscribe {
                    AnalyticsTracker.track(getSensorsTitle(), "", hashMapOf<String, String>())
                }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
