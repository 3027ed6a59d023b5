/*
 * Drives a chat screen. The user's questions come from the input box, the starter strip or
 * tappable bubbles; each is appended as a list item and passed to the presenter. The presenter
 * calls back through the RoboAdvisorView methods to append answers, loading rows, suggestions and
 * feedback forms. Every item lives in one RSimpleAdapter, whose view type comes from the item's
 * type and whose holders are built in createViewHolder. isComputing, set by showWaitingAnswer and
 * cleared by hideWaitingAnswer, blocks new questions while one is pending. An IME observer shifts
 * the input bar, starter strip and list up by the keyboard height, and scrollToBottom repeats that
 * shift until the list becomes scrollable.
 */
package com.brisazo.roboadvisor

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.adapter.QuestionGuideListAdapter
import com.brisazo.roboadvisor.repository.DimensionUtils
import com.brisazo.roboadvisor.data.AnswerData
import com.brisazo.roboadvisor.data.AnswerTextData
import com.brisazo.roboadvisor.data.FeedbackData
import com.brisazo.roboadvisor.data.GuideConfig
import com.brisazo.roboadvisor.data.QueryAnswerConfigData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.FragmentRoboAdvisorBinding
import com.brisazo.roboadvisor.router.AppActionModule
import com.brisazo.roboadvisor.viewholder.AnswerTextViewHolder
import com.brisazo.roboadvisor.viewholder.AssistQuestionViewHolder
import com.brisazo.roboadvisor.viewholder.FeedbackViewHolder
import com.brisazo.roboadvisor.viewholder.FundSpecialViewHolder
import com.brisazo.roboadvisor.viewholder.GuideQuestionViewHolder
import com.brisazo.roboadvisor.viewholder.IndustryAnalystViewHolder
import com.brisazo.roboadvisor.viewholder.KlineJsmViewHolder
import com.brisazo.roboadvisor.viewholder.LeftTextViewHolder
import com.brisazo.roboadvisor.viewholder.LoadingViewHolder
import com.brisazo.roboadvisor.viewholder.NewsAnswerViewHolder
import com.brisazo.roboadvisor.viewholder.RightTextViewHolder
import com.brisazo.roboadvisor.viewholder.RoboAdvisorAssociateQuestionViewHolder
import com.brisazo.roboadvisor.viewholder.RoboAdvisorWelcomeViewHolder
import com.brisazo.roboadvisor.viewholder.StockExamineAnswerViewHolder
import com.brisazo.roboadvisor.viewholder.StockExamineBasicViewHolder
import com.brisazo.roboadvisor.viewholder.TableAnswerViewHolder
import com.brisazo.roboadvisor.viewholder.TargetHistoryAnswerViewHolder
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.IMEObserver
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.vision.ktx.addFragmentIMEObserve
import com.brisazo.vision.ktx.getFragmentIMEHeight
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.removeFragmentIMEObserve
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.ktx.NetworkUtils
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class RoboAdvisorFragment : BaseRoboFragment<RoboAdvisorPresenter>(), RoboAdvisorView {

    /**
     * Shared by all instances of the fragment; within this class avatarUrl and appUser are written
     * only by showGuideConfig, and they stay set after the fragment is destroyed.
     */
    companion object {
        var avatarUrl: String? = null
            private set
        var appUser: String? = null
            private set

        /** 点击没用后展示的反馈选项 */
        private var feedbackQuestions: List<FeedbackData>? = null
    }

    /**
     * Assigned in onViewCreated; because it is lateinit, any use before that throws.
     */
    private lateinit var binding: FragmentRoboAdvisorBinding

    /**
     * Null until initRecyclerView runs; the methods that use adapter!! assume it has run, while
     * applyMessages and markLastFeedbackClicked do nothing without it.
     */
    private var adapter: RSimpleAdapter<RoboAdvisorData, RViewHolder<RoboAdvisorData, IViewHolder<RoboAdvisorData>>>? =
        null

    /**
     * True between showWaitingAnswer and hideWaitingAnswer; sendQuestion and onInitQuestionClicked
     * refuse new questions while it is set.
     */
    private var isComputing = false
    /**
     * Mirrors the latest IME callback; while it is true, sending a question first hides the
     * keyboard and delays the request by 100 ms.
     */
    private var keyboardVisible = false
    private var questionGuideAdapter: QuestionGuideListAdapter? = null

    /** 当前正在反馈的消息 id */
    private var feedbackMessageId: Long? = null

    /** 滚动后是否需要按键盘高度重新调整布局 */
    private var shouldScrollToBottom = true

    /**
     * Registered in onViewCreated and removed in onDestroyView; each change records the visibility
     * and repositions the input bar, starter strip and list.
     */
    private val imeListener = object : IMEObserver {
        override fun onImeChanged(isVisible: Boolean, imeHeight: Int) {
            LogUtil.debug("==isVisible: $isVisible, imeHeight: $imeHeight")
            keyboardVisible = isVisible
            moveViewsForKeyboard(isVisible, imeHeight)
        }
    }

    /**
     * Appends at the end, but first removes a trailing FEED_BACK form. An unanswered feedback form
     * therefore disappears as soon as any later item arrives, such as the user's next question, a
     * loading row or a delayed reply.
     */
    private fun applyMessages(list: List<RoboAdvisorData>) {
        adapter?.data?.lastOrNull()?.let {
            if (it.type == RoboAdvisorData.Type.FEED_BACK) {
                val lastIndex = adapter?.data?.lastIndex ?: -1
                if (lastIndex > -1) adapter?.removeItem(lastIndex)
            }
        }
        adapter?.addItemsAtEnd(list)
    }

    /**
     * Flags the newest item that offers feedback as clicked and rebinds it with a payload, so only
     * a partial update is requested; an absent or already flagged item is left alone.
     * showChatAnswer calls this before appending a new feedback-bearing answer, so the flag lands
     * on the previous answer.
     */
    private fun markLastFeedbackClicked() {
        val index = adapter?.data?.indexOfLast { it.hasFeedBack() } ?: -1
        if (index < 0) return
        val item = adapter?.data?.getOrNull(index) ?: return
        if (item.hasClickFeedback) return
        item.hasClickFeedback = true
        adapter!!.notifyItemChanged(index, "payload")
    }

    /**
     * Moves the input bar and starter strip up by the full keyboard height, but moves the list
     * only enough to keep its last visible row 20 dp above the keyboard. Example at density 3 (20
     * dp = 60 px): a 1000 px list, last row bottom at 800 and a 700 px keyboard give 800 + 700 -
     * 1000 + 60 = 560, so the list moves 560 px. With the row bottom at 200 the result is -40,
     * which is clamped to 0, so the list stays put.
     */
    private fun moveViewsForKeyboard(visible: Boolean, imeHeight: Int) {
        if (visible) {
            val recyclerViewMoveY: Int
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            // Position 0, or no visible position at all, falls to the else branch and moves the
            // list by the whole keyboard height.
            if (lastVisibleItem > 0) {
                // If that row has no view, the method returns before starting any animation, so
                // nothing moves for this keyboard change.
                val lastChild =
                    ((binding.recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(
                        lastVisibleItem
                    ) ?: return)
                var h = lastChild.top + lastChild.height + imeHeight - binding.recyclerView.height
                h += DensityUtils.dpToPx(requireActivity(), 20f)
                if (h <= 0) {
                    h = 0
                }
                // Capped at the keyboard height so the list never moves further than the input
                // bar.
                recyclerViewMoveY = minOf(h, imeHeight)
            } else {
                recyclerViewMoveY = imeHeight
            }
            binding.cslEditContainer.animate().setDuration(200L).translationY(-imeHeight.toFloat())
                .start()
            binding.recyclerView.animate().setDuration(200L)
                .translationY(-recyclerViewMoveY.toFloat()).start()
            binding.flQuestionGuide.animate().setDuration(200L)
                .translationY(-imeHeight.toFloat()).start()
        } else {
            // On hide, all three views return to rest over 200 ms, and focus moves from the send
            // button to the content container.
            binding.cslEditContainer.animate().setDuration(200L).translationY(0f).start()
            binding.recyclerView.animate().setDuration(200L).translationY(0f).start()
            binding.flQuestionGuide.animate().setDuration(200L).translationY(0f).start()
            binding.tvSend.clearFocus()
            binding.cslContentContainer.requestFocus()
        }
    }

    /**
     * Handles a submitted feedback form. It removes that form's item (matched with ==), then posts
     * the user's text and a thank-you reply at 0 and 1000 ms. It also submits the text for the
     * message id recorded by handleFeedbackClick. The submission runs at once rather than after
     * the delayed messages, and it is skipped when no id was recorded.
     */
    private fun showFeedbackReply(feedbackMsg: String, feedbackMsgView: RoboAdvisorData?) {
        val index = adapter!!.data.indexOfFirst {
            it == feedbackMsgView
        }
        if (index >= 0) {
            adapter!!.removeItem(index)
        }
        val messages = listOf(
            RoboAdvisorData(RoboAdvisorData.Type.RIGHT_TEXT, feedbackMsg),
            RoboAdvisorData(RoboAdvisorData.Type.ANSWER_UN_KNOW, "谢谢你的反馈，我们一定会及时处理。")
        )
        messages.forEachIndexed { index, data ->
            presenter.postDelayed(index * 1000L) {
                applyMessages(listOf(data))
                scrollToBottom()
            }
        }
        feedbackMessageId?.let {
            presenter.submitReflects(it, feedbackMsg)
        }
    }

    /**
     * Records which message is being rated, tracks the click, then posts a scripted exchange one
     * item per second. For "useful" this is the user's bubble and a thanks. For "not useful" it is
     * the bubble, an apology and a FEED_BACK form, at 0, 1000 and 2000 ms.
     */
    private fun handleFeedbackClick(useful: Boolean, messageId: Long?) {
        // Overwritten on every rating click, so the next submitted form is reported against the
        // most recently rated message.
        feedbackMessageId = messageId
        TrackHelper.trackNativeAppClick(
            pageTitle,
            if (useful) "点击有用" else "点击没用",
            HashMap()
        )
        if (useful) {
            val temp = listOf(
                RoboAdvisorData(
                    RoboAdvisorData.Type.RIGHT_TEXT,
                    "有用"
                ),
                RoboAdvisorData(
                    RoboAdvisorData.Type.ANSWER_UN_KNOW,
                    AnswerTextData("谢谢，我会努力的。")
                )
            )
            temp.forEachIndexed { index, data ->
                presenter.postDelayed(index * 1000L) {
                    applyMessages(listOf(data))
                    scrollToBottom()
                }
            }
        } else {
            val clickData = RoboAdvisorData()
            clickData.type = RoboAdvisorData.Type.FEED_BACK
            // Each form gets its own copies of the shared FeedbackData list, so changes made
            // through one form do not reach the companion list; the data is null when
            // showFeedbackConfig found no options.
            clickData.data = feedbackQuestions?.map { it.copy() }?.toList()
            val temp = listOf(
                RoboAdvisorData(
                    RoboAdvisorData.Type.RIGHT_TEXT,
                    "没用"
                ),
                RoboAdvisorData(
                    RoboAdvisorData.Type.ANSWER_UN_KNOW,
                    AnswerTextData("很抱歉，我的回答让你不够满意，能说说原因吗？")
                ),
                clickData
            )
            temp.forEachIndexed { index, data ->
                presenter.postDelayed(index * 1000L) {
                    applyMessages(listOf(data))
                    scrollToBottom()
                }
            }
        }
    }

    /**
     * Makes the progress view's retry item show the spinner again and reload the guide config.
     */
    private fun initProgressView() {
        binding.progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                binding.progressContent.showLoading()
                presenter.loadGuideConfig()
            }
        })
    }

    /**
     * Horizontal strip of starter questions whose taps go to onInitQuestionClicked.
     */
    private fun initQuestionGuideRecyclerView() {
        questionGuideAdapter = QuestionGuideListAdapter().apply {
            itemClick = {
                onInitQuestionClicked(it)
            }
        }
        binding.questionGuideRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val rightSpacing = DimensionUtils.dipToPx(12f)
            private val firstLeftSpacing = DimensionUtils.dipToPx(15f)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only adapter position 0 gets the 15 dp left inset; every item gets the 12 dp
                // right inset, which alone separates later items.
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) {
                    firstLeftSpacing
                } else 0
                outRect.right = rightSpacing
            }
        })
        binding.questionGuideRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.questionGuideRecyclerView.adapter = questionGuideAdapter
    }

    private fun initRecyclerView() {

        // A touch-down hides the keyboard; returning false leaves the event to the list, so
        // scrolling still works.
        binding.recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                this.hideSoftKeyboard()
            }
            false
        }
        // A type with no case in createViewHolder still gets a holder, because the else branch
        // falls back to LeftTextViewHolder.
        adapter = RSimpleAdapter(::createViewHolder, MessageViewHolderBinder, MessageViewTypeResolver)
        val layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    /**
     * Builds the holder for a view type and wires its callbacks back into this fragment. Answer
     * holders report useful and not-useful clicks to handleFeedbackClick, question holders send
     * through sendQuestion, and GUIDE_TIPS plus any unlisted type use LeftTextViewHolder.
     */
    private fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RViewHolder<RoboAdvisorData, IViewHolder<RoboAdvisorData>> {
        return when (viewType) {
            RoboAdvisorData.Type.WELCOME.value ->
                RViewHolder(RoboAdvisorWelcomeViewHolder.create(parent, WelcomeViewHolderBinder))
            RoboAdvisorData.Type.LOADING.value ->
                RViewHolder(LoadingViewHolder.create(parent, LoadingViewHolderBinder))
            RoboAdvisorData.Type.GUIDE_TIPS.value -> RViewHolder(LeftTextViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
            })
            // A tapped guide question first removes the first item whose data equals it, then
            // sends its content, so that entry leaves the list once used.
            RoboAdvisorData.Type.GUIDE_QUESTION.value -> RViewHolder(GuideQuestionViewHolder.create(parent) {
                it.setup(pageTitle) { question ->
                    val index = adapter!!.data.indexOfFirst { item -> item.data == question }
                    if (index >= 0) {
                        adapter!!.removeItem(index)
                    }
                    sendQuestion(question.content)
                }
            })
            RoboAdvisorData.Type.ASSOCIATE_QUESTION.value ->
                RViewHolder(RoboAdvisorAssociateQuestionViewHolder.create(parent) {
                    it.setItemClickListener(pageTitle) { question ->
                        TrackHelper.trackNativeAppClick(
                            pageTitle, "点击用户联想问题",
                            mapOf("indexname" to question)
                        )
                        sendQuestion(question)
                    }
                })
            // Tapping one of the user's bubbles puts its text back into the input with the cursor
            // at the end, then focuses the input and asks for the soft keyboard.
            RoboAdvisorData.Type.RIGHT_TEXT.value -> RViewHolder(RightTextViewHolder.create(parent) {
                it.setup(pageTitle) { text ->
                    binding.etInput.setText(text)
                    binding.etInput.setSelection(text.length)
                    binding.etInput.requestFocus()
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.etInput, 0)
                }
            })
            RoboAdvisorData.Type.ANSWER_TABLE.value -> RViewHolder(TableAnswerViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
                it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
            })
            RoboAdvisorData.Type.ANSWER_STOCK_EXAMINE.value ->
                RViewHolder(StockExamineAnswerViewHolder.create(parent) {
                    it.setPageTitle(pageTitle)
                    it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
                })
            RoboAdvisorData.Type.ANSWER_TEXT.value -> RViewHolder(AnswerTextViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
                it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
            })
            RoboAdvisorData.Type.ANSWER_KLINE_JSM.value -> RViewHolder(KlineJsmViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
                it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
            })
            RoboAdvisorData.Type.ANSWER_TARGET_HISTORY.value ->
                RViewHolder(TargetHistoryAnswerViewHolder.create(parent) {
                    it.setPageTitle(pageTitle)
                    it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
                })
            // A submitted form passes its text and its own item to showFeedbackReply, which uses
            // the item to remove the form.
            RoboAdvisorData.Type.FEED_BACK.value -> RViewHolder(FeedbackViewHolder.create(parent) {
                it.setCommitListener(pageTitle) { feedbackMsg, data ->
                    showFeedbackReply(feedbackMsg, data)
                }
            })
            RoboAdvisorData.Type.ASSIST_QUESTION.value -> RViewHolder(AssistQuestionViewHolder.create(parent) {
                it.bindPage(pageTitle) { question ->
                    sendQuestion(question)
                }
            })
            RoboAdvisorData.Type.ANSWER_FUND_SPECIAL.value -> RViewHolder(FundSpecialViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
                it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
            })
            RoboAdvisorData.Type.ANSWER_STOCK_EXAMINE_BASIC.value ->
                RViewHolder(StockExamineBasicViewHolder.create(parent) {
                    it.setPageTitle(pageTitle)
                    it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
                })
            RoboAdvisorData.Type.ANSWER_INDUSTRY_ANALYSIS.value ->
                RViewHolder(IndustryAnalystViewHolder.create(parent) {
                    it.setPageTitle(pageTitle)
                    it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
                })
            RoboAdvisorData.Type.ANSWER_NEWS.value -> RViewHolder(NewsAnswerViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
                it.setOnFeedbackClick { useful, messageId -> handleFeedbackClick(useful, messageId) }
            })
            else -> RViewHolder(LeftTextViewHolder.create(parent) {
                it.setPageTitle(pageTitle)
            })
        }
    }


    /**
     * Pull-to-refresh and load-more are both disabled; the listener attached here ignores
     * refreshes.
     */
    private fun initRefreshLayout() {
        binding.smartRefreshLayout.setEnableRefresh(false)
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnRefreshListener(NoOpRefreshListener)
    }

    /**
     * The send button is enabled only while the input holds non-whitespace text.
     */
    private fun initInputView() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, until: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvSend.isEnabled = !s.toString().isBlank()
            }
        })
        // The box is cleared after every throttled click, even when sendQuestion rejects the text
        // because there is no network, an answer is pending or the text is blank.
        binding.tvSend.setThrottledClick {
            sendQuestion(binding.etInput.text.toString())
            binding.etInput.setText("")
        }
    }

    /**
     * Posted on the send button so the checks run after the adapter changes just made. When the
     * list can scroll, it pins the last item to the top, or with fromUserMessage the last
     * RIGHT_TEXT item. Example: for [welcome 0, guide 1, question 2, answer 3] it targets index 2,
     * so the question stays visible above its answer.
     */
    private fun scrollToBottom(fromUserMessage: Boolean = false) {
        binding.tvSend.post {
            val canScroll = binding.recyclerView.canScrollVertically(1) ||
                    binding.recyclerView.canScrollVertically(-1)
            if (canScroll) {
                if (fromUserMessage) {
                    // An index of 0, or -1 when no RIGHT_TEXT exists, falls back to the last item.
                    val targetIndex =
                        adapter!!.data.indexOfLast { it.type == RoboAdvisorData.Type.RIGHT_TEXT }
                            .takeIf { it > 0 } ?: (adapter!!.itemCount - 1)
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        targetIndex,
                        0
                    )
                } else {
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        adapter!!.itemCount - 1,
                        0
                    )
                }
            }
            // While the flag is set, the keyboard shift is reapplied using the current IME height.
            // The flag clears once the list can scroll and is never set again, so later calls only
            // scroll.
            if (shouldScrollToBottom) {
                val imeHeight = getFragmentIMEHeight()
                moveViewsForKeyboard(imeHeight > 0, imeHeight)
                shouldScrollToBottom = !canScroll
            }
        }
    }

    /**
     * Handles a tap on a starter question with the same network and busy checks as sendQuestion.
     * It posts the question name as the user's bubble and asks the presenter for assist questions
     * instead of a chat answer. The click is tracked only when the question was accepted.
     */
    private fun onInitQuestionClicked(initQuestion: QueryAnswerConfigData.InitQuestion) {
        if (!NetworkUtils.isWifiReachable(requireActivity())) {
            AppActionModule.getModule().showToast(requireActivity(), "网络异常, 请稍后再试")
            return
        }
        if (isComputing) {
            AppActionModule.getModule().showToast(requireActivity(), "正在计算中，请耐心等待...")
            return
        }
        applyMessages(listOf(RoboAdvisorData.buildRightTextData(initQuestion.name)))
        if (keyboardVisible) {
            hideSoftKeyboard()
            // The 100 ms delay gives the keyboard time to start closing before the request and the
            // scroll.
            binding.tvSend.postDelayed({
                presenter.queryAssistQuestion(initQuestion)
                scrollToBottom()
            }, 100L)
        } else {
            presenter.queryAssistQuestion(initQuestion)
            scrollToBottom()
        }
        TrackHelper.trackNativeAppClick(pageTitle, "点击辅助引导问题",
            mapOf("indexname" to initQuestion.name.orEmpty())
        )
    }

    /**
     * Checks run in order: network, pending answer, then empty or null text; each failure shows a
     * toast and sends nothing. On success the user's bubble is appended before the presenter is
     * asked, with a 100 ms delay when the keyboard had to be hidden first.
     */
    private fun sendQuestion(content: String?) {
        if (!NetworkUtils.isWifiReachable(requireActivity())) {
            AppActionModule.getModule().showToast(requireActivity(), "网络异常, 请稍后再试")
            return
        }
        if (isComputing) {
            AppActionModule.getModule().showToast(requireActivity(), "正在计算中，请耐心等待...")
            return
        }
        if (content.isNullOrBlank()) {
            AppActionModule.getModule().showToast(requireActivity(), "内容不能为空")
            return
        }
        applyMessages(listOf(RoboAdvisorData.buildRightTextData(content)))
        if (keyboardVisible) {
            hideSoftKeyboard()
            binding.tvSend.postDelayed({
                presenter.sendMessage(content)
                scrollToBottom()
            }, 100L)
        } else {
            presenter.sendMessage(content)
            scrollToBottom()
        }
    }

    /**
     * Adds an answer's follow-up questions as one ASSOCIATE_QUESTION item whose data is the whole
     * addQues object, and only when its inner list is present. The item goes through the
     * presenter's postDelayed, so it is appended after the answer already added.
     */
    private fun appendAssociateQuestions(data: AnswerData?) {
        if (data?.addQues?.addQues == null) return
        val associateQuestionsData = RoboAdvisorData().also {
            it.type = RoboAdvisorData.Type.ASSOCIATE_QUESTION
            it.data = data.addQues
        }
        presenter.postDelayed {
            applyMessages(listOf(associateQuestionsData))
            scrollToBottom(true)
        }
    }

    override fun getLayoutId() = R.layout.fragment_robo_advisor


    override fun createPresenter(): RoboAdvisorPresenter {
        return RoboAdvisorPresenter(this)
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun hideLoading() {
        binding.progressContent.hideLoading()
    }

    /**
     * An empty result only hides the loading state.
     */
    override fun showEmpty() {
        binding.progressContent.hideLoading()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    /**
     * Hiding the page only stops the loading indicator.
     */
    override fun onPageHidden() {
        binding.progressContent.hideLoading()
    }

    /**
     * Stores the avatar and name in the companion and shows the name as the title. It then
     * prepends one item per guide question, typed by parseGuideQuestionType, ahead of any messages
     * already listed. A null config sets a null title and prepends nothing.
     */
    override fun showGuideConfig(config: GuideConfig?) {
        avatarUrl = config?.avator
        appUser = config?.appUser
        binding.titleBar.setTitle(appUser)
        val guides = config?.questions
        val list = mutableListOf<RoboAdvisorData>()
        if (config != null && guides != null) {
            for (g in guides) {
                list += RoboAdvisorData().also {
                    it.type = RoboAdvisorData.parseGuideQuestionType(g.type)
                    it.data = g
                }
            }
        }
        adapter?.addItemsAtStart(list)
    }

    /**
     * Hides the starter strip when the list is null or empty; otherwise shows it with those
     * questions.
     */
    override fun showInitQuestionConfig(data: QueryAnswerConfigData?) {
        if (data?.initQuesList == null || data.initQuesList.isNullOrEmpty()) {
            binding.flQuestionGuide.hideView()
            return
        }
        binding.flQuestionGuide.showView()
        questionGuideAdapter?.setQuestions(data.initQuesList)
    }

    /**
     * Turns an answer into one list item: the parsed type selects which payload field becomes the
     * item's data, and the question id and question text travel with it. Types not listed get null
     * data. A null answer or an unparseable type produces the fixed fallback reply instead. In
     * both cases the list scrolls with fromUserMessage set, and follow-up questions are appended
     * afterwards.
     */
    override fun showChatAnswer(data: AnswerData?, question: String?) {
        val type = RoboAdvisorData.parseAnswerDataType(data?.type)
        if (data != null && type != null) {
            val answerData: Any? = when (type) {
                RoboAdvisorData.Type.ANSWER_UN_KNOW -> data.chatSecNoBack
                // For table answers, the first stock attribute's column list is replaced with
                // ListUtils.limit(list, 100) in place; the payload is chatSecTable itself.
                RoboAdvisorData.Type.ANSWER_TABLE -> {
                    val table = data.chatSecTable
                    table.stockAttributes.orEmpty().getOrNull(0)?.tableColumnList?.run {
                        val list = ListUtils.limit(this, 100)
                        val stockAttribute =
                            data.chatSecTable.stockAttributes.orEmpty().getOrNull(0)
                        stockAttribute?.tableColumnList = list
                        list
                    }
                    data.chatSecTable
                }
                RoboAdvisorData.Type.ANSWER_STOCK_EXAMINE -> data.chatSecSpecial
                RoboAdvisorData.Type.ANSWER_TEXT -> data.chatSecText
                RoboAdvisorData.Type.ANSWER_KLINE_JSM -> data.chatTechSpecial
                RoboAdvisorData.Type.ANSWER_TARGET_HISTORY -> data.chatHistorySpecial
                RoboAdvisorData.Type.ANSWER_STOCK_EXAMINE_BASIC -> data.chatBasicSpecial
                RoboAdvisorData.Type.ANSWER_FUND_SPECIAL -> data.chatFundSpecial
                RoboAdvisorData.Type.ANSWER_INDUSTRY_ANALYSIS -> data.chatInduAnalystSpecial
                RoboAdvisorData.Type.ANSWER_NEWS -> data.chatNews
                else -> null
            }
            val list = RoboAdvisorData().also {
                it.type = type
                it.data = answerData
                it.questID = data.questID
                it.question = question
            }
            // Must run before applyMessages; once the new answer is added it would be the last
            // feedback-bearing item and would be flagged itself.
            if (list.hasFeedBack()) {
                markLastFeedbackClicked()
            }
            applyMessages(listOf(list))
        } else {
            applyMessages(
                listOf(RoboAdvisorData(RoboAdvisorData.Type.ANSWER_UN_KNOW, AnswerTextData("暂时无法回答此问题")))
            )
        }
        scrollToBottom(true)
        appendAssociateQuestions(data)
    }

    /**
     * Shows the assist questions returned for a starter question as one ASSIST_QUESTION item
     * carrying that starter question. A null or empty list produces the fallback error reply
     * instead.
     */
    override fun showQueryAnswerConfig(
        data: QueryAnswerConfigData?,
        initQuestion: QueryAnswerConfigData.InitQuestion?
    ) {
        if (data?.assistBackQues == null || data.assistBackQues.isNullOrEmpty()) {
            showChatError(null)
            return
        }
        applyMessages(listOf(RoboAdvisorData(RoboAdvisorData.Type.ASSIST_QUESTION, data.assistBackQues).also {
            it.initQuestion = initQuestion
        }))
        scrollToBottom(true)
    }

    /**
     * Caches the feedback options in the companion as one FeedbackData per entry, which
     * handleFeedbackClick copies into each form; missing data resets the cache to null.
     */
    override fun showFeedbackConfig(data: QueryAnswerConfigData?) {
        val feedQues = data?.feedBackQues
        feedbackQuestions = if (data != null && feedQues != null) {
            mutableListOf<FeedbackData>().also {
                for (ques in feedQues) {
                    it.add(FeedbackData(ques))
                }
            }.toList()
        } else null
    }

    /**
     * Marks a question as pending and appends a LOADING row, which also drops any trailing
     * feedback form.
     */
    override fun showWaitingAnswer() {
        isComputing = true
        applyMessages(listOf(RoboAdvisorData(RoboAdvisorData.Type.LOADING, null)))
    }

    /**
     * Clears the pending flag and removes only the most recent LOADING row, if there is one.
     */
    override fun hideWaitingAnswer() {
        isComputing = false
        val index = adapter!!.data.indexOfLast { it.type == RoboAdvisorData.Type.LOADING }
        if (index >= 0) {
            adapter!!.removeItem(index)
        }
    }

    /**
     * Whatever s holds, every error appends the same fixed reply and scrolls to the last item.
     */
    override fun showChatError(s: String?) {
        applyMessages(
            listOf(
                RoboAdvisorData(
                    RoboAdvisorData.Type.ANSWER_UN_KNOW,
                    AnswerTextData("暂时无法回答此问题")
                )
            )
        )
        scrollToBottom()
    }

    /**
     * Unregisters the observer added in onViewCreated so keyboard changes stop reaching this
     * view's binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeFragmentIMEObserve(imeListener)
    }

    /**
     * binding must be assigned first, because every init method and the IME listener read it; the
     * back icon hides an open keyboard before leaving.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentRoboAdvisorBinding.bind(view)
        addFragmentIMEObserve(imeListener)
        binding.progressContent.showLoading()
        binding.titleBar.setLeftIconAction {
            if (this.keyboardVisible) {
                this.hideSoftKeyboard()
            }
            onBackClick()
        }
        initProgressView()
        initRefreshLayout()
        initRecyclerView()
        initInputView()
        initQuestionGuideRecyclerView()

        TrackHelper.trackAppPageView(pageTitle)
    }

    /**
     * Passed as the page name to every tracking call and to each holder's setup in this class.
     */
    override fun getPageTitle(): String = "智能投顾页"

}
