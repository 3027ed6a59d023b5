/*
 * Shows a rating summary header followed by individual rating entries in a RecyclerView, or the
 * header plus one placeholder row when there are no entries. setAppraise replaces the whole data
 * set, addItems appends pages and insertMyRating puts the user's own rating on top. Adapter
 * position 0 is always the header, so each list item sits one position after its index in items.
 * Clicks go out through the optional OnAppraiseActionListener, which every view holder reads
 * through the outer adapter.
 */
package com.brisazo.vision.vsnapp.appraise

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.Appraise
import com.brisazo.data.AppraiseData
import com.brisazo.data.AppraiseInfo
import com.brisazo.data.main.AnchorTag
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.databinding.ItemAppraiseContentBinding
import com.brisazo.vision.vsnapp.databinding.ItemAppraiseEmptyBinding
import com.brisazo.vision.vsnapp.databinding.ItemAppraiseResultBinding
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.roundToHalf
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class AppraiseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnAppraiseActionListener? = null
    private var appraise: Appraise? = null
    /**
     * Only the entries; the header row is never stored here, and the header reads appraise
     * instead.
     */
    private val items = mutableListOf<AppraiseData>()

    companion object {
        private const val ITEM_INFO = 0
        private const val ITEM_APPRAISE = 1
        private const val ITEM_EMPTY = 2
    }

    fun setAppraise(appraise: Appraise?) {
        this.appraise = appraise
        items.clear()
        // A null appraise or null list leaves items empty, which makes the adapter show the header
        // plus the empty row.
        items.addAll(appraise?.list ?: listOf())
        notifyDataSetChanged()
    }

    fun getListener(): OnAppraiseActionListener? = listener

    fun setListener(listener: OnAppraiseActionListener?) {
        this.listener = listener
    }

    fun addItems(data: List<AppraiseData>) {
        if (data.isEmpty()) return
        val wasEmpty = items.isEmpty()
        // Read before addAll: with 5 items itemCount is 6, so the new rows begin at adapter
        // position 6 and bind to items[5] onward.
        val start = itemCount
        this.items.addAll(data)
        if (wasEmpty) {
            // The placeholder row at position 1 is replaced rather than shifted, so a range insert
            // would not describe the change.
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(start, data.size)
        }
    }

    fun insertMyRating(data: AppraiseData) {
        appraise?.myRating = data
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            items.add(0, data)
        }
        // Runs even when the list is left unchanged, because the header must rebind to update its
        // button from the new myRating.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra row is the header; with no entries a second row holds the empty placeholder.
        return if (items.isEmpty()) 2 else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_INFO
            else -> if (items.isEmpty()) ITEM_EMPTY else ITEM_APPRAISE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_INFO -> AppraiseInfoViewHolder(
                ItemAppraiseResultBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            ITEM_EMPTY -> AppraiseEmptyViewHolder(
                ItemAppraiseEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> AppraiseViewHolder(
                ItemAppraiseContentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AppraiseInfoViewHolder -> holder.bind(appraise)
            is AppraiseViewHolder -> holder.bind(items[position - 1])
            is AppraiseEmptyViewHolder -> holder.bind(appraise)
        }
    }

    inner class AppraiseInfoViewHolder(private val binding: ItemAppraiseResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(appraise: Appraise?) {
            val ratingInfo = appraise?.ratingInfo
            val myRating = appraise?.myRating
            val average = ratingInfo?.average ?: 0f
            // An average of 0 or a missing one is shown as a dash rather than a score.
            binding.scoreText.text = if (average == 0f) "-" else average.toString()
            binding.ratingBar.rating = average.roundToHalf()
            binding.fullScoreDesc.text = "${ratingInfo?.count ?: 0}人评分"
            // The button is hidden without rating authority, and also when the user already has a
            // rating with an id whose status is anything other than "审核不通过"; that status shows the
            // "修改评分" label instead.
            if (ratingInfo?.ratingAuthority != true || (myRating?.id != null && myRating.status != "审核不通过")) {
                binding.appraiseButton.hide()
            } else {
                binding.appraiseButton.show()
                binding.appraiseButton.text =
                    if (myRating?.status == "审核不通过") "修改评分 >" else "点击评分 >"
                // Registered on every bind, so the click reports the ratingInfo from the most
                // recent bind.
                binding.appraiseButton.throttleClick {
                    listener?.onRatingInfoClick(ratingInfo)
                }
            }
        }
    }


    inner class AppraiseViewHolder(private val binding: ItemAppraiseContentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var data: AppraiseData? = null

        init {
            // Set once per holder and reads the data field, so a recycled holder reports the item
            // it was last bound to; clicks before the first bind are ignored.
            binding.root.throttleClick {
                listener?.onMyRatingClick(data ?: return@throttleClick)
            }
        }

        fun bind(data: AppraiseData) {
            this.data = data

            binding.avatar.bind(data.user?.avatar, data.user?.vipType, false)
            binding.secondaryText.text = data.user?.nickname
            binding.ratingBar.rating = data.star ?: 0f
            val time = data.ratingTime?.let {
                // The parsed time is converted to the Asia/Shanghai zone before formatting; a
                // missing ratingTime falls back to the current time.
                DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } ?: DateTime.now()
            val timeText = time.formatTimeForApp()
            binding.timeText.text = timeText
            // Trim leading/trailing newlines and collapse blank lines
            val content =
                data.content?.text?.replace("^\n+|\n+$".toRegex(), "")?.replace("\n\\s*\n".toRegex(), "\n")
            binding.contentText.setVisible(!content.isNullOrBlank())
            binding.contentText.text = content
            val tags =
                data.content?.tags?.map { it }?.takeIf { it.isNotEmpty() }?.mapNotNull {
                    AnchorTag(
                        it
                    )
                }
            // A null or empty tag list hides the tag row.
            if (tags.isNullOrEmpty()) {
                binding.tagLayout.hide()
            } else {
                binding.tagLayout.show()
                binding.tagLayout.setTags(tags)
            }
        }
    }

    inner class AppraiseEmptyViewHolder(binding: ItemAppraiseEmptyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(appraise: Appraise?) {

        }
    }

    interface OnAppraiseActionListener {
        fun onRatingInfoClick(info: AppraiseInfo?)
        /**
         * Has an empty default body, so implementers only need to provide onRatingInfoClick.
         */
        fun onMyRatingClick(data: AppraiseData) {

        }
    }
}
