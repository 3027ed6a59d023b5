/*
 * VoteContainerView draws a poll: a title, one VoteView row per option, a submit button and a
 * participant line, and it reports the user's choices through OnVoteClickListener. setVoteData
 * resets the container's state, builds one VoteOptionItem per option and binds it. Each item
 * handles taps on its row, adds or removes option ids in the container's selectedOptionIds, and
 * refreshes the submit button. For choiceType "multiple", rows toggle up to maxSelect and the
 * button sends the collected ids; for any other type, the first tap selects and reports at once.
 * showResult then shows the result line and animates every row, marking the shared MainVote as
 * voted so later taps are ignored.
 */
package com.brisazo.vision.vsnapp.support.widget.vote

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.brisazo.data.main.MainVote
import com.brisazo.data.main.VoteOption
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.visibleOrGone
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.AppToast
import kotlinx.android.synthetic.main.widget_vote_layout.view.*
import java.lang.ref.WeakReference

/**
 * 投票选项容器
 */
class VoteContainerView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * ViewHolder模式 - 管理每个VoteView的投票数据
     */
    class VoteOptionItem(
        private var voteView: VoteView,
        voteContainerView: VoteContainerView
    ) {
        /**
         * Held weakly, so the holder does not keep the container reachable; once the container is
         * collected, container yields null and every container call below, written with ?., is
         * skipped.
         */
        private val containerRef: WeakReference<VoteContainerView> = WeakReference(voteContainerView)

        private var voteOption: VoteOption? = null

        /**
         * setVoteData passes the same MainVote object to every item, so animateProgress setting
         * voted on it changes isVoted for all rows.
         */
        private var mainVote: MainVote? = null

        /**
         * True only when choiceType equals the "multiple" constant; it picks the toggle path in
         * the click listener and makes syncOptionState skip the row.
         */
        private var isSingleChoice = true

        /**
         * A missing voted flag counts as not voted, so taps are accepted.
         */
        private val isVoted: Boolean
            get() = mainVote?.voted ?: false

        private val container: VoteContainerView?
            get() = containerRef.get()

        /**
         * 绑定数据
         */
        fun bind(index: Int, voteOption: VoteOption, mainVote: MainVote) {
            this.voteOption = voteOption
            this.mainVote = mainVote
            // For example, choiceType "multiple" gives true; null or any other value gives false.
            isSingleChoice = mainVote.choiceType == getMultipleType()

            // showCount arrives as a string; null or text that is not a whole number falls back to
            // 0.
            val showCount = voteOption.showCount?.toIntOrNull() ?: 0
            // 只做展示逻辑
            voteView.setVoted(voteOption.voted ?: false)
            voteView.setContent(voteOption.content)
            voteView.setCountText("${showCount}人")
            voteView.refresh()

            // 计算已投票时的进度
            if (isVoted) {
                val totalVotes = mainVote.sumVoteCount ?: 0
                val selfCount = this.voteOption?.showCount?.toIntOrNull() ?: 0
                // For example, 3 of 12 votes gives 0.25; a total of 0 yields 0 instead of dividing
                // by zero.
                val progress = if (totalVotes == 0) 0f else selfCount.toFloat() / totalVotes
                voteView.setProgress(progress)
            }

            // 设置点击事件
            voteView.setOnClickListener {
                // Once the poll is voted, every row ignores taps.
                if (isVoted) return@setOnClickListener
                // On the "multiple" path, onSingleVote is fired on every tap, including
                // deselection and taps rejected by the maxSelect limit.
                if (isSingleChoice) {
                    // choiceType 为 multiple：切换选中状态
                    toggleMultiSelection(getVoteView(), voteOption)
                    container?.onVoteClickListener?.onSingleVote(mainVote, this.voteOption)
                } else {
                    // 其他类型：已有选中项时不再处理，否则直接投票
                    if ((container?.optionIdsSize ?: 0) > 0) return@setOnClickListener
                    // This branch runs only while no id is selected, so only the first tap counts.
                    // selectSingleChoice fires onMultiVote, then the next line fires onSingleVote,
                    // so the listener gets both callbacks in that order.
                    selectSingleChoice(getVoteView(), voteOption)
                    container?.onVoteClickListener?.onSingleVote(mainVote, this.voteOption)
                }
            }
        }

        /**
         * 获取当前绑定的View
         */
        fun getVoteView(): VoteView = voteView

        /**
         * choiceType 是否为 multiple
         */
        fun isSingleChoice(): Boolean = isSingleChoice

        /**
         * 选择单选投票
         */
        private fun selectSingleChoice(view: VoteView, data: VoteOption) {
            // The choice is written onto the VoteOption object itself; a null id is recorded as 0.
            data.voted = true
            container?.addOptionId(data.id ?: 0)
            view.setVoted(data.voted ?: false)
            view.refresh()
            // The guard above required an empty id list, so this normally sends just this option's
            // id; with no container it sends an empty list.
            container?.onVoteClickListener?.onMultiVote(
                mainVote,
                container?.selectedOptionIds ?: arrayListOf()
            )
        }

        /**
         * 切换多选选中状态
         */
        private fun toggleMultiSelection(view: VoteView, data: VoteOption) {
            // A selected option is always deselected; selecting is limited by maxSelect.
            if (data.voted == true) {
                data.voted = false
                container?.removeOptionId(data.id ?: 0)
            } else {
                val selectedCount = container?.selectedOptionIds?.size ?: 0
                val maxSelect = mainVote?.maxSelect ?: 0
                // For example, with maxSelect 3 and 3 ids already chosen, the toast shows and the
                // option stays unselected. A missing maxSelect counts as 0, so every select
                // attempt shows the toast.
                if (selectedCount < maxSelect) {
                    data.voted = true
                    container?.addOptionId(data.id ?: 0)
                } else {
                    AppToast.showToast("最多可选${maxSelect}个")
                }
            }
            // 更新按钮状态
            container?.updateVoteButton()
            // The row is redrawn from data.voted in every branch, including the rejected one.
            view.setVoted(data.voted ?: false)
            view.refresh()
        }

        /**
         * 重置VoteView
         */
        fun resetVoteView() {
            // Only the view is reset; voteOption.voted and the container's selected ids are left
            // as they are.
            voteView.reset()
        }

        /**
         * 取消选项的选中状态（choiceType 为 multiple 时不处理）
         */
        fun syncOptionState() {
            if (isSingleChoice) return // choiceType 为 multiple 时不处理
            voteOption?.voted = false
            // Removes the first entry equal to the id (0 when the id is null); nothing changes if
            // the id is not in the list.
            container?.removeOptionId(voteOption?.id ?: 0)
            voteView.setVoted(voteOption?.voted ?: false)
            voteView.refresh()
        }

        /**
         * animateProgress 动画进度条
         */
        fun animateProgress() {
            // These counts come from before this user's vote. The chosen option adds 1 to both the
            // total and its own count, e.g. 9 of 99 becomes 10 of 100, which is 0.1. Options that
            // were not chosen use the same increased total.
            var sumVoteCount = mainVote?.sumVoteCount ?: 0
            sumVoteCount += 1
            var showCount = voteOption?.showCount?.toIntOrNull() ?: 0
            if (voteOption?.voted == true) {
                showCount += 1
            }
            // 动画过程中修改 选项投票人数文案
            voteView.setCountText("${showCount.formatTenThousands()}人")
            // After this, the click listeners of all rows return early, because they share this
            // MainVote.
            mainVote?.voted = true
            val progress =
                if (sumVoteCount == 0) 0f else showCount.toFloat() / sumVoteCount

            // 修改动画进度条
            voteView.setProgressWithAnim(progress)
        }
    }

    /**
     * One holder per option, in option order; setVoteData clears and refills it, and showResult,
     * resetAllItems and syncAllItems walk it.
     */
    private val voteItems = ArrayList<VoteOptionItem>()

    var onVoteClickListener: OnVoteClickListener? = null

    /**
     * Set by setVoteData only when options are present; while it is null, the submit button does
     * nothing.
     */
    private var mainVote: MainVote? = null

    /**
     * 私有属性 - 记录选中的选项ID
     */
    private val selectedOptionIds = ArrayList<Int>()

    /**
     * The layout must be inflated here, before any synthetic view such as vote_container_vote_btn
     * is read.
     */
    init {
        initView()
    }

    /**
     * 投票事件回调
     */
    interface OnVoteClickListener {

        /**
         * Called after each accepted row tap, with that row's option.
         */
        fun onSingleVote(mainVote: MainVote?, voteOption: VoteOption?)

        /**
         * Called from the submit button with all selected ids, and from selectSingleChoice on the
         * first tap of a poll that is not of type "multiple".
         */
        fun onMultiVote(mainVote: MainVote?, selectedOptionIds: ArrayList<Int>)
    }

    /**
     * 已选中的选项数量
     */
    private val optionIdsSize: Int
        get() = selectedOptionIds.size

    /**
     * 添加选中的选项ID
     */
    private fun addOptionId(id: Int) {
        // Duplicates are not checked here; the toggle path only adds an id whose option is not yet
        // marked voted.
        selectedOptionIds.add(id)
    }

    /**
     * 移除未选中的选项ID
     */
    private fun removeOptionId(id: Int) {
        selectedOptionIds.remove(id)
    }

    /**
     * 创建新的VoteView选项
     *
     * @param context 上下文
     * @return 新创建的VoteView
     */
    private fun createOptionView(context: Context): VoteView {
        val optionView = VoteView(context).apply {
            // 设置默认样式
            setCornerRadius(context.dp(15))
            setTitleColor(resources.getColor(R.color.color_1a1a1a))
            setCheckedColor(resources.getColor(R.color.color_FF7C05))
            setOptionTextColor(resources.getColor(R.color.color_333333))
            setProgressColor(resources.getColor(R.color.color_FF7C05))
            setItemBackgroundColor(resources.getColor(R.color.color_F3F3F3))
            setProgressBackground(resources.getColor(R.color.color_1AFF7C05))
            setCheckIcon(resources.getDrawable(R.mipmap.icon_vote_check))
            setUncheckedIcon(resources.getDrawable(R.mipmap.icon_vote_unchecked))
            setStrokeWidth(context.dp(3f))
            setStrokeColor(resources.getColor(R.color.color_e6e6e6))
            setOptionTextSize(context.dp(18f).toInt())
            // 设置圆角
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline uses the view's current width and height each time it is
                    // queried, with 3dp corners, and clipToOutline crops the row to it.
                    outline.setRoundRect(0, 0, view.width, view.height, context.dp(3f))
                }
            }
            // Each row fills the width, is 45dp tall and leaves a 12dp gap below.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.dp(45f).toInt()
            ).apply {
                bottomMargin = context.dp(12f).toInt()
            }
        }
        return optionView
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_vote_layout, this)
        // 投票按钮 - 发起投票
        vote_container_vote_btn.setOnClickListener {
            // 未设置投票数据时不处理
            if (mainVote == null) return@setOnClickListener
            // Passes the selectedOptionIds field itself, holding the ids chosen so far.
            onVoteClickListener?.onMultiVote(mainVote, selectedOptionIds)
        }
    }

    /**
     * 创建VoteOption ViewHolder
     */
    private fun createOptionItem(): VoteOptionItem {
        val optionView = createOptionView(context)
        return VoteOptionItem(optionView, this)
    }

    private fun updateVoteResultText() {
        // For example, a sumVoteCount of 99 shows 100 participants, the same +1 that
        // animateProgress adds to each row's total.
        val voteCount = mainVote?.sumVoteCount ?: 0
        // 参与人数加上当前用户
        setVoteResult("共${(voteCount + 1).formatTenThousands()}人参与了投票")
    }

    /**
     * 更新投票按钮状态
     */
    private fun updateVoteButton() {
        // The button is enabled only while at least one id is selected; the background and
        // isClickable change together.
        val isClickable = optionIdsSize > 0
        // 更新按钮样式
        if (isClickable) {
            vote_container_vote_btn.setBackgroundResource(R.drawable.bg_primary_color_round_6)
        } else {
            vote_container_vote_btn.setBackgroundResource(R.drawable.bg_999999_r6)
        }
        // 更新可点击状态
        vote_container_vote_btn.isClickable = isClickable
    }

    private fun animateAllItems() {
        voteItems.forEach { it.animateProgress() }
    }

    /**
     * 重置选项状态 - 供外部调用
     */
    fun resetAllItems() {
        voteItems.forEach { it.resetVoteView() }
    }

    /**
     * 取消选项选中状态 - 供外部调用（choiceType 为 multiple 的选项不处理）
     */
    fun syncAllItems() {
        voteItems.forEach { it.syncOptionState() }
    }

    private fun setVoteResult(voteResult: String?) {
        vote_container_vote_result.text = voteResult ?: ""
    }

    private fun setVoteStatus(m: MainVote) {
        // The submit button shows only for the "multiple" type while voted is not true (null
        // counts as not voted); the result line shows only when voted is true, with the count as
        // stored, without the +1.
        val isInvisible = m.choiceType == MULTIPLE_TYPE
        val voteCount = m.sumVoteCount ?: 0
        val isVoted = m.voted
        vote_container_vote_btn.visibleOrGone(isVoted != true && isInvisible)
        vote_container_vote_result.visibleOrGone(isVoted == true)
        setVoteResult("共${voteCount.formatTenThousands()}人参与了投票")
    }

    /**
     * 显示投票结果，隐藏投票按钮
     */
    fun showResult() {
        vote_container_vote_result.visibility = View.VISIBLE
        vote_container_vote_btn.visibility = View.GONE
        // Unlike setVoteStatus, this line counts the current user, and animateAllItems then moves
        // each row to its share of that increased total.
        updateVoteResultText()
        animateAllItems()
    }

    private fun setVoteTitle(title: String?) {
        vote_container_title.text = title ?: ""
    }

    companion object {
        /**
         * Compared with choiceType in both bind and setVoteStatus.
         */
        private val MULTIPLE_TYPE = "multiple"

        fun getMultipleType(): String = MULTIPLE_TYPE
    }

    fun setVoteData(m: MainVote?) {
        val options = m?.options
        // A null vote or an empty option list only hides the view; earlier items, selected ids and
        // mainVote are kept.
        if (m == null || options.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        this.mainVote = m

        // 设置投票标题
        setVoteTitle(m.title)
        // 数据变更前重置选项状态
        voteItems.clear()
        // Both lists are emptied before rows are rebuilt, so ids from a previous poll neither
        // count toward maxSelect nor enable the button.
        selectedOptionIds.clear()

        // 设置投票状态
        setVoteStatus(m)
        // With the id list just emptied, this always leaves the button grey and not clickable.
        updateVoteButton()

        // Old rows are removed and new holders and views are created on every call; bind runs
        // before each view is added, in option order.
        vote_item_ll.removeAllViews()
        // 创建新选项
        options.forEachIndexed { index, option ->
            val item = createOptionItem()
            // 触发VoteOptionItem中的绑定事件
            item.bind(index, option, m)
            // 将 item 放入到数据源中
            voteItems.add(item)
            // 将VoteView添加到容器当中，完成渲染
            vote_item_ll.addView(item.getVoteView())
        }
    }
}
