/*
 * Backs a list of selectable alarm labels where a label flagged isAll acts as an exclusive "all"
 * choice against the specific labels. submitLabels rebuilds the state from a new list, and each
 * view holder's click handler then toggles entries, keeping every label's isSelected flag and the
 * selectedLabels list in step. labelClickListener reports a label as it becomes selected, and
 * selectionListener receives the live selectedLabels list, not a copy. A single row is restyled
 * when only that row changes; the whole list is refreshed whenever the "all" label changes state.
 */
package com.brisazo.elderwand.quote.alarm.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FlowItemLabelBinding
import com.brisazo.vision.ktx.clickWithInterval
import com.brisazo.vision.ktx.inflateLayout

class SysAlarmLabelAdapter : RecyclerView.Adapter<SysAlarmLabelAdapter.SysAlarmLabelViewHolder>() {

    /**
     * 选中项变更
     */
    var selectionListener: ((List<GpSysAlarmLabel>) -> Unit)? = null

    /**
     * 标签被选中
     */
    var labelClickListener: ((GpSysAlarmLabel) -> Unit)? = null

    /**
     * labels is replaced wholesale by submitLabels; selectedLabels holds the same instances, and
     * removals match through equals.
     */
    private var labels: List<GpSysAlarmLabel> = emptyList()
    private val selectedLabels = mutableListOf<GpSysAlarmLabel>()

    fun submitLabels(newLabels: List<GpSysAlarmLabel>?) {
        // Cleared first so selections from a previous list never survive a resubmit.
        selectedLabels.clear()
        labels = newLabels ?: emptyList()
        labels.forEach {
            // An isAll label is forced selected, so [All, A(selected)] ends with both in
            // selectedLabels.
            if (it.isAll) it.isSelected = true
            if (it.isSelected) selectedLabels.add(it)
        }
        notifyDataSetChanged()
    }

    /**
     * 选中 view 布局
     */
    inner class SysAlarmLabelViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private var label: GpSysAlarmLabel? = null

        private var binding: FlowItemLabelBinding = FlowItemLabelBinding.bind(view)

        init {
            itemView.clickWithInterval(1000L) {
                // label stays null until bind runs, so taps on an unbound holder are ignored.
                val currentLabel = label ?: return@clickWithInterval
                if (currentLabel.isSelected) {
                    selectedLabels.remove(currentLabel)
                    currentLabel.isSelected = false
                    applyStyle(currentLabel)
                    // Deselecting the last selected label falls back to the "all" label, so the
                    // selection only ends up empty when no label has isAll.
                    if (selectedLabels.isEmpty()) {
                        labels.firstOrNull { it.isAll }?.let {
                            it.isSelected = true
                            selectedLabels.add(it)
                            labelClickListener?.invoke(it)
                            notifyDataSetChanged()    //   保持UI上"全部"选中状态同步
                        }
                    }
                    selectionListener?.invoke(selectedLabels)
                } else {
                    labelClickListener?.invoke(currentLabel)
                    // A specific label was tapped, so any selected entry with isSelectAll set is
                    // swapped out for it and the "all" flags are cleared.
                    if (!currentLabel.isAll) {
                        //取消“全部”选择
                        selectedLabels.firstOrNull { it.isSelectAll }?.let {
                            selectedLabels.remove(it)
                            currentLabel.isSelected = true
                            selectedLabels.add(currentLabel)
                            labels.forEach {
                                if (it.isAll) it.isSelected = false
                            }
                            notifyDataSetChanged()
                        } ?: run {
                            currentLabel.isSelected = true
                            selectedLabels.add(currentLabel)
                            applyStyle(currentLabel)
                        }
                    } else {
                        // Tapping "all" drops every specific choice; for [All, A, B] with A and B
                        // selected, only All remains.
                        selectedLabels.clear()
                        labels.forEach {
                            it.isSelected = it.isAll
                            if (it.isAll) selectedLabels.add(it)
                        }
                        notifyDataSetChanged()
                    }
                    selectionListener?.invoke(selectedLabels)
                }
            }
        }

        /**
         * Colours follow label.isSelected, so callers flip the flag before calling this.
         */
        private fun applyStyle(label: GpSysAlarmLabel) {
            val textColor: Int
            val flowItemLayoutBg: Int
            if (label.isSelected) {

                textColor = ContextCompat.getColor(view.context, R.color.label_select_color)
                flowItemLayoutBg = R.drawable.bg_label_select

            } else {
                textColor = ContextCompat.getColor(view.context, R.color.label_unselect_color)
                flowItemLayoutBg = R.drawable.bg_label_unselect
            }

            binding.tvLabel.setTextColor(textColor)
            binding.flowItemLayout.setBackgroundResource(flowItemLayoutBg)

        }

        /**
         * Stores the label for the click handler, since recycled holders receive different labels.
         */
        fun bind(currentLabel: GpSysAlarmLabel) {
            label = currentLabel
            binding.tvLabel.text = currentLabel.name
            applyStyle(currentLabel)
        }
    }

    /**
     * 创建view
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SysAlarmLabelViewHolder {
        val layout = parent.inflateLayout(R.layout.flow_item_label)
        return SysAlarmLabelViewHolder(layout)
    }

    /**
     * 绑定 数据
     */
    override fun onBindViewHolder(holder: SysAlarmLabelViewHolder, position: Int) {
        holder.bind(labels[position])
    }

    /**
     * 条数
     */
    override fun getItemCount(): Int = labels.size

}
