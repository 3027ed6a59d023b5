/*
 * Shows a list of tag groups in a RecyclerView and lets the user pick one. onViewCreated binds the
 * layout and then builds the adapter, so showTagGroups and getSelectedTag only reach the adapter
 * after that point. Before then, their safe calls drop the list or return null. showTagGroups also
 * switches the content view between its empty and content states.
 */
package com.brisazo.vision.vsnapp.newtag.group

import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.tag.NewTag
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentNewTagGroupListBinding
import com.belromex.mvvmframework.PageView

class NewTagGroupListFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), PageView {

    companion object {

        fun newInstance(): NewTagGroupListFragment {
            return NewTagGroupListFragment()
        }
    }

    private lateinit var binding: FragmentNewTagGroupListBinding

    private var adapter: NewTagGroupSelectAdapter? = null

    private var stateArray: SparseArray<Any>? = null

    private fun setupRecyclerView() {
        adapter = NewTagGroupSelectAdapter()
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            // The qualified this is required: inside run, a bare adapter would name the
            // RecyclerView's own property, not this fragment's field.
            adapter = this@NewTagGroupListFragment.adapter
        }
    }

    /**
     * Returns null when no row is selected or before the view has been created.
     */
    fun getSelectedTag(): NewTag? {
        return adapter?.selectedTag
    }


    /**
     * An empty list only switches to the empty state, so the adapter keeps whatever tags it held
     * before.
     */
    fun showTagGroups(tagGroups: List<NewTag>) {
        if (tagGroups.isEmpty()) {
            showEmpty()
        } else {
            showContent()
            adapter?.updateTags(tagGroups)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_tag_group_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupRecyclerView and any show call, since reading the lateinit
        // binding earlier throws.
        binding = FragmentNewTagGroupListBinding.bind(view)
        setupRecyclerView()
    }

    fun clearViewCache() {
        stateArray?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun showLoading() = binding.contentView.showLoading()

    override fun showEmpty() = binding.contentView.showEmpty()

    override fun showContent() = binding.contentView.showContent()

    override fun showError() = binding.contentView.showError()
}
