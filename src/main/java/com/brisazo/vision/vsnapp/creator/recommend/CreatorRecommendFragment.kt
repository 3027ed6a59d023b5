/*
 * Loads a list of events through CreatorRecommendViewModel and shows them in a recycler view
 * inside a ProgressContent container, switching that container between its progress, content,
 * empty and error states. onViewCreated fixes the order: bind the views, attach observers, set up
 * views and adapter, start the load, then report the page view. Tapping an item's action reports a
 * click and opens publish options for that event as an app-sourced target, and tapping the
 * progress container retries the load.
 */
package com.brisazo.vision.vsnapp.creator.recommend

import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.event.EventDimensions
import com.brisazo.data.event.TargetData
import com.brisazo.data.event.TargetSourceType
import com.brisazo.data.event.TargetType
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentCreatorRecommendBinding
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.support.helper.PublishOptionHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvvmframework.LazyViewModel

class CreatorRecommendFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    companion object Factory {
        fun newInstance() = CreatorRecommendFragment()
    }

    /**
     * Set in onViewCreated; the state helpers below would fail if called before it.
     */
    private lateinit var binding: FragmentCreatorRecommendBinding

    private var adapter: CreatorRecommendAdapter? = null

    // The view model is bound to the view's lifecycle owner as soon as it is created
    private val viewModel: CreatorRecommendViewModel by LazyViewModel {
        // Reading value creates the view model at once so observeLifecycle can attach it to
        // viewLifecycleOwner, which exists only once the view does, so viewModel must first be
        // touched in or after onViewCreated.
        val viewModelLazy = createViewModelLazy(CreatorRecommendViewModel::class, { viewModelStore })
        viewModelLazy.value.observeLifecycle(viewLifecycleOwner)
        viewModelLazy
    }

    override fun getLayoutId() = R.layout.fragment_creator_recommend

    override fun getPageTitle(): String = "创作推荐页面"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCreatorRecommendBinding.bind(view)
        observeViewModel()
        initViews()
        loadData()
        trackPageView()
    }

    private fun observeViewModel() {
        // A null or empty list puts the container in its empty state; a non-empty list shows
        // content and fills the adapter.
        viewModel.eventDimensionsLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) hideLoading()
            else renderEvents(list)
        }

        // On failure the container shows its error view and the message, if there is one, is
        // toasted.
        viewModel.eventDimensionsErrorLiveData.observe(viewLifecycleOwner) { result ->
            showLoading()
            result.message?.run { appToast(this) }
        }
    }

    /**
     * These helpers map to differently named container states: showLoading to error, hideLoading
     * to empty, showEmpty to content and onPageHidden to progress.
     */
    fun showLoading() {
        binding.progressContent.showError()
    }

    override fun hideLoading() {
        binding.progressContent.showEmpty()
    }

    override fun showEmpty() {
        binding.progressContent.showContent()
    }

    override fun onPageHidden() {
        binding.progressContent.showProgress()
    }

    private fun initViews() {
        binding.titleBar.setLeftTextAction(View.OnClickListener { onBackClick() })

        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadData()
            }
        })

        adapter = CreatorRecommendAdapter()
        adapter?.apply {
            // Each click builds a new PublishOptionHelper and an EVENT target from the item's id
            // and name.
            itemClickListener = {
                trackCreateClick(it.eventName)
                PublishOptionHelper().showOptions(requireActivity(), TargetData(it.id, it.eventName, TargetType.EVENT, TargetSourceType.APP))
            }
        }

        // The layout manager and adapter are attached only while the fragment has an activity.
        activity?.run {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * Shows the progress state before asking the view model, so retries from the error view also
     * show progress.
     */
    private fun loadData() {
        onPageHidden()
        viewModel.loadData()
    }

    private fun trackCreateClick(eventName: String?) {
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击去创作", mapOf("intradayevent" to eventName))
    }

    private fun trackPageView() {
        TrackHelper.trackAppPageView(getPageTitle())
    }

    private fun renderEvents(data: List<EventDimensions>) {
        // Switches to content first, then hands the list to the adapter.
        showEmpty()
        adapter?.setItems(data)
    }
}
