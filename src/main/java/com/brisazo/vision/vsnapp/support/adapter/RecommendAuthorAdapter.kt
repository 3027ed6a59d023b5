/*
 * Shows a list of recommended authors, each row with a name, a reason, fan and content counts, an
 * avatar and a follow button. Clicking a row opens the author's home page, records a tracking
 * event and invokes the shared callback. Clicking follow calls SocialActions.followUser and, on
 * success, posts a FollowAuthorEvent. Each view holder registers with FollowLikeEventHub when it
 * is created, so follow changes reported there repaint the matching row.
 */
package com.brisazo.vision.vsnapp.support.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.advertise.RecommendAuthor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.support.helper.FollowLikeEventHub
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.utils.SocialActions

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_recommend_author.*

import org.greenrobot.eventbus.EventBus

/**
 * setTrackParams only affects holders created after the call, because onCreateViewHolder passes
 * the current map into each new holder.
 */
class RecommendAuthorAdapter(
        private val statusHelper: FollowLikeEventHub,
        private val pageName: String,
        private var trackParams: HashMap<String, Any>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var recommendations: List<RecommendAuthor> = emptyList()
    /**
     * Like trackParams, this is copied into holders only in onCreateViewHolder, so it must be set
     * before rows are created to reach them.
     */
    private var callback: (()->Unit)? = null

    fun setRecommendations(value: List<RecommendAuthor>) {
        recommendations = value
        // Replaces the list reference and redraws everything; no finer-grained change is reported.
        notifyDataSetChanged()
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    fun setTrackParams(params : HashMap<String, Any>?) {
        trackParams = params
    }

    override fun getItemCount(): Int {
        return recommendations.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RecommendAuthorViewHolder)?.also {
            // The last row passes true so that its divider line is hidden.
            it.bind(recommendations[position], position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_recommend_author)
        val authorViewHolder = RecommendAuthorViewHolder(view, pageName, trackParams)
        // Registration happens once per created holder, not once per bind. The holder then
        // compares each event against whichever author it currently shows.
        statusHelper.addFollowAuthorListener(authorViewHolder)
        authorViewHolder.callback = callback
        return authorViewHolder
    }

    class RecommendAuthorViewHolder(override val containerView: View,
                                    private val pageName: String,
                                    private val trackParams: HashMap<String, Any>?) : RecyclerView.ViewHolder(containerView)
            , LayoutContainer, FollowLikeEventHub.FollowAuthorListener {

        /**
         * Stays null until the first bind; clicks made before that do nothing.
         */
        private var author: RecommendAuthor? = null
        var callback: (() -> Unit)? = null

        init {
            itemView.setDebouncedClick {
                    author?.also {
                        // Requires a non-null authorUid, because the !! throws otherwise.
                        itemView.context.startActivity(AnchorHomeActivity.buildIntent(itemView.context, it.authorUid!!))

                        val map = hashMapOf<String, Any?>(
                            "from" to pageName,
                            "authorUserId" to it.authorUid,
                            "authorname" to it.nickname
                        )
                        // The caller's trackParams are added after the base keys, so they
                        // overwrite from, authorUserId or authorname when they share a key.
                        trackParams?.also { map.putAll(it) }
                        TrackHelper.trackNativeAppClick(pageName,
                            "点击进入播主主页", map)
                        // The callback runs only after the activity has been started and the click
                        // has been tracked.
                        callback?.invoke()
                    }
            }

            tv_attention.setDebouncedClick {
                author?.also { state ->
                    if (state.isFollowed == true) return@setDebouncedClick
                    val attach = state.isFollowed != true
                    SocialActions.followUser(state.authorUid
                            ?: "", attach, onSuccess = {
                        if (attach) {
                            // Runs only when the request succeeds. It then marks this holder's
                            // author object as followed and posts FollowAuthorEvent on the default
                            // EventBus.
                            AppToast.showToast("关注成功")
                        } else {
                            AppToast.showToast("取消关注")
                        }
                        state.isFollowed = true
                        EventBus.getDefault().post(FollowAuthorEvent(attach, state.authorUid
                                ?: ""))
                    })
                    // Tracking is sent as soon as the request starts, whatever its outcome.
                    val map = hashMapOf<String, Any?>(
                        "from" to pageName,
                        "authorUserId" to state.authorUid,
                        "authorname" to state.nickname
                    )
                    trackParams?.also { map.putAll(it) }
                    TrackHelper.trackNativeAppClick(pageName,
                        "点击关注播主", map)
                }
            }
        }

        private fun refreshFollowState() {
            // A null isFollowed counts as not followed. The selected state and the label are both
            // driven by this value.
            val isFollowed = author?.isFollowed ?: false
            tv_attention.isSelected = isFollowed
            tv_attention.text = if (isFollowed) "已关注" else "关注"
        }

        @SuppressLint("SetTextI18n")
        fun bind(data: RecommendAuthor, isLast: Boolean) {
            this.author = data
            tv_name.text = data.nickname
            tv_desc.text = data.reason
            tv_fans.text = "${data.fansCount?.formatCountCapped()}粉丝  ${data.contentCount?.formatCountCapped()}内容"
            iv_head.bind(data.avatar, data.vipType, false, pendantUrl = data.pendantImage)
            // The divider is hidden only on the row bound with isLast true.
            line.setVisible(!isLast)
            refreshFollowState()
        }

        override fun onFollowAuthorChanged(isFollowed: Boolean, userId: String) {
            // Events are matched by authorUid, and events for other users are ignored. This check
            // is needed because a recycled holder may now show a different author.
            if (author?.authorUid == userId){
                // Updates the shared RecommendAuthor object itself, so the list entry keeps the
                // new state when the row is bound again.
                author!!.isFollowed = isFollowed
                refreshFollowState()
            }
        }
    }
}
