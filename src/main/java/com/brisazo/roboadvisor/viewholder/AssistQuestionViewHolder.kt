/*
 * Shows a row of question titles above a ViewPager of question pages, with one title and one page
 * per entry of the bound list. create inflates the layout and hands the holder to a callback
 * before attachView, so bindPage can store pageTitle and itemClick, which onInitView then passes
 * to AssistQuestionPagerAdapter. bindData feeds the list to that adapter and rebuilds the title
 * navigator. The navigator is tied to the pager both ways, so tapping a title changes the page and
 * swiping moves the selected title.
 */
package com.brisazo.roboadvisor.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.adapter.AssistQuestionPagerAdapter
import com.brisazo.roboadvisor.data.QueryAnswerConfigData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorAssistQuestionBinding
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class AssistQuestionViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view), ViewPager.OnPageChangeListener {

    private lateinit var binding: VhRoboAdvisorAssistQuestionBinding
    private var pagerAdapter: AssistQuestionPagerAdapter? = null
    private lateinit var pageTitle: String
    private lateinit var itemClick: (String?) -> Unit
    private var initQuestion: QueryAnswerConfigData.InitQuestion? = null
    /**
     * Kept from the last bindData so onPageSelected can read the name at the selected position.
     */
    private var assistBackQuestions: List<QueryAnswerConfigData.AssistBackQues> = emptyList()

    companion object : IViewHolder.Factory<AssistQuestionViewHolder> {
        override fun create(
            parent: ViewGroup,
            callback: ((AssistQuestionViewHolder) -> Unit)?
        ): AssistQuestionViewHolder {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_assist_question)
            val holder = AssistQuestionViewHolder(view)
            // Runs before attachView so the caller can call bindPage. onInitView reads pageTitle
            // and itemClick, which are lateinit and throw if still unset.
            callback?.invoke(holder)
            holder.attachView(holder.view)
            return holder
        }
    }

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorAssistQuestionBinding.bind(view)
        pagerAdapter = AssistQuestionPagerAdapter(pageTitle, itemClick)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)
    }

    fun bindPage(pageTitle: String, itemClick: (String?) -> Unit) {
        this.pageTitle = pageTitle
        this.itemClick = itemClick
    }

    override fun bindData(data: RoboAdvisorData) {
        // The cast checks only that data.data is a List. Null or any non-list value gives an empty
        // list, which means no pages and no titles.
        assistBackQuestions = data.data as? List<QueryAnswerConfigData.AssistBackQues> ?: emptyList()
        initQuestion = data.initQuestion
        pagerAdapter?.updateQuestions(assistBackQuestions)
        setupNavigator(assistBackQuestions, initQuestion)
        // Keeps every page alive off screen, e.g. 4 questions keep all 4 pages built while one is
        // shown.
        binding.viewPager.offscreenPageLimit = assistBackQuestions.size
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * position indexes assistBackQuestions directly, because bindData gave the pager's adapter the
     * same list.
     */
    override fun onPageSelected(position: Int) {
        // Only the industry assist type is tracked; page changes for other types are ignored.
        if (initQuestion?.assistType == "industry"){
            TrackHelper.trackNativeAppClick(pageTitle, "点击行业分析一级tab",
                mapOf(
                     "indexname" to assistBackQuestions[position].name
                ))
        }
    }

    private fun setupNavigator(questions: List<QueryAnswerConfigData.AssistBackQues>, question: QueryAnswerConfigData.InitQuestion?){
        // A new navigator is built on every bindData and replaces the previous one on tabLayout.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = questions.shouldAdjustMode(question)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = questions.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD


                // An index past the end of the list shows an empty title instead of throwing.
                val name: String = questions.getOrNull(index)?.name ?: ""
                simplePagerTitleView.text = name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#111111")
                // Tapping a title moves the pager; the pager moving the selected title back is
                // handled by ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                val padding = DensityUtils.dp2px(this@AssistQuestionViewHolder.context, 12f)
                simplePagerTitleView.setPadding(padding, 0, padding,0)

                return simplePagerTitleView
            }

            // No indicator is drawn under the titles, so only the title colours mark the
            // selection.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
        ViewPagerHelper.bind(binding.tabLayout, binding.viewPager)
        // indexOfFirst gives -1 when initQuestion is null or no name matches. For names A, B, C,
        // initial B gives 1 and initial D gives -1, which is coerced to 0 so the first tab is
        // selected.
        val currentPosition = questions.indexOfFirst { it.name == question?.name }
        commonNavigator.onPageSelected(currentPosition.coerceAtLeast(0))
        binding.tabLayout.setNavigator(commonNavigator)
        binding.viewPager.setCurrentItem(currentPosition.coerceAtLeast(0))
        // Runs after setNavigator because it reads the title views held by the attached navigator.
        commonNavigator.applyGravity(questions, question)
    }

    /**
     * In adjust mode the titles share the width instead of scrolling. For option, diagnose and
     * basic only exactly 3 titles qualify; for any other type, null included, 3 to 5 do. So 4
     * industry titles adjust, but 4 basic titles scroll.
     */
    private fun List<QueryAnswerConfigData.AssistBackQues>.shouldAdjustMode(question: QueryAnswerConfigData.InitQuestion?): Boolean {
        return when (question?.assistType) {
            "option", "diagnose", "basic" -> this.size == 3
            else -> this.size in 3..5
        }
    }
    /**
     * Pins the first title to the start and the last to the end so the row lines up with the
     * edges. For option, diagnose and basic this happens only with more than 2 titles.
     */
    private fun CommonNavigator.applyGravity(questions: List<QueryAnswerConfigData.AssistBackQues>, question: QueryAnswerConfigData.InitQuestion?){
        when (question?.assistType) {
            "option", "diagnose", "basic" -> {
                if (questions.size > 2) {
                    (getPagerTitleView(0) as SimplePagerTitleView).gravity = Gravity.CENTER_VERTICAL

                    (getPagerTitleView(questions.size - 1) as SimplePagerTitleView).gravity =
                        Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
            else -> {
                (getPagerTitleView(0) as? SimplePagerTitleView)?.gravity = Gravity.CENTER_VERTICAL
                // The first title uses a nullable cast so an empty list, which has no title view
                // 0, passes. With 2 titles the last is centred, with 3 to 5 it is pushed to the
                // end, and other counts keep the default gravity.
                when (questions.size) {
                    2 -> (getPagerTitleView(questions.size - 1) as SimplePagerTitleView).gravity =
                        Gravity.CENTER
                    in 3..5 -> (getPagerTitleView(questions.size - 1) as SimplePagerTitleView).gravity =
                        Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
        }
    }
}
