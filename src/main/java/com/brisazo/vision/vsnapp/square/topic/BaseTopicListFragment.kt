/*
 * Shows a scrollable, paged list of topics whose display the presenter drives through the
 * TopicFeedView callbacks. showTopics replaces the list, appendTopics adds a page, and
 * showTopicWithStocks patches one row in place. setHasMore and the page-size check decide what the
 * load-more list is told. A StockUpdateDispatcher is created in onViewCreated, registered in
 * onResume, unregistered in onPause, destroyed in onDestroyView, and handed to each view holder
 * when it is built. A RecyclerViewOnTopListener reports whether the list sits at its top, so the
 * shadow can be toggled.
 */
package com.brisazo.vision.vsnapp.square.topic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.square.hottopic.HotTopicBlockViewHolder
import com.brisazo.vision.vsnapp.square.presenter.BaseTopicPresenter
import com.brisazo.vision.vsnapp.square.view.TopicFeedView
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.widget.ProgressContent
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder
import kotlinx.android.synthetic.main.fragment_square_topic_list.*

open class BaseTopicListFragment<T : BaseTopicPresenter> : VisionBaseFragment<T>(), TopicFeedView, RecyclerViewOnTopListener.OnTopChangeListener {

    // Null until onViewCreated. The adapter's holder factory dereferences it with !!, so rows must
    // not be created before the view exists.
    private var helper: StockUpdateDispatcher? = null

    // The shadow is hidden while the listener reports the list at its top and shown otherwise.
    override fun onTopChanged(isAtTop: Boolean) {
        if (isAtTop){
            top_shadow.hide()
        }else{
            top_shadow.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_square_topic_list
    }

    // Subclasses override this to supply the page title that is passed to every holder.
    open fun getSourceName() = ""

    // Each holder gets the page title and the shared dispatcher when it is built. Binding always
    // sets the row index, but skips bind when the topic is null.
    private val adapter: RSimpleAdapter<NewTopic, RViewHolder<NewTopic,HotTopicBlockViewHolder>> =
        RSimpleAdapter(
                { parent: ViewGroup, _: Int ->
                    RViewHolder(HotTopicBlockViewHolder.create(parent) {
                        it.attachPageTitle(getSourceName(), helper!!)
                    })
                },
                { viewHolder, topic, i ->
                    with(viewHolder.content) {
                        setPosition(i)
                        topic?.also { bind(it) }
                    }
                }
        )

    private val topListener: RecyclerViewOnTopListener = RecyclerViewOnTopListener()


    // A page shorter than presenter.pageSize counts as the last one and gets the same reloadData
    // call that setHasMore(false) uses. For example, with pageSize 20, a page of 12 ends paging,
    // while a page of 20 calls stopLoading so another loadMore can follow.
    private fun updateLoadMoreState(hotTopics: List<NewTopic>) {
        if (hotTopics.size < presenter.pageSize) {
            square_load_more_rc.reloadData()
        } else {
            square_load_more_rc.stopLoading()
        }
    }

    protected open fun initViews() {
        ifv_back.setOnClickListener { onBackClick() }
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setOnRefreshListener { presenter.refreshData() }
        with(square_load_more_rc) {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = this@BaseTopicListFragment.adapter
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            setOnLoadMoreListener { presenter.loadMore() }
        }
        with(progress_content){
            setProgressItemClickListener(object :ProgressContent.ProgressItemClickListener{
                override fun onProgressItemClick() {
                    // A tap on the progress view passes true, while pull-to-refresh above uses the
                    // default argument.
                    presenter.refreshData(true)
                }
            })
        }

        square_load_more_rc.apply{
            topListener.attach(this,this@BaseTopicListFragment)
        }
    }


    override fun showLoadingState() {
        progress_content.showLoading()
    }

    override fun showEmpty() {
        refresh_layout.finishRefresh()
        progress_content.showError()
    }

    override fun showContent() {
        refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    override fun showTopics(topics: List<NewTopic>) {
        adapter.data = topics.toMutableList()
        // An empty result goes to the error view through showEmpty. Only a non-empty list updates
        // the load-more state.
        if (topics.isEmpty()){
            showEmpty()
        }else{
            showContent()
            updateLoadMoreState(topics)
        }
    }

    override fun setHasMore(hasMore: Boolean) {
        refresh_layout.finishRefresh()
        if (!hasMore){
            square_load_more_rc.reloadData()
        }else{
            square_load_more_rc.startLoading()
        }
    }

    override fun showTopicWithStocks(topic: NewTopic?, relatedStocks: List<VisionStock>?) {
        // If either argument is null, nothing happens.
        if (topic == null || relatedStocks == null) return
        // A linear search finds the first row whose id matches. If the topic is no longer in the
        // list, the position stays -1 and nothing changes.
        var position = -1
        adapter.data.also { topics ->
            for ((index, item) in topics.withIndex()) {
                if (item.id == topic.id) {
                    position = index
                    break
                }
            }
        }
        if (position != -1) {
            adapter.data[position].relatedStock = relatedStocks.toList()
            // The non-null payload makes RecyclerView treat this as a partial change of that
            // single row.
            adapter.notifyItemChanged(position, "payload")
        }
    }

    override fun appendTopics(topics: List<NewTopic>) {
        // Whether more pages exist is judged by the size of this page alone, not the whole list.
        adapter.addItemsAtEnd(topics)
        updateLoadMoreState(topics)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the dispatcher and detaches the scroll listener that initViews attached to this
        // view's list.
        helper?.destroy()
        topListener.detach(square_load_more_rc)
    }


    override fun onPause() {
        super.onPause()
        helper?.unregister()
    }

    override fun onResume() {
        super.onResume()
        helper?.register()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helper = StockUpdateDispatcher()
        initViews()
    }
}
