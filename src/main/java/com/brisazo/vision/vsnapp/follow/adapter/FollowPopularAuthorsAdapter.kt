package com.brisazo.vision.vsnapp.follow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setThrottledClickAction
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_follow_popular_anchor.*

class FollowPopularAuthorsAdapter : AttachStateRecyclerViewAdapter<FollowPopularAuthorsAdapter.PopularAuthorsViewHolder>() {

    // Callbacks for the four interactions on a popular-author card; the host decides what follow,
    // avatar and content clicks do.
    interface AuthorActionListener {
        fun onFollowClick(anchorInfo: FollowAnchorInfo)
        fun onAvatarClick(anchorInfo: FollowAnchorInfo)
        fun onAuthorVideoClick(anchorInfo: FollowAnchorInfo, video: ShortVideo)
        fun onAuthorArticleClick(anchorInfo: FollowAnchorInfo, article: Article)
    }

    private var actionListener: AuthorActionListener? = null
    private var authors = ArrayList<FollowAnchorInfo>()

    override fun getItemCount() = authors.size

    override fun onBindViewHolder(holder: PopularAuthorsViewHolder, position: Int) {
        holder.bind(authors[position])
        // The listener is reassigned on every bind so a recycled holder never keeps a stale
        // listener.
        holder.actionListener = actionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularAuthorsViewHolder {
        val lif = LayoutInflater.from(parent.context)
        return PopularAuthorsViewHolder(lif.inflate(R.layout.item_follow_popular_anchor, parent, false))
    }

    fun setAuthors(data: ArrayList<FollowAnchorInfo>) {
        // The list passed in is kept by reference, so later appends also change the caller's list.
        this.authors = data
        notifyDataSetChanged()
    }

    fun appendAuthors(data: ArrayList<FollowAnchorInfo>) {
        this.authors.addAll(data)
        notifyDataSetChanged()
    }

    fun setActionListener(listener: AuthorActionListener?) {
        this.actionListener = listener
    }

    // An author counts as followed only if an attention entry has a matching followId. Each
    // author's visible card is refreshed along the way.
    fun syncFollowState(userData: UserFollowedAnchor) {
        val attentions = userData.followedAnchors
        authors.forEach { author ->
            val findAttention = attentions.firstOrNull { it.followId == author.userId }
            author.isFollowed = findAttention != null
            // An author with a null userId is looked up as an empty id.
            updateFollowState(author.userId ?: "", author.isFollowed)
        }
    }

    // Updates every author with this id in the data, then patches any cards currently laid out so
    // the icon changes without a full rebind.
    fun updateFollowState(id: String, isFollowed: Boolean) {
        authors.forEach {
            if (it.userId == id) {
                it.isFollowed = isFollowed
            }
        }
        val list = getRecyclerView()
        if (list != null) {
            list.layoutManager?.let { layoutManager ->
                val itemCount = layoutManager.itemCount
                // findViewByPosition returns null for positions that are not laid out, so only
                // on-screen cards are patched.
                for (i in 0 until itemCount) {
                    val view = list.layoutManager?.findViewByPosition(i)
                    if (view != null) {
                        val viewHolder = list.findContainingViewHolder(view) as? PopularAuthorsViewHolder
                        if (viewHolder?.anchorInfo?.userId == id) {
                            viewHolder.anchorInfo?.isFollowed = isFollowed
                            viewHolder.updateFollowIcon(isFollowed)
                        }
                    }
                }
            }
        }
    }

    class PopularAuthorsViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer, ContentClickListener {

        var anchorInfo: FollowAnchorInfo? = null
            private set
        var actionListener: AuthorActionListener? = null

        private var videoAdapter: FollowAuthorsVideoAdapter? = null

        private fun setupVideoList() {
            // The inner list is set up only once per holder; without this check, each rebind would
            // stack another decoration.
            if (videoAdapter != null) return
            val adapter = FollowAuthorsVideoAdapter()
            videoAdapter = adapter
            adapter.listener = this
            anchor_video_rv.adapter = adapter
            anchor_video_rv.addItemDecoration(FollowAuthorsDecoration())
            anchor_video_rv.layoutManager = LinearLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)
        }

        private fun bindVideos(list: List<IVideoItem>?) {
            // An empty or missing video list hides the inner list and exits before any adapter is
            // created or replaced, so a recycled holder shows none of the previous author's items.
            if (list == null || list.isEmpty()) {
                anchor_video_rv.visibility = View.GONE
                return
            }
            anchor_video_rv.show()
            setupVideoList()
            videoAdapter?.replaceItems(list)
        }

        fun bind(info: FollowAnchorInfo) {
            anchorInfo = info
            follow_user_name.text = info.name
            anchor_des.text = info.description
            val isLiving = info.isLiving()
            val avatar = follow_user_adv
            avatar.bind(info.headPortrait, info.vipType, isLiving, isLiving, info.pendantImage)

            // Click actions capture the info for this bind and are replaced on every rebind, so a
            // recycled card acts on its current author.
            bt_attention_state.setThrottledClickAction {
                actionListener?.onFollowClick(info)
            }
            follow_user_adv.setThrottledClickAction {
                actionListener?.onAvatarClick(info)
            }
            updateFollowIcon(info.isFollowed)

            bindVideos(info.data)
        }

        fun updateFollowIcon(isFollowed: Boolean) {
            // The selected state follows the icon so that state-based styling agrees with it.
            bt_attention_state.setImageResource(if (isFollowed) R.drawable.icon_followed else R.drawable.icon_following)
            bt_attention_state.isSelected = isFollowed
        }

        override fun onShortVideoClick(shortVideo: ShortVideo?) {
            val video = shortVideo ?: return
            // This is reached only after bind has set anchorInfo, which is what the non-null
            // assertion relies on.
            actionListener?.onAuthorVideoClick(anchorInfo!!, video)
        }

        override fun onArticleClick(article: Article?) {
            if (article == null) return
            actionListener?.onAuthorArticleClick(anchorInfo!!, article)
        }

    }

}
