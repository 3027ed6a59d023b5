/*
 * Lists live-anchor search results in a load-more list that SearchResultLivePresenter fills
 * through showLiveAnchors. The keyword is held in a LiveData. setKeyword stores it, and the
 * observer installed in onViewCreated hands any non-blank value to the adapter and starts a fresh
 * load. clearSearch empties the list and stores null, which the observer skips, so no request
 * follows.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.search.adapter.SearchResultLiveAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultLivePresenter
import com.brisazo.vision.vsnapp.search.view.LiveAnchorListView
import fc.recycleview.LoadMoreRecycleView

class SearchResultLiveFragment : BaseLoadMoreFragment<SearchResultLivePresenter>(), LiveAnchorListView,
        SearchKeywordListener {
  companion object Factory {
    fun create(): SearchResultLiveFragment {
      return SearchResultLiveFragment()
    }
  }

  private var adapter: SearchResultLiveAdapter? = null
  /**
   * Replaced in onViewCreated by an instance observed with the view lifecycle. Only that instance
   * triggers loading, and a keyword stored in the earlier instance is dropped.
   */
  private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()

  override fun showLiveAnchors(refresh: Boolean, list: List<NLiveAnchor>?) {
    // refresh replaces the list, while a later page is appended. Both calls do nothing before
    // initAdapter has created the adapter.
    if (refresh) {
      adapter?.setAnchors(list)
    } else {
      adapter?.appendAnchors(list)
    }
  }

  override fun createPresenter(): SearchResultLivePresenter {
    return SearchResultLivePresenter(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_search_result_live
  }

  override fun getPageTitle(): String {
    return "搜索结果页"
  }

  fun isManualLoad(): Boolean {
    return true
  }

  override val keyword: String?
    get() = keywordLiveData.value

  override fun clearSearch() {
    adapter?.clearAnchors()
    keywordLiveData.value = null
  }

  override fun hasData(): Boolean {
    // Returns false while the adapter has not been created yet.
    return adapter?.hasAnchors() == true
  }

  override fun setKeyword(keyword: String) {
    keywordLiveData.value = keyword
  }

  override fun initAdapter(view: LoadMoreRecycleView?) {
    view?.apply {
      this@SearchResultLiveFragment.adapter = SearchResultLiveAdapter(pageTitle)
      layoutManager = LinearLayoutManager(activity)
      adapter = this@SearchResultLiveFragment.adapter
      setOnLoadMoreListener(this@SearchResultLiveFragment)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    keywordLiveData = KeywordLiveData().apply {
      observe(viewLifecycleOwner, object : Observer<String?> {
        override fun onChanged(keyword: String?) {
          // A null value from clearSearch or a blank keyword starts no request.
          if (!keyword.isNullOrBlank()) {
            adapter?.setKeyword(keyword)
            loadData(true)
          }
        }
      })
    }
  }
}
