/*
 * Shows the square's topics as a paged list, filtered by a keyword typed in the search head, and
 * lets the user pick one for the hosting activity. The presenter loads the data and calls back
 * showTopics for a first page or a refresh, appendTopics for each later page and showEmptyState
 * when a later page fails. The first load runs in onBeforeShow, and only while the list is empty.
 * Picking a row, or the "no topic" row, sets RESULT_OK on the activity and finishes it.
 */
package com.brisazo.vision.vsnapp.square.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentSelectTopicBinding
import com.brisazo.vision.vsnapp.square.presenter.SelectTopicPresenter
import com.brisazo.vision.vsnapp.square.presenter.TopicListView
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreListener

/**
 * 选择话题: square topics, searchable by keyword and paged; a tap (or "no topic") answers the
 * caller with the chosen topic under "topic_data" (null for no topic).
 */
class SelectTopicFragment : VisionBaseFragment<SelectTopicPresenter>(), TopicListView {

    /**
     * Set in onViewCreated and cleared in onDestroyView. Every presenter callback reads it through
     * ?., so a result that arrives after the view is gone changes nothing.
     */
    private var binding: FragmentSelectTopicBinding? = null
    /**
     * Lives as long as the fragment, not its view, so loaded topics outlast a recreated view and
     * onBeforeShow does not reload them.
     */
    private val adapter = TopicAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_topic
    }

    override fun createPresenter(): SelectTopicPresenter {
        return SelectTopicPresenter(this)
    }

    override fun getPageTitle(): String {
        return "选择话题"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentSelectTopicBinding.bind(view)
        this.binding = binding
        binding.itemTopicSelectNo.root.setOnClickListener { answer(null) }
        binding.loadMoreRecycleView.layoutManager = LinearLayoutManager(activity)
        binding.loadMoreRecycleView.adapter = adapter
        binding.loadMoreRecycleView.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // Only the scroll-to-end listener passes true. Refresh, retry, search and the
                // first show call loadTopics() with no argument.
                presenter.loadTopics(true)
            }
        })
        // Paging runs through the list's own load-more listener, so the refresh layout is left
        // with pull-to-refresh only.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { presenter.loadTopics() }
        binding.progressContent.setProgressItemClickListener {
            showLoading()
            presenter.loadTopics()
        }
        binding.topicSearchHead.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Surrounding spaces are trimmed and a blank result becomes null. For example, "
                // cat " searches "cat" and "   " clears the keyword. Each edit reloads from the
                // first page.
                presenter.keyword = s?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                presenter.loadTopics()
            }
        })
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // A page that already has rows keeps them when shown again. Only an empty list shows the
        // spinner and loads.
        if (adapter.itemCount == 0) {
            showLoading()
            presenter.loadTopics()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun answer(topic: NewTopic?) {
        // With no attached activity, no result is set.
        val activity = activity ?: return
        // Uses the same "topic_data" key that create uses for its argument. A null topic means "no
        // topic".
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("topic_data", topic))
        activity.finish()
    }

    /**
     * Replaces the whole list and ends any pull-refresh. It then switches the progress view to
     * empty or content and stops the load-more spinner.
     */
    override fun showTopics(data: List<NewTopic>) {
        binding?.refreshLayout?.finishRefresh()
        adapter.topics = data.toMutableList()
        if (data.isEmpty()) showEmpty() else showContent()
        binding?.loadMoreRecycleView?.stopLoading()
    }

    override fun appendTopics(data: List<NewTopic>) {
        // Assigns a new list so the adapter's setter runs and notifies. For example, 20 rows plus
        // a page of 20 gives 40.
        adapter.topics = (adapter.topics + data).toMutableList()
        // An empty page is the last one.
        if (data.isEmpty()) {
            binding?.loadMoreRecycleView?.reloadData()
        } else {
            binding?.loadMoreRecycleView?.stopLoading()
        }
    }

    /**
     * A failed next page ends the paging.
     */
    override fun showEmptyState() {
        binding?.loadMoreRecycleView?.reloadData()
    }

    override fun showContent() {
        binding?.progressContent?.showContent()
    }

    override fun showError() {
        // Ends the pull-refresh spinner as well, or it would keep turning over the error view.
        binding?.refreshLayout?.finishRefresh()
        binding?.progressContent?.showError()
    }

    override fun showEmpty() {
        binding?.progressContent?.showEmpty()
    }

    override fun showLoading() {
        binding?.progressContent?.showLoading()
    }

    private inner class TopicAdapter : RecyclerView.Adapter<TopicHolder>() {
        /**
         * Only reassignment triggers notifyDataSetChanged. Changing the list in place would not
         * redraw the rows.
         */
        var topics: MutableList<NewTopic> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
            return TopicHolder(parent.inflateLayout(R.layout.item_topic_select))
        }

        override fun getItemCount(): Int = topics.size

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            val topic = topics[position]
            // Every change notifies the whole list, so the row that used to be last is bound again
            // and gets its divider back.
            holder.bind(topic, position == topics.size - 1)
            // The listener captures the topic of this bind, so a reused holder answers with its
            // current row.
            holder.itemView.setOnClickListener { answer(topic) }
        }
    }

    private class TopicHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(topic: NewTopic, isLast: Boolean) {
            // For example, the title "travel" shows "#travel#", and a null title shows "##".
            itemView.findViewById<TextView>(R.id.tv_name).text = "#${topic.title ?: ""}#"
            itemView.findViewById<TextView>(R.id.tv_desc).text = topic.description
            Glide.with(itemView).load(topic.image).into(itemView.findViewById<ImageView>(R.id.iv_image))
            // The last row has no divider under it.
            itemView.findViewById<View>(R.id.line).setVisible(!isLast)
        }
    }

    companion object factory {
        /**
         * The topic chosen before, if any.
         */
        fun create(topic: NewTopic?): SelectTopicFragment {
            return SelectTopicFragment().apply {
                arguments = Bundle().apply {
                    // The earlier choice goes under "topic_data", the same key the result uses.
                    putParcelable("topic_data", topic)
                }
            }
        }
    }
}
