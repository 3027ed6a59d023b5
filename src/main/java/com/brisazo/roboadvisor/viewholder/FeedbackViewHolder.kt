/*
 * Shows feedback tags in a flow layout, along with a text input and a commit button, and reports
 * the chosen tag or the typed suggestion to a callback set by the caller. The selected tag is
 * stored on the bound RoboAdvisorData rather than in the holder, so every commit and every button
 * refresh reads it back through readSelectedTag. A tag click writes that field, updates the
 * input's selected state and refreshes the button. bindData reloads the tag list, resets the input
 * and works out the state again. setCommitListener has to run before a commit with a tag selected,
 * because the commit handler reads pageTitle.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.adapter.FeedbackAdapter
import com.brisazo.roboadvisor.data.FeedbackData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorFeedbackBinding
import com.brisazo.roboadvisor.router.AppActionModule
import com.brisazo.roboadvisor.repository.DimensionUtils
import com.brisazo.elderwand.quote.support.widget.FlowLayoutManager
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setSelectedState
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder

class FeedbackViewHolder(view: View) : BaseViewHolder2<RoboAdvisorData>(view) {

    companion object : IViewHolder.Factory<FeedbackViewHolder> {
        override fun create(parent: ViewGroup, listener: ((FeedbackViewHolder) -> Unit)?): FeedbackViewHolder {
            val view = parent.inflateLayout(R.layout.vh_robo_advisor_feedback)
            return FeedbackViewHolder(view).apply {
                listener?.invoke(this)
                attachView(this.view)
            }
        }
    }

    /**
     * This is set only by setCommitListener and read by the commit handler for tracking.
     */
    private lateinit var pageTitle: String
    private var commitClick: ((selectedTag: String, RoboAdvisorData?) -> Unit)? = null
    private var adapter: FeedbackAdapter? = null
    /**
     * Mirrors the input's text after each edit and is used only when the other tag is selected.
     */
    private var inputText: String? = null
    // Selecting this tag requires the user to type a free-text suggestion
    private val otherLabel = "其他"
    /**
     * Returns null when no data is bound, and the selection stays with the data object across
     * rebinds.
     */
    private fun readSelectedTag() = data?.feedbackSelectedTag

    private lateinit var binding: VhRoboAdvisorFeedbackBinding

    override fun onInitView(view: View) {
        binding = VhRoboAdvisorFeedbackBinding.bind(view)
        binding.tvCommit.setThrottleClick {
            val selectedTag = readSelectedTag()
            // If no tag is chosen, nothing is tracked and no callback runs.
            if (selectedTag.isNullOrBlank()) return@setThrottleClick
            TrackHelper.trackNativeAppClick(pageTitle, "点击意见反馈一级tab", mapOf("indexname" to selectedTag))
            // For this tag, the typed text replaces the tag as the value passed on, and blank
            // input shows a toast and stops the commit.
            if (selectedTag == otherLabel) {
                if (inputText.isNullOrBlank()) {
                    AppActionModule.getModule().showToast(context, "请输入您的建议")
                    return@setThrottleClick
                }
                // The elvis return is only there for the smart cast, because the blank check above
                // already rules out null.
                commitClick?.invoke(inputText ?: return@setThrottleClick, data)
            } else {
                commitClick?.invoke(selectedTag, data)
            }
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inputText = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        adapter = FeedbackAdapter()
        // Stores the tag on the bound data, then highlights the input only for the other tag, so
        // picking any other tag removes the highlight.
        adapter?.itemClick = {
            data?.feedbackSelectedTag = it
            binding.etInput.setSelectedState(it == otherLabel)
            updateCommitButton()
        }
        binding.recyclerView.apply {
            layoutManager = FlowLayoutManager()
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Converts 8dp to pixels once for each decoration instance.
                private val space = DimensionUtils.dipToPx(8f)

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Adds only bottom and right gaps, which spaces tags both between rows and
                    // between neighbours.
                    outRect.bottom = space
                    outRect.right = space
                }
            })
            adapter = this@FeedbackViewHolder.adapter
        }
    }

    private fun updateCommitButton() {
        val selectedTag = readSelectedTag()
        // The button is enabled only while the bound data holds a non-blank tag.
        binding.tvCommit.isEnabled = !selectedTag.isNullOrBlank()
    }

    fun setCommitListener(pageTitle: String, commitClick: (selectedTag: String, RoboAdvisorData?) -> Unit) {
        this.pageTitle = pageTitle
        this.commitClick = commitClick
    }

    override fun bindData(data: RoboAdvisorData) {
        @Suppress("UNCHECKED_CAST")
        val feedbackList = data.data as List<FeedbackData>
        adapter?.setFeedbackList(feedbackList)
        // Sets the input highlight from the tag already stored on the newly bound data.
        binding.etInput.setSelectedState(readSelectedTag() == otherLabel)
        // Clearing the text triggers afterTextChanged, which resets inputText to empty, so text
        // typed for the previous item is not submitted.
        binding.etInput.setText("")
        updateCommitButton()
    }

}
