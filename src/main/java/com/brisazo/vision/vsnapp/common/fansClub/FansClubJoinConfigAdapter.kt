/*
 * Shows a list of JoinConfig entries, each row with an icon, a title, a subtitle and an action
 * button, and reports button taps through onItemClick. setJoinConfigs replaces the whole list and
 * refreshes every row. Each view holder keeps the config it last bound. Its click listener is set
 * once, when the holder is created, and passes that config to onItemClick at the moment of the
 * tap.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.JoinConfig
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemJoinFansClubResultConfigBinding

class FansClubJoinConfigAdapter : RecyclerView.Adapter<FansClubJoinConfigAdapter.FansClubJoinConfigViewHolder>() {

    /**
     * Read on each tap rather than captured, so it can be set or replaced after the holders exist;
     * while it is null, taps do nothing.
     */
    var onItemClick: ((JoinConfig) -> Unit)? = null

    private var joinConfigs: List<JoinConfig> = emptyList()

    fun setJoinConfigs(joinConfigs: List<JoinConfig>) {
        this.joinConfigs = joinConfigs
        // The new list is assigned as it is, with no diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FansClubJoinConfigViewHolder, position: Int) {
        holder.bind(joinConfigs[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FansClubJoinConfigViewHolder {
        val mBinding = ItemJoinFansClubResultConfigBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FansClubJoinConfigViewHolder(mBinding)
    }

    override fun getItemCount(): Int {
        return joinConfigs.size
    }

    inner class FansClubJoinConfigViewHolder(private val binding: ItemJoinFansClubResultConfigBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind; a tap before that does nothing.
         */
        private var joinConfig: JoinConfig? = null

        init {
            binding.action.onSingleClick {
                onItemClick?.let { click ->
                    joinConfig?.let {
                        click.invoke(it)
                    }
                }
            }
        }

        fun bind(joinConfig: JoinConfig) {
            this.joinConfig = joinConfig
            // The same placeholder image shows while the icon loads and when it fails to load.
            GlideUtils.with(binding.ivJoinConfig)
                .load(joinConfig.icon)
                .placeholder(R.drawable.global_place_video_vertical)
                .error(R.drawable.global_place_video_vertical)
                .into(binding.ivJoinConfig)
            binding.tvJoinConfigTitle.text = joinConfig.title
            binding.tvJoinConfigSubtitle.text = joinConfig.subTitle
            binding.action.text = joinConfig.buttonText
        }
    }
}
