/*
 * Binds one row of a famous-teacher ranking list: the rank icon, the avatar with its live pulse,
 * the name, the brief and a follow button. It keeps the follow button in step with
 * FollowAuthorEvent broadcasts. A tap on the row opens the author's home page. A tap on the button
 * asks SocialActions to flip the follow state and logs a click event. The tap itself never changes
 * the button; only onFollowEvent does, after the event posted from the follow callback arrives
 * with a matching userId. Event-bus registration goes through EventSubscriberHelper from the
 * EventSubscriber callbacks, and onFollowEvent unregisters the holder once its activity is missing
 * or destroyed.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.TeacherRank
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.ktx.getActivity
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.ItemFamousTeacherRankBinding
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.RankIcons
import com.brisazo.vision.vsnapp.utils.SocialActions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamousTeacherRankItemHolder(
    itemView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams,
    private val trackEnabled: Boolean
) : RecyclerView.ViewHolder(itemView), EventSubscriber {

    /**
     * Holds the row that is currently bound. It stays null until bindTeacherRank runs, so both
     * click handlers do nothing before the first bind.
     */
    private var teacherRank: TeacherRank? = null
    private val binding = ItemFamousTeacherRankBinding.bind(itemView)

    init {
        // Both listeners read teacherRank when the click happens, not when they are set, so after
        // recycling they act on the newly bound author.
        itemView.setOnDelayClickListenerLambda {
            teacherRank?.author?.let {
                itemView.getActivity()?.run { gotoAnchorHome(this, it.userId) }
            }
        }

        binding.followerText.setOnDelayClickListenerLambda {
            teacherRank?.author?.apply {
                // Passes the opposite of the current flag as the wanted state. For example,
                // isFollowed false asks to follow.
                followAuthor(this, !isFollowed)
                trackFollow(this)
            }
        }
    }

    private fun trackFollow(author: RoomAuthor) {
        // buildHomeTrackMap may return null. An empty map is used in that case, so authorUserId is
        // still sent. The event is logged on every tap, whatever the follow request's outcome.
        val trackParams = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        trackParams["authorUserId"] = author.userId
        TrackHelper.trackNativeAppClick(pageName, "点击关注", trackParams)
    }

    fun bindTeacherRank(teacherRank: TeacherRank) {
        this.teacherRank = teacherRank
        // With a null author nothing below runs, so the views keep whatever a previous bind left
        // in them.
        teacherRank.author?.run {
            // The icon comes from the row's adapterPosition, not from TeacherRank, so it follows
            // list order. If there is no entry, the icon is cleared.
            val rankIconResId = RankIcons.teacherRankIcons[adapterPosition]
            rankIconResId?.run { binding.rankIcon.setImageResource(rankIconResId) }
                ?: binding.rankIcon.setImageDrawable(null)
            binding.avatar.bind(avatar, vipType, teacherRank.isLiving())
            binding.avatar.setPulseEnabled(teacherRank.isLiving())
            binding.nameText.text = nickname
            binding.tvDesc.text = brief
            refreshFollowState()
        }
    }

    private fun refreshFollowState() {
        teacherRank?.author?.run {
            val followed = isFollowed
            val text = if (followed) "已关注" else "关注"
            binding.followerText.text = text
            binding.followerText.isSelected = followed
        }
    }

    override fun onPageRefresh() {
        EventSubscriber.EventSubscriberHelper.register5(this)
    }

    override fun onPageHidden() {
        EventSubscriber.EventSubscriberHelper.invokeRefresh(this)
    }

    override fun onPageShown() {
        EventSubscriber.EventSubscriberHelper.invokePosted(this)
    }

    override fun onEventPosted() {
        EventSubscriber.EventSubscriberHelper.unregister5(this)
    }

    private fun followAuthor(author: RoomAuthor, isFollowed: Boolean) {
        // userId!! throws if the author has no id. The lambda posts FollowAuthorEvent with the
        // wanted state, and that event is what updates this holder and any other holder showing
        // the same author.
        SocialActions.followUser(
            author.userId!!,
            isFollowed,
            {
                if (isFollowed) {
                    AppToast.showToast("关注成功")
                } else {
                    AppToast.showToast("取消关注")
                }
                EventBus.getDefault().post(FollowAuthorEvent(isFollowed, author.userId ?: ""))
                FollowNotifier.handleNotificationState(
                    isFollowed,
                    pageName,
                    homeTrackParams.subjectId,
                    trackEnabled
                )
            }
        )
    }

    /**
     * 关注状态变化时 刷新 关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowAuthorEvent) {
        val activity = itemView.getActivity()
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        if (teacherRank?.author?.userId == event.userId) {
            // Writes into the bound TeacherRank's author, so the new state is still shown if the
            // same object is bound again.
            teacherRank?.author?.isFollowed = event.followed
            refreshFollowState()
        }
    }
}
