/*
 * Drives a RecyclerView of followed users, with an optional recommended anchor pinned at index 0
 * and a trailing "more" entry. The items list mixes FollowAnchorInfo and other objects.
 * getItemViewType maps anchors to type 0, everything else to type 1, and the extra footer position
 * to type 2, and onCreateViewHolder builds the matching holder. recommendAnchor is kept outside
 * items so that setItems can put it back at the head after replacing the data. Every holder
 * forwards taps to the adapter's shared listener field and caches its view lookups in a
 * SparseArray.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.user.Attention
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer

class FollowVideoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at click time by every holder; while it is null, taps on rows and on the more entry do
     * nothing.
     */
    var listener: FollowListListener? = null

    //数据List
    private var items: MutableList<Any> = mutableListOf()

    /**
     * Kept apart from items so setItems can put it back at index 0; only removeRecommendAnchor
     * clears it.
     */
    private var recommendAnchor : FollowAnchorInfo ?= null// 推荐

    /**
     * Returns null for the footer position (index equal to items.size), and onBindViewHolder
     * relies on that.
     */
    private fun getItem(position: Int) = items.getOrNull(position)

    /**
     * Removes the first Attention whose user id matches and returns the remaining item count. That
     * count includes a prepended anchor but not the footer: with an anchor plus two users,
     * removing one returns 2. A miss still refreshes the list and returns the unchanged size.
     */
    fun removeAttention(userId: String): Int{
        val removeAttention = items.firstOrNull{
            it is Attention && it.user?.userId == userId
        }

        removeAttention?.apply {
            items.remove(this)
        }
        notifyDataSetChanged()

        return items.size
    }


    /**
     * The anchor is always stored, but it is inserted now only when rows already exist. On an
     * empty list it first appears at the next setItems call.
     */
    fun addRecommendAnchor(followAnchorInfo: FollowAnchorInfo){
        recommendAnchor = followAnchorInfo
        if (items.size > 0) {
            items.add(0,followAnchorInfo)
            notifyItemInserted(0)
        }
    }

    /**
     * Only checks index 0, the slot that addRecommendAnchor and setItems use; a different user id
     * or a non-anchor head leaves everything unchanged.
     */
    fun removeRecommendAnchor(userId: String){
        if (items.isEmpty()) return
        val value = items[0] as? FollowAnchorInfo
        if (value != null && userId == value.userId){
            items.remove(value)
            recommendAnchor = null

            notifyDataSetChanged()
        }
    }

    /**
     * Replaces all rows with the contents of list, then prepends the stored anchor, so callers
     * never need to include the anchor themselves.
     */
    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)

        recommendAnchor?.let {
            items.add(0, it)
        }
        notifyDataSetChanged()
    }

    /**
     * Position items.size is the footer (type 2). Otherwise FollowAnchorInfo rows are type 0 and
     * every other object is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == items.size) return 2    // 加载更多
        return if (getItem(position) is FollowAnchorInfo) 0 else 1
    }

    /**
     * Adds one slot for the footer only when there is data. For example, 3 items give a count of 4
     * with the footer at position 3, while an empty list shows nothing, not even the footer.
     */
    override fun getItemCount() = items.size.let {
        if (it>0) it + 1 else it
    }


    /**
     * Types 0 and 1 inflate the same row layout. RecyclerView pools holders per view type, so the
     * recommend label that RecommendFollowHolder shows is not carried into attention rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> RecommendFollowHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_follow_video_list_rv_item, parent, false
                ), this
            )
            1 -> FollowVideoListHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_follow_video_list_rv_item, parent, false
                ), this
            )
            else -> FollowMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_follow_video_list_more,parent,false),this)
        }
    }

    /**
     * A holder paired with an item of another type is left unbound; the footer binds without any
     * item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when{
            holder is FollowVideoListHolder && item is Attention -> holder.bind(item)
            holder is RecommendFollowHolder && item is FollowAnchorInfo -> holder.bind(item)
            holder is FollowMoreViewHolder -> holder.bind()
        }
    }

    /**
     * Row for one followed user; it remembers the bound Attention so clicks report whichever user
     * the recycled view shows now.
     */
    class FollowVideoListHolder(override val containerView: View,
    private val adapter: FollowVideoListAdapter) : RecyclerView.ViewHolder(containerView), View.OnClickListener,
        LayoutContainer {

        private var viewCache : SparseArray<View>?  = null

        private var attention: Attention? = null

        fun bind(userInfo: Attention) {
            attention = userInfo
            (findViewCached(R.id.follow_video_list_rv_user_name) as TextView).text = userInfo.user?.nickname
            // Counts as live only when the live info carries a non-zero id; a missing live info or
            // an id of 0 means not live.
            val isLiving = userInfo.liveInfo?.id?.takeIf { it != 0 } != null

            (findViewCached(R.id.follow_video_list_rv_user_adv) as BigVAvatar).bind(
                userInfo.user?.avatar,
                userInfo.user?.vipType,
                isLiving,
                pendantUrl = userInfo.user?.pendantImage
            )
            (findViewCached(R.id.follow_video_list_rv_user_adv) as BigVAvatar).setPulseEnabled(isLiving)
            // Each bind registers the same holder as the listener again; onClick reads the
            // attention field, so the callback follows the latest bind.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v == itemView) {
                // Before any bind, attention is null and the click returns without a callback, as
                // it also does when the adapter has no listener.
                attention?.also { adapter.listener?.onAttentionClick(it) } ?: run{
                    return
                }
            }
        }

        /*
        * 使用缓存view
        * */
        fun findViewCached(viewId: Int) : View? {
            // The cache is created on the first lookup. A view id missing from the layout stores
            // null, so that id is searched again on the next call.
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            return viewCache?.let {
                var viewInTheCache : View? = it.get(viewId)
                if (viewInTheCache == null) {
                    viewInTheCache = containerView.findViewById(viewId)
                    it.put(viewId,viewInTheCache)
                }
                viewInTheCache
            }
        }
    }

    /**
     * 推荐
     */
    class RecommendFollowHolder(override val containerView: View, private val adapter: FollowVideoListAdapter):
        RecyclerView.ViewHolder(containerView),View.OnClickListener,LayoutContainer{

        /**
         * Anchor from the latest bind, read by onClick to report the recommend tap.
         */
        private var anchor: FollowAnchorInfo? = null
        private var viewCache : SparseArray<View>?  = null

        fun bind(followAnchorInfo: FollowAnchorInfo) {
            // The recommend label uses a nullable cast and a safe call, so a layout without it is
            // tolerated; the other views are cast directly.
            anchor = followAnchorInfo

            (findViewCached(R.id.tv_recommend) as TextView?)?.showView()
            (findViewCached(R.id.follow_video_list_rv_user_name) as TextView).text = followAnchorInfo.nickname
            // The pulse follows the live state, while the avatar below is bound with vip type 0
            // and a not-live flag.
            val isLiving = followAnchorInfo.liveInfo?.isLiving()?:false

            (findViewCached(R.id.follow_video_list_rv_user_adv) as BigVAvatar).bind(
                followAnchorInfo.headPortrait,
                0,
                false
            )
            (findViewCached(R.id.follow_video_list_rv_user_adv) as BigVAvatar).setPulseEnabled(isLiving)

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v == itemView) {
                // Sends the bound anchor to onRecommendClick; nothing happens before the first
                // bind or without a listener.
                anchor?.also { adapter.listener?.onRecommendClick(it) } ?: run{
                    return
                }
            }
        }

        /**
         * Same lazy per-holder id-to-view cache as in FollowVideoListHolder.
         */
        fun findViewCached(viewId: Int) : View? {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            return viewCache?.let {
                var viewInTheCache : View? = it.get(viewId)
                if (viewInTheCache == null) {
                    viewInTheCache = containerView.findViewById(viewId)
                    it.put(viewId,viewInTheCache)
                }
                viewInTheCache
            }
        }
    }

    /**
     * 更多
     */
    class FollowMoreViewHolder(override val containerView: View, val adapter: FollowVideoListAdapter) : RecyclerView.ViewHolder(containerView),
        LayoutContainer{

        private var viewCache : SparseArray<View>? = null

        fun bind(){

            // Center-crops the add icon and rounds all corners by 20dp converted to pixels, with a
            // margin of 0.
            val options = MultiTransformation(CenterCrop(),
                RoundedCornersTransformation(
                    DensityUtils.dp2px(VisionApplication.getInstance().applicationContext,20f),0
                    , RoundedCornersTransformation.CornerType.ALL))

            // The cached icon view serves both as the GlideUtils.with argument and as the into
            // target.
            GlideUtils.with(findViewCached(R.id.icon_follow_more) as CircleImageView)
                .asBitmap()
                .load(R.drawable.icon_add_more)
                .transform(options)
                .into((findViewCached(R.id.icon_follow_more) as CircleImageView))


            // Registered again on each bind; the tap calls onMoreClick on whatever listener is set
            // at that moment.
            itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    adapter.listener?.onMoreClick()
                }
            })
        }

        /**
         * 用缓存的view
         * */
        fun findViewCached(viewId:Int) : View? {
            // Same lazy cache, written with !! because the field is set to a non-null value just
            // above.
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var viewInTheCache : View? = viewCache!!.get(viewId)
            if (viewInTheCache == null) {
                viewInTheCache = containerView.findViewById(viewId)
                viewCache!!.put(viewId,viewInTheCache)
            }
            return viewInTheCache
        }
    }
}
