/*
 * Shows topic search results in a paged list and opens a topic's detail screen on tap. setKeyword
 * stores the keyword in keywordLive. The observer registered in onViewCreated gives each non-blank
 * value to the adapter and calls loadData(true). Results arrive in showTopics, which replaces the
 * list on a refresh and appends to it otherwise. The adapter shares loadHelper, which is
 * registered when the view is created and destroyed with the view.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.search.adapter.SearchResultTopicAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultTopicPresenter
import com.brisazo.vision.vsnapp.search.track.SearchTracker
import com.brisazo.vision.vsnapp.search.view.TopicListView
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import fc.recycleview.LoadMoreRecycleView

class SearchResultTopicFragment : BaseLoadMoreFragment<SearchResultTopicPresenter>(), SearchKeywordListener, TopicListView {

    companion object {

        fun newInstance(): SearchResultTopicFragment {
            return SearchResultTopicFragment()
        }
    }

    /**
     * onViewCreated swaps this for a fresh instance that keeps the current value.
     */
    private var keywordLive: MutableLiveData<String> = KeywordLiveData()
    private var adapter: SearchResultTopicAdapter? = null
    private val loadHelper = StockUpdateDispatcher()

    override fun getPageTitle(): String =
            "搜索结果页"

    override fun getLayoutId(): Int =
            R.layout.fragment_search_result_topic

    override fun initAdapter(recyclerView: LoadMoreRecycleView?) {
        recyclerView?.let {
            adapter = SearchResultTopicAdapter(loadHelper)
            adapter?.clickListener = click@{ topic ->
                val topicId = topic.id?.toInt() ?: return@click
                SearchTracker.trackTopicClick(pageTitle, topic)
                activity?.startActivity(SquareTopicDetailActivity.createIntent(requireActivity(), topicId, topic.title ?: ""))
            }
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
            it.setOnLoadMoreListener(this)
        }
    }

    override fun shouldAttachTopListener() = true

    override val keyword: String?
        get() = keywordLive.value

    override fun clearSearch() {
        adapter?.clearTopics()
        // Empties the list and nulls the keyword. The observer ignores null, so nothing reloads
        // until a new keyword arrives.
        keywordLive.value = null
    }

    override fun createPresenter(): SearchResultTopicPresenter {
        return SearchResultTopicPresenter(this)
    }

    override fun hasData(): Boolean {
        return adapter?.hasTopics() ?: false
    }

    override fun showTopics(isRefresh: Boolean, topics: List<NewTopic>?) {
        // A refresh replaces the whole list, while a later page is appended to the existing
        // topics.
        if (isRefresh) adapter?.setTopics(topics)
        else adapter?.appendTopics(topics)
    }

    override fun setKeyword(keyword: String) {
        keywordLive.setValue(keyword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadHelper.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates a fresh instance for each view, seeded with the previous value, so a keyword set
        // before the view existed still reaches the new observer and triggers a load.
        keywordLive = KeywordLiveData().apply { value = keywordLive.value }
        // Reload the list whenever a non-blank keyword arrives
        keywordLive.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrBlank()) {
                adapter?.setKeyword(it)
                loadData(true)
            }
        })
        // Paired with loadHelper.destroy() in onDestroyView, so the registration lasts only as
        // long as the view.
        loadHelper.register()
    }
}
