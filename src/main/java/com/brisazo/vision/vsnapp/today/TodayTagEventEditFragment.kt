/*
 * Shows a bottom-sheet dialog where the user edits which tags and which event are attached to one
 * piece of content, identified by an id and a content type. Launcher.show passes both values as
 * arguments; onViewCreated reads them back, sets up the sheet, the two lists and the progress
 * view, and then asks the view model to load data. Each loaded result fills both adapters and is
 * kept in tagEventResult. The confirm button compares that result with the tag adapter's current
 * selection to build add and remove lists. The confirm outcome either dismisses the sheet or
 * restores the content view with a toast.
 */
package com.brisazo.vision.vsnapp.today

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brisazo.data.today.TagEventResult
import com.brisazo.elderwand.quote.support.widget.FlowLayoutManager
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.FragmentTodayTagEventEditBinding
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvvmframework.LazyViewModel
import com.belromex.mvvmframework.LifecycleViewModel
import com.belromex.mvvmframework.PageView
import com.belromex.mvvmframework.observe

class TodayTagEventEditFragment : BottomSheetDialogFragment(), PageView {

    companion object Launcher {
        /**
         * Any dialog already registered under the class-name tag is dismissed before the new one
         * is shown, so opening the sheet again replaces it rather than stacking a second sheet.
         */
        fun show(fragmentManager: FragmentManager, contentId: String, contentType: TodayContentType) {
            val tag = TodayTagEventEditFragment::class.java.name

            val fragment = fragmentManager.findFragmentByTag(tag)
            val dialogFragment = fragment as? TodayTagEventEditFragment
            dialogFragment?.dismissAllowingStateLoss()

            TodayTagEventEditFragment().also {
                val bundle = Bundle()
                bundle.putString("contentId", contentId)
                bundle.putSerializable("contentType", contentType)

                it.arguments = bundle
                it.show(fragmentManager, tag)
            }
        }
    }

    /**
     * The view model starts observing viewLifecycleOwner on first access, so it must not be
     * touched before the view exists; observeData in onViewCreated is where that first access
     * happens.
     */
    private val viewModel: TodayTagEventEditViewModel by LazyViewModel {
        viewModels<TodayTagEventEditViewModel>().also { viewModelLazy ->
            (viewModelLazy.value as LifecycleViewModel).observeLifecycle(viewLifecycleOwner)
        }
    }

    /**
     * Holds the last loaded result; it stays null until the first load arrives, and confirm does
     * nothing while it is null.
     */
    private var tagEventResult: TagEventResult? = null

    private lateinit var binding: FragmentTodayTagEventEditBinding

    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    private var eventAdapter: TodayTagEventEditAdapter? = null

    private var tagAdapter: TodayTagEventEditAdapter? = null

    /**
     * The blank id and NONE defaults are the values the confirm guard refuses.
     */
    private var contentId: String = ""

    private var contentType: TodayContentType = TodayContentType.NONE

    /**
     * Gives 85% of the screen height, truncated; for example, a 2000 px screen gives 1700.
     */
    private fun calcPeekHeight(): Int {
        val defaultHeight = (requireContext().resources.displayMetrics.heightPixels * 0.85).toInt()
        return defaultHeight
    }

    private fun setupBottomSheet() {
        val dialog = dialog as? BottomSheetDialog ?: return
        val peekHeight = calcPeekHeight()
        (requireView().parent as View).layoutParams.height = peekHeight
        bottomSheetBehavior = dialog.behavior?.apply {
            this.peekHeight = peekHeight
            this.state = BottomSheetBehavior.STATE_COLLAPSED
            this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // When the sheet is swiped away, the fragment is dismissed too, so it is not
                    // left attached without a visible sheet.
                    if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                        dismiss()
                    }
                }
            })
        }
    }

    private fun setupProgressListener() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retrying from the progress view reloads with the same arguments as the first
                // load.
                viewModel.loadData(contentId, contentType.value)
            }
        })
    }

    private fun observeData() {
        val viewModel = this.viewModel
        // Registers this fragment as the view model's PageView for the lifetime of the view.
        viewModel.observe(viewLifecycleOwner, this)
        viewModel.getTagEventList.observe(viewLifecycleOwner, Observer {
            tagEventResult = it

            // Marks as selected the attached entries that are events, dropping null or blank ids;
            // a null hasTags gives an empty selection.
            eventAdapter?.setSelectedTagIds(it.hasTags?.filter { tagData ->
                tagData.isEvent
            }?.map { tagData ->
                tagData.tagId
            }?.filter { tagId ->
                !tagId.isNullOrBlank()
            }?.filterNotNull()?.toMutableList() ?: mutableListOf())

            // The items offered come from the full allTags catalogue, while the selection comes
            // from hasTags; a null catalogue gives an empty list.
            eventAdapter?.setItems(it.allTags?.filter {
                it.isEvent
            } ?: emptyList())

            tagAdapter?.setSelectedTagIds(it.hasTags?.filter {
                it.isTag
            }?.map { tagData ->
                tagData.tagId
            }?.filter { tagId ->
                !tagId.isNullOrBlank()
            }?.filterNotNull()?.toMutableList() ?: mutableListOf())

            tagAdapter?.setItems(it.allTags?.filter {
                it.isTag
            } ?: emptyList())
        })

        // On failure, showContent undoes the progress state that confirm switched on, so the user
        // can try again.
        viewModel.doConfirm.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess) {
                AppToast.showToast("操作成功")
                dismiss()
            } else {
                AppToast.showToast(it.message ?: "操作失败")
                binding.progressContent.showContent()
            }
        })
    }

    fun setupRecyclerViews() {
        // Events are laid out in a vertical linear list, and tags in a flow layout with spacing
        // between chips.
        eventAdapter = TodayTagEventEditAdapter(MarkerKind.EVENT)
        binding.eventRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.eventRecyclerView.adapter = eventAdapter

        tagAdapter = TodayTagEventEditAdapter(MarkerKind.TAG)
        binding.tagRecyclerView.layoutManager = FlowLayoutManager()
        binding.tagRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val verticalOffset = requireActivity().dp2px(6f)

            private val horizontalOffset = requireActivity().dp2px(8f)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each chip gets 6dp above and below and 8dp on its right only, so rows end up
                // 12dp apart and neighbouring chips 8dp apart.
                outRect.top = verticalOffset
                outRect.bottom = verticalOffset
                outRect.right = horizontalOffset
            }
        })
        binding.tagRecyclerView.adapter = tagAdapter
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_today_tag_event_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing, the values fall back to a blank id and NONE; loading still
        // runs with them, but confirm will refuse.
        contentId = arguments?.getString("contentId") ?: ""
        contentType = arguments?.getSerializable("contentType") as? TodayContentType ?: TodayContentType.NONE

        binding = FragmentTodayTagEventEditBinding.bind(view)

        binding.iconFontView.setOnClickListener {
            dismiss()
        }

        binding.textView.setOnSingleClickListener {
            // Confirm needs loaded data and valid arguments; otherwise it returns without showing
            // progress.
            val tagEventData = tagEventResult ?: return@setOnSingleClickListener
            if (contentId.isBlank() || contentType == TodayContentType.NONE) {
                return@setOnSingleClickListener
            }

            binding.progressContent.showProgress()

            // Only attached entries that are tags count as the original set here, so events are
            // never part of the add or remove lists.
            val orgTags = tagEventData.hasTags?.filter {
                it.isTag && !it.tagId.isNullOrBlank()
            }

            val addTagIds = mutableListOf<String>()

            // The remove list starts as every original tag id, and each id that is still selected
            // is taken out of it. For example, with original {a,b} and selected {b,c}, remove ends
            // as [a] and add as [c].
            val removeTagIds = orgTags?.map {
                it.tagId!!
            }?.toMutableList() ?: mutableListOf()

            tagAdapter?.getSelectedTagIds()?.forEach { selectTagId ->
                // 已选中id
                removeTagIds.remove(selectTagId)

                // 另一种情况是原来无先选中id
                val orgTag = orgTags?.find {
                    it.tagId == selectTagId
                }

                // A selected id that was not in the original set is treated as newly added.
                if (orgTag == null) {
                    addTagIds.add(selectTagId)
                }
            }

            // The event is not compared like the tags: the first selected event id is sent, or an
            // empty string if no event is selected.
            viewModel.doConfirm(contentId, contentType.value, eventAdapter?.getSelectedTagIds()?.firstOrNull() ?: "", addTagIds, removeTagIds)
        }

        // The order matters here. The adapters must exist before observeData, because the adapter
        // calls are null-safe and would otherwise skip data silently. Loading comes last, once
        // every observer is registered.
        setupBottomSheet()
        setupRecyclerViews()
        setupProgressListener()
        observeData()
        viewModel.loadData(contentId, contentType.value)
    }

    /**
     * Applies the custom bottom-sheet dialog style.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }
}
