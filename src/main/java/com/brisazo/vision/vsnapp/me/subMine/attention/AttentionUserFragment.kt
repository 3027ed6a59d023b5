/*
 * Lists the users someone follows as Attention rows, on top of BaseAttentionFragment. A tap on the
 * follow button goes to the presenter's bindItem, and a tap on the row opens the followed user's
 * home screen. The removeItemAt and updateItemAt overrides and FollowAuthorEvent all change rows
 * the same way: they flip isFollowed in place and redraw just that row, so unfollowed users stay
 * listed and can be followed again.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Attention
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.follow.FollowAnchorActivity
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.adapter.AttentionAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragmentPresenter
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.widget.ProgressContent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttentionUserFragment : BaseAttentionFragment<Attention>() {

    /**
     * Marks the row unfollowed instead of removing it, and refreshItem then redraws only its
     * follow button and fans text.
     */
    override fun removeItemAt(position: Int) {
        adapter?.data?.get(position)?.let { attention ->
            attention.isFollowed = false
            adapter?.refreshItem(position)
        }
    }

    override fun createAdapter(recycleView: RecyclerView): BaseAdapter<Attention, out RecyclerView.ViewHolder> {
        val adapter = AttentionAdapter()
        adapter.setListener(object : AttentionAdapter.OnAttentionActionListener {
            override fun onItemClick(attention: Attention, position: Int) {
                // Clicks are ignored while the fragment has no activity.
                activity?.let {
                    presenter.bindItem(attention, position)
                    // The tracked flag is the negation of isFollowed as read after bindItem
                    // returns, with null counting as false, so a null value is tracked as true.
                    EventTracker.trackFollowUser("我的关注页", attention.user, !(attention.isFollowed
                            ?: false), "页面按钮")
                }
            }

            override fun onAvatarClick(attention: Attention) {
                activity?.let {
                    // A missing user id returns from onAvatarClick, so no screen is opened.
                    it.startActivity(AnchorHomeActivity.buildIntent(activity!!, attention.user?.userId
                            ?: return))
                }
            }

        })
        return adapter
    }

    /**
     * Counterpart of removeItemAt: it marks the row followed and redraws its follow state.
     */
    override fun updateItemAt(position: Int) {
        adapter?.data?.get(position)?.let {
            it.isFollowed = true
            adapter?.refreshItem(position)
        }
    }

    override fun createPresenter(): BaseAttentionFragmentPresenter<Attention> = AttentionFragmentPresenter(this)

    override fun initView() {
        super.initView()

        // Needs the view and activity to exist when initView runs, because the !! operators throw
        // otherwise.
        view!!.findViewById<TextView>(R.id.tv_go_follow).setOnClickListener {
            startActivity(FollowAnchorActivity.createIntent(activity!!))
            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("去关注")
                setTitle("我的关注页")
                track()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Every row whose user id matches is updated, so duplicate rows for one user stay in step.
        adapter?.data?.forEachIndexed { index, attention ->
            if (attention.user?.userId == event.userId) {
                adapter?.data?.get(index)?.let {
                    it.isFollowed = event.followed
                    // An unknown fans count stays unknown
                    it.fansCount = it.fansCount?.plus(if (event.followed) 1 else -1)
                    adapter?.refreshItem(index)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the progress_content widget widget_empty_my_attention as its empty view resource.
        view.findViewById<ProgressContent>(R.id.progress_content).setEmptyViewRes(R.layout.widget_empty_my_attention)
        // Follow changes made on other screens reach onFollowAuthorSuccess while the view exists.
        registerEventBus()
    }

    override fun onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so events stop before
        // the view goes away.
        unregisterEventBus()
        super.onDestroyView()
    }
}
