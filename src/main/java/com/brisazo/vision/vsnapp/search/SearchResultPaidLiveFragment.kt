/*
 * Lists paid-live search results in a load-more list that SearchResultPaidLivePresenter fills
 * through showPaidLives. The keyword flows through a LiveData. setKeyword stores a value, and the
 * observer added in onViewCreated forwards any non-blank keyword to the adapter and reloads from
 * the first page. clearSearch empties the items and stores null, which leaves the observer idle.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.live.SearchPaidLive
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.search.adapter.SearchResultPaidLiveAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultPaidLivePresenter
import com.brisazo.vision.vsnapp.search.view.PaidLiveListView
import fc.recycleview.LoadMoreRecycleView

class SearchResultPaidLiveFragment : BaseLoadMoreFragment<SearchResultPaidLivePresenter>(),
  SearchKeywordListener, PaidLiveListView {

  private var adapter: SearchResultPaidLiveAdapter? = null
  /**
   * Swapped in onViewCreated for an instance observed through viewLifecycleOwner. A keyword set
   * before that swap stays in the discarded instance and never triggers a load.
   */
  private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()

  override fun showPaidLives(refresh: Boolean, list: List<SearchPaidLive>?) {
    // A refresh replaces all items, while a later page is appended. Before initAdapter runs, the
    // adapter is null and both calls are skipped.
    if (refresh) {
      adapter?.setItems(list)
    } else {
      adapter?.appendItems(list)
    }
  }

  override fun createPresenter(): SearchResultPaidLivePresenter {
    return SearchResultPaidLivePresenter(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_search_result_paid_live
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
    adapter?.clearItems()
    keywordLiveData.value = null
  }

  override fun hasData(): Boolean {
    // Stays false until the adapter exists and reports that it holds items.
    return adapter?.hasItems() == true
  }

  override fun setKeyword(keyword: String) {
    keywordLiveData.value = keyword
  }

  override fun initAdapter(view: LoadMoreRecycleView?) {
    view?.apply {
      this@SearchResultPaidLiveFragment.adapter = SearchResultPaidLiveAdapter(pageTitle)
      layoutManager = LinearLayoutManager(activity)
      adapter = this@SearchResultPaidLiveFragment.adapter
      setOnLoadMoreListener(this@SearchResultPaidLiveFragment)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    keywordLiveData = KeywordLiveData().apply {
      observe(viewLifecycleOwner, object : Observer<String?> {
        override fun onChanged(keyword: String?) {
          // Null written by clearSearch and blank keywords fall through here without any load.
          if (!keyword.isNullOrBlank()) {
            adapter?.setKeyword(keyword)
            loadData(true)
          }
        }
      })
    }
  }
}
