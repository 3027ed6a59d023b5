/*
 * Shows at most the first three hot-author entries. Each row has an avatar, nickname,
 * certification text, score, rank medal and follow button. setItems trims the list and rebinds
 * everything, while updateFollowStatus flips isFollowed on matching rows and rebinds only those
 * positions. Each inner ViewHolder wires its click listeners once at creation, reads its currently
 * bound HotAuthorRankData when tapped, and hands it to the adapter's AuthorFollowListener.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.follow.HotAuthorRankData
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

/**
 * 热门作者排行榜Adapter
 */
class HotAuthorRankAdapter : RecyclerView.Adapter<HotAuthorRankAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by setItems. After that, only the isFollowed field of its elements
     * changes.
     */
    private var items: List<HotAuthorRankData> = mutableListOf()

    /**
     * Read at click time through the inner holders; a null listener makes both taps do nothing.
     */
    var listener: AuthorFollowListener ?= null

    interface AuthorFollowListener {
        fun onFollowAuthor(data: HotAuthorRankData)

        fun onUnfollowAuthor(data: HotAuthorRankData)
    }

    /**
     * 刷新数据
     */
    fun setItems(list: List<HotAuthorRankData>) {
        // Keeps at most the first three entries: five entries show positions 0 to 2, and shorter
        // lists are used whole.
        this.items = if (list.size >= 3) list.subList(0, 3) else list
        notifyDataSetChanged()
    }

    /**
     * 更新关注状态
     */
    fun updateFollowStatus(userId: String, followStatus: Boolean) {
        // Every matching author is updated and rebound on its own. The flag changes on the element
        // objects the caller passed in. An unknown user id changes nothing and triggers no
        // refresh.
        this.items.forEachIndexed { index, rankData ->
            if (rankData.authorUid == userId) {
                rankData.isFollowed = followStatus
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_follow_hot_author_rank, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the position so the holder can pick the rank medal.
        holder.bind(items[position], position)
    }

    override fun getItemCount() = items.size

    /**
     * Declared inner so the click handlers can reach the adapter's listener.
     */
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        private var viewCache: SparseArray<View>? = null

        private var rankData: HotAuthorRankData? = null

        /**
         * Runs after the viewCache and rankData initializers above it. If this block came first,
         * the later null initializer of viewCache would discard the views cached during
         * initClickListeners. Listeners are therefore set once per holder, not per bind.
         */
        init {
            initClickListeners()
        }

        fun bind(data: HotAuthorRankData, position: Int) {
            this.rankData = data
            // A missing author counts as not live.
            val isLiving = data.author?.isLiving() ?: false
            val vipResource = R.id.bva_avatar
            val bvaAvatar = findViewCached(vipResource) as BigVAvatar
            bvaAvatar.bind(
                avatar = data.author?.avatar,
                vipType = data.author?.vipType,
                living = isLiving,
                pendantUrl = data.author?.pendantImage
            )

            (findViewCached(vipResource) as BigVAvatar).setPulseEnabled(isLiving)

            val followResource = R.id.tv_nick_name
            findViewCached(followResource)?.let {
                (it as TextView).text = data.author?.nickname
            }

            val introduceResource = R.id.tv_certificate
            val certificateView = findViewCached(introduceResource) as TextView
            certificateView.text =  data.author?.vipCertification

            // The score is shown as its plain string form.
            findViewCached(R.id.tv_hot_value)?.let {
                (it as TextView).text = data.score.toString()
            }

            val rankIconRes = getRankIconRes(position)
            // setItems caps the list at three rows, so each bound position gets a medal; the hide
            // branch covers positions past 2.
            if (rankIconRes > 0) {
                findViewCached(R.id.iv_rank)?.let {
                    (it as ImageView).showView()
                    it.setBackgroundResource(rankIconRes)
                }
            } else {
                findViewCached(R.id.iv_rank)?.let {
                    it.hideView()
                }
            }

            // A null follow flag shows the unfollowed state.
            updateFollowButton(data.isFollowed ?: false)
        }

        private fun initClickListeners() {
            // A row tap hands the currently bound data to onFollowAuthor; before the first bind,
            // rankData is null and nothing is sent.
            itemView.setOnThrottleClickListener {
                listener?.let { l ->
                    rankData?.let{
                        l.onFollowAuthor(it)
                    }
                }
            }
            (findViewCached(R.id.tv_follow_status) as TextView).setOnThrottleClickListener {
                // Either state calls onUnfollowAuthor, which listeners handle as the follow toggle
                // (unfollow when followed, follow when not); onFollowAuthor is the row's open action.
                if (rankData?.isFollowed == true) {
                    listener?.let { l ->
                        rankData?.let{
                            l.onUnfollowAuthor(it)
                        }
                    }
                } else {
                    listener?.let { l ->
                        rankData?.let{
                            l.onUnfollowAuthor(it)
                        }
                    }
                }
            }
        }

        /**
         * 更换关注按钮显示状态
         */
        fun updateFollowButton(followStatus: Boolean) {
            // Sets text, color and background together in both branches, so a recycled holder
            // never keeps the other state's look.
            if (followStatus) {
                (findViewCached(R.id.tv_follow_status) as TextView).text = "已关注"
                (findViewCached(R.id.tv_follow_status) as TextView).setTextColor(
                    ContextCompat.getColor(
                        VisionApplication.getInstance(),
                        R.color.color_999999
                    )
                )
                (findViewCached(R.id.tv_follow_status) as TextView).setBackgroundResource(R.drawable.bg_status_follow)
            } else {
                (findViewCached(R.id.tv_follow_status) as TextView).text = "关注"
                (findViewCached(R.id.tv_follow_status) as TextView).setTextColor(
                    ContextCompat.getColor(
                        VisionApplication.getInstance(),
                        R.color.color_333333
                    )
                )
                (findViewCached(R.id.tv_follow_status) as TextView).setBackgroundResource(R.drawable.bg_status_unfollow)
            }
        }

        /**
         * 获取排名数字icon
         */
        private fun getRankIconRes(position: Int): Int {
            // Maps positions 0, 1 and 2 to their medal drawables and anything else to -1, which
            // bind treats as no medal.
            return when (position) {
                0 -> R.drawable.icon_rank1
                1 -> R.drawable.icon_rank2
                2 -> R.drawable.icon_rank3
                else -> -1
            }
        }

        /**
         * 用缓存的view
         * */
        fun findViewCached(viewId: Int): View? {
            // Lazy per-holder id-to-view cache; a lookup that returns null is not remembered and
            // repeats on the next call.
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var viewInTheCache: View? = viewCache!!.get(viewId)
            if (viewInTheCache == null) {
                viewInTheCache = containerView.findViewById(viewId)
                viewCache!!.put(viewId, viewInTheCache)
            }
            return viewInTheCache
        }
    }

}
