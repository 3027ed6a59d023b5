/*
 * Shows a bottom-anchored dialog for picking tags that are grouped under titles. A vertical list
 * of group titles chooses which group's tag names fill one checkable TagGroup. Picks from every
 * group are kept together in one map keyed by tag, so switching groups does not lose them. The
 * type argument sets the label text and the most tags allowed. Confirm copies the map back onto
 * each tag's selected flag and checks the minimum count. It then passes the whole group list to
 * onConfirm and dismisses.
 */
package com.brisazo.elderwand.camera.share

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.light.android.taggroup.TagGroup
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.httpprovider.data.ewd.TagData

@NBSInstrumented
class TagFragment : DialogFragment() {
    var onConfirm: ((List<DuoTag>) -> Unit)? = null
    private var currentIndex = 0
    private var tags: ArrayList<DuoTag> = ArrayList()
    /**
     * Holds the picks from all groups. Only the keys matter: entries are only ever set to true or
     * removed.
     */
    private var selectedTags = mutableMapOf<TagData.Tag, Boolean>()
    private var type: String? = null
    private var label = ""
    /**
     * Checked against the map size, so the limit counts picks across all groups, not per group.
     */
    private var maxSelect = 0

    override fun getTheme(): Int = R.style.TagDialog
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_modify_tag, container)

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.setGravity(Gravity.BOTTOM)
            // Converts 296dp to pixels for the dialog height; at a display density of 3 this gives
            // 888 px.
            val h = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                296f,
                this@TagFragment.context?.resources?.displayMetrics
            ).toInt()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("key_type")
        // Only "type_author" gets a limit of 3. Any other value, null included, gets the video
        // label and a limit of 10, but only "type_video" later gets the minimum of 2.
        if (type == "type_author") {
            label = "播主"
            maxSelect = 3
        } else {
            label = "视频"
            maxSelect = 10
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The map was seeded from every group's flags on creation, so tags in groups never
            // opened keep their state.
            tags.forEach { it.tags.forEach { item -> item.selected = selectedTags.containsKey(item) } }
            // This local shadows the map and flattens the selected tags of every group into one
            // list for the count check.
            val selectedTags = tags.fold(mutableListOf<TagData.Tag>()) { acc, item ->
                acc.apply { addAll(item.tags.filter { it.selected }) }
            }
            if (validateSelection(selectedTags)) {
                // Hands back the full group list with updated flags, not the flattened list.
                onConfirm?.invoke(tags)
                dismiss()
            }
        }
        requireView().findViewById<TagGroup>(R.id.tags_checkable).apply {
            setMode(TagGroup.Mode.CHECKABLE)
            setOnTagClickListener(object : TagGroup.OnTagClickListener {
                override fun onTagClick(tagName: String) {
                    // For a single-choice group, the clicked name becomes the group's only pick
                    // and every other tag in it is unchecked. Tags are matched by name, so
                    // repeated names in a group would all be picked.
                    if (tags[currentIndex].singleChoice > 0) { // 单选
                        tags[currentIndex].tags.forEachIndexed { index, item ->
                            if (item.name == tagName) {
                                selectedTags[item] = true
                            } else {
                                selectedTags.remove(item)
                            }
                            requireView().findViewById<TagGroup>(R.id.tags_checkable)
                                .setTagChecked(
                                    index,
                                    item.name == tagName
                                )
                        }
                    } else { // 多选
                        // For a multiple-choice group, the view's checked names are copied into
                        // the map for the current group only.
                        val checked = requireView().findViewById<TagGroup>(R.id.tags_checkable).checkedTags
                        tags[currentIndex].tags.forEachIndexed { index, item ->
                            if (checked.contains(item.name)) {
                                selectedTags[item] = true
                            } else {
                                selectedTags.remove(item)
                            }
                            requireView().findViewById<TagGroup>(R.id.tags_checkable).setTagChecked(index, checked.contains(item.name))
                        }
                        // For example, with an author limit of 3 and three picks already made, a
                        // fourth makes the size 4. The clicked tag is then unchecked and removed,
                        // which brings it back to 3.
                        if (selectedTags.size > maxSelect) {
                            toast("$label" + "标签最多选择" + "$maxSelect" + "个")
                            tags[currentIndex].tags.forEachIndexed { index, item ->
                                if (item.name == tagName) {
                                    requireView().findViewById<TagGroup>(R.id.tags_checkable)
                                        .setTagChecked(
                                            index,
                                            false
                                        )
                                    selectedTags.remove(item)
                                }
                            }
                        }
                    }
                }

            })
        }
        // Must be present: casting a missing argument to this non-null type throws. The listeners
        // above only read tags when clicked, so filling it here is early enough.
        tags = arguments?.getSerializable("key_tags") as ArrayList<DuoTag>
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }
        val rvTitles = requireView().findViewById<RecyclerView>(R.id.rv_primary_tag).apply {
            this.layoutManager = layoutManager
        }
        val titles = tags.map { it.title }
        val labels = tags.map { item -> item.tags.map { it.name } }
        // Switching groups reloads the names and rechecks them from the map, so earlier picks show
        // again.
        val titleAdapter = TagAdapter(tags) {
            currentIndex = it
            requireView().findViewById<TagGroup>(R.id.tags_checkable)
                .setTags(labels[it])
            tags[it].tags.forEachIndexed { index, item ->
                requireView().findViewById<TagGroup>(R.id.tags_checkable).setTagChecked(
                    index,
                    selectedTags.containsKey(item)
                )
            }
        }
        rvTitles.apply {
            adapter = titleAdapter
            titleAdapter.notifyDataSetChanged()
        }
        // The first view shows group 0 from the incoming flags, because the map is only filled
        // below.
        requireView().findViewById<TagGroup>(R.id.tags_checkable).setTags(labels[currentIndex])
        tags[currentIndex].tags.forEachIndexed { index, item ->
            requireView().findViewById<TagGroup>(R.id.tags_checkable).setTagChecked(index, item.selected)
        }
        // Seeds the map from the flags passed in.
        tags.forEach { group ->
            group.tags.filter { it.selected }.forEach { selectedTags[it] = true }
        }
    }

    /**
     * The video type needs at least 2 tags across all groups, and every other type needs at least
     * 1. With no picks, a video gets the message for the minimum of 2.
     */
    private fun validateSelection(selectedTags: MutableList<TagData.Tag>): Boolean {

        return when {
            type == "type_video" && selectedTags.size < 2 -> {
                toast("$label" + "标签最少选择2个")
                false
            }
            selectedTags.isEmpty() -> {
                toast("$label" + "标签最少选择1个")
                false
            }
            else -> true
        }
    }

    private fun toast(msg: String) = ToastUtils.show(activity, msg)

    /**
     * Lists the group titles and highlights the clicked row. It starts at 0 to match the first
     * group shown.
     */
    class TagAdapter(
        private val items: List<DuoTag>, private val onItemClick: ((Int) -> Unit)
    ) : RecyclerView.Adapter<TagAdapter.ViewHolder>() {
        private var selectedPosition = 0
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TagAdapter.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return ViewHolder(
                layoutInflater.inflate(
                    R.layout.item_camera_tag,
                    parent,
                    false
                )
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.view.apply {
                // 单选
                findViewById<TextView>(R.id.tv_tag).text =
                    if (items[position].singleChoice > 0) "${items[position].title}*" else
                        "${items[position].title}"
                // A colour value of 0 is transparent, so only the selected row gets a background.
                findViewById<TextView>(R.id.tv_tag).setBackgroundColor(
                    if (position == selectedPosition) resources.getColor(R.color.camera_primary_tag_checked)
                    else 0
                )
                // Rebinds every row so the highlight moves from the old row to the new one.
                setOnClickListener {
                    selectedPosition = holder.adapterPosition
                    onItemClick(position)
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    }
}
