/*
 * Shows a horizontal-style list of author cards and turns card taps and follow-button taps into
 * calls on an AnchorChangeListener. Each ArticleHotAuthorHolder binds one AnchorInfo and reaches
 * back to the adapter through a weak reference to report clicks. The adapter owns a private
 * mutable copy of the anchors. Removal helpers delete entries from that copy on the RecyclerView's
 * thread via post, and call onRefresh once the list becomes empty. trackVisibleItems reports each
 * on-screen anchor once, using the AnchorInfo.isTrack flag.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.clickDebounced
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

/**
 * desc   : 专题作者Item
 */

class ArticleAuthorRvAdapter(
	val recyclerView: RecyclerView,
	private val homeTrackParams: HomeTrackParams
) : RecyclerView.Adapter<ArticleAuthorRvAdapter.ArticleHotAuthorHolder>() {

	private val logTag = "ArticleAuthorRvAdapter"

	/**
	 * Null until setAnchorChangeListener is called; every notification goes through a safe call,
	 * so events before then are dropped.
	 */
	private var callback: AnchorChangeListener? = null

	fun setAnchorChangeListener(listener: AnchorChangeListener?) {
		callback = listener
	}

	/**
	 * Replaced wholesale by setAnchors and shrunk in place by the removal helpers; indices match
	 * adapter positions.
	 */
	private var anchors: MutableList<AnchorInfo> = mutableListOf()

	class ArticleHotAuthorHolder(override val containerView: View, adapter: ArticleAuthorRvAdapter) :
		RecyclerView.ViewHolder(containerView), LayoutContainer {
		// If the adapter has been collected, the click handlers below do nothing.
		private val adapterRef = WeakReference(adapter)

		private val adapter: ArticleAuthorRvAdapter?
			get() = adapterRef.get()

		// Click handlers read this field when they fire, so a recycled holder reports the anchor
		// it was last bound to.
		private var anchor: AnchorInfo? = null

		// Created lazily on first lookup and kept for the holder's lifetime, since the holder's
		// view tree is inflated once.
		private var cachedViews: SparseArray<View>? = null

		private fun updateAttentionState(isFollowed: Boolean) {
			val text = if (isFollowed) "已关注" else "关注"
			itemView.findViewCached<TextView>(R.id.bt_attention_state).text = text
			itemView.findViewCached<TextView>(R.id.bt_attention_state).isSelected = isFollowed
		}

		@SuppressLint("SetTextI18n")
		fun bind(anchor: AnchorInfo) {
			this.anchor = anchor

			// The avatar's live flags are set only when the anchor has a live id that is non-null
			// and non-zero.
			val isLoad = anchor.liveInfo?.id != null && anchor.liveInfo?.id != 0
			itemView.findViewCached<BigVAvatar>(R.id.home_hot_head_img)
				.bind(anchor.avatar, anchor.vipType, isLoad, isLoad, anchor.pendantImage)
			itemView.findViewCached<TextView>(R.id.hot_author_name).text = anchor.nickname ?: "--"
			itemView.findViewCached<TextView>(R.id.hot_author_recommend_des).text =
				anchor.anchorDesc

			// With no fan count, the count view is hidden and the description gets two lines;
			// otherwise the count takes a line and the description is cut to one.
			if (anchor.fansCount == 0) {
				itemView.findViewCached<TextView>(R.id.tv_fans_count).gone()
				itemView.findViewCached<TextView>(R.id.hot_author_recommend_des).maxLines =
					2
			} else {
				val fansCountStr =
					if (anchor.isForeignAuthor()) {
						itemView.context.getString(
							R.string.home_recommend_anchor_fansClub,
							anchor.getFansClubCount().formatTenThousands()
						)
					} else {
						itemView.context.getString(
							R.string.home_recommend_anchor_fans,
							anchor.fansCount.formatTenThousands()
						)
					}
				itemView.findViewCached<TextView>(R.id.tv_fans_count).text = fansCountStr
				itemView.findViewCached<TextView>(R.id.tv_fans_count).visible()
				itemView.findViewCached<TextView>(R.id.hot_author_recommend_des).maxLines =
					1
			}

			updateAttentionState(anchor.isFollowed)

			// Listeners are re-set on every bind. The position is read at click time, not at bind
			// time.
			itemView.setOnClickListener {
				adapter?.notifyItemClick(this@ArticleHotAuthorHolder.anchor, adapterPosition)
			}

			// Repeated taps within 2000 ms are ignored, which stops double follow requests.
			itemView.findViewCached<TextView>(R.id.bt_attention_state).clickDebounced(2000L) {
				adapter?.notifyAttention(this@ArticleHotAuthorHolder.anchor)
			}
		}

		// 按 id 缓存查找到的 View
		private fun <T : View> View.findViewCached(id: Int): T {
			val cache = cachedViews ?: SparseArray<View>().also {
				cachedViews = it
			}
			var v = cache.get(id)
			if (v == null) {
				v = findViewById<View>(id)
				cache.put(id, v)
			}
			@Suppress("UNCHECKED_CAST")
			return v as T
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleHotAuthorHolder {
		LogUtil.log(logTag, "===onCreateViewHolder")
		val contentView = LayoutInflater.from(parent.context)
			.inflate(R.layout.article_hot_author_item, parent, false)
		return ArticleHotAuthorHolder(contentView, this)
	}

	override fun onBindViewHolder(holder: ArticleHotAuthorHolder, position: Int) {
		holder.bind(anchors[position])
		LogUtil.log(logTag, "===onBindViewHolder, position: $position")
	}

	override fun getItemCount(): Int {
		return anchors.size
	}

	fun setAnchors(list: List<AnchorInfo>) {
		// Copies the caller's list, so later removals do not touch it.
		anchors = list.toMutableList()
		notifyDataSetChanged()
	}

	private fun notifyAttention(anchor: AnchorInfo?) {
		// Follow-button taps are reported as onAnchorSelected; a null anchor is ignored.
		anchor?.let { callback?.onAnchorSelected(it) }
	}

	private fun notifyItemClick(anchor: AnchorInfo?, position: Int) {
		anchor?.let { callback?.onAnchorItemClick(it, position) }
	}

	private fun isVisibleToUser(view: View?, anchorInfo: AnchorInfo): Boolean {
		// True only for anchors not yet tracked whose view is bound and at least partly on screen;
		// a missing view holder counts as not visible.
		return !anchorInfo.isTrack && view?.getLocalVisibleRect(Rect()) ?: false
	}

	/**
	 * Setting isTrack before reporting means each AnchorInfo is reported at most once, even if
	 * this runs on every scroll.
	 */
	fun trackVisibleItems() {
		anchors.forEachIndexed { index, anchorInfo ->
			val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
			if (isVisibleToUser(viewHolder?.itemView, anchorInfo)) {
				anchorInfo.isTrack = true
				HomeTrackReporter
					.trackAnchorShown("专题页", homeTrackParams, anchorInfo)
			}
		}
	}

	fun removeFollowedAnchors(userData: UserFollowedAnchor) {
		val followedAnchors = userData.followedAnchors
		// Matching runs on a worker thread against a snapshot; only the removal itself is posted
		// back to the view.
		ThreadUtils.execute {
			val mutableList = mutableListOf<Int>()
			anchors.toList().forEachIndexed { index, anchorInfo ->
				val findIndex = followedAnchors.indexOfFirst { followAnchor ->
					followAnchor.followId == anchorInfo.userId
				}
				LogUtil.log(logTag, "===forEachIndexed, index: ${index}, findIndex: ${findIndex}")
				if (findIndex != -1) {
					mutableList.add(index)
				}
			}
			recyclerView.post {
				var removedCount = 0
				// Indices are ascending snapshot positions, so each earlier removal shifts the
				// later ones down. For [1, 3], 1 is removed first, then 3 becomes 2. Out-of-range
				// results are skipped.
				for (i in 0..mutableList.lastIndex) {
					val index = mutableList[i]
					val removeIndex = index - removedCount
					if (removeIndex > -1 && removeIndex < anchors.size) {
						LogUtil.log(logTag, "===removeAt, index: ${index}, removeIndex: ${removeIndex}")
						anchors.removeAt(removeIndex)
						removedCount++
						notifyItemRemoved(removeIndex)
						if (anchors.isEmpty()) {
							callback?.onRefresh()
						}
					}
				}
			}
		}
	}

	fun removeUserAnchor(userId: String, isFollowed: Boolean) {
		// Only a follow event removes the card; an unfollow leaves the list unchanged.
		if (!isFollowed) {
			return
		}
		anchors.toList().forEachIndexed { index, anchorInfo ->
			if (anchorInfo.userId == userId) {
				recyclerView.post {
					// The list may have shrunk or been replaced between posting and running, so
					// the anchor's position is looked up again before removing.
					val currentIndex = anchors.indexOfFirst { it.userId == userId }
					if (currentIndex != -1) {
						anchors.removeAt(currentIndex)
						notifyItemRemoved(currentIndex)
						if (anchors.isEmpty()) {
							callback?.onRefresh()
						}
					}
				}
				// Returns from removeUserAnchor after the first match, so at most one removal is
				// posted per call.
				return
			}
		}
	}
}
