/*
 * Lists the labels (tags) the user follows and wires each row's actions to navigation, the
 * presenter and analytics. A label tap opens the tag's home screen, and a follow tap hands the
 * label and its row index to the presenter. When the follow state changes, updateItemAt and
 * removeItemAt set the item's isFollowed flag and redraw only that row.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.user.AttentionLabel
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.adapter.AttentionLabelAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragmentPresenter
import com.brisazo.vision.vsnapp.tag.TagHomeActivity

class AttentionLabelFragment : BaseAttentionFragment<AttentionLabel>() {
    override fun createAdapter(recycleView: RecyclerView): BaseAdapter<AttentionLabel, *> {
        return AttentionLabelAdapter().also {
            it.setOnLabelActionListener(object : AttentionLabelAdapter.OnLabelActionListener {
                override fun onLabelClick(attentionLabel: AttentionLabel) {
                    // Throws if the fragment is detached when a label is tapped.
                    val activity = activity!!
                    // Labels without a tag or tag id do nothing on tap.
                    val tagId = attentionLabel.tag?.tagId ?: return
                    activity.startActivity(TagHomeActivity.createIntent(activity, tagId))
                }

                override fun onFollowClick(attentionLabel: AttentionLabel, position: Int) {
                    // When the fragment is detached, no request is sent and no event is tracked.
                    activity ?: return
                    presenter.bindItem(attentionLabel, position)
                    // The event is tracked as soon as the request is sent, not after the server
                    // replies.
                    SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                        setEventName("点击关注标签")
                        setTitle("我的关注页")
                        put("followresult", "否")
                        put("followtype", "页面按钮")
                        put("tagid", attentionLabel.tagId)
                    }.track()
                }

            })
        }
    }

    override fun updateItemAt(position: Int) {
        adapter?.data?.get(position)?.let {
            it.isFollowed = true
            adapter?.refreshItem(position)
        }
    }

    /**
     * The item stays in the list and is only marked as not followed.
     */
    override fun removeItemAt(position: Int) {
        adapter?.data?.get(position)?.let {
            it.isFollowed = false
            adapter?.refreshItem(position)
        }
    }

    override fun createPresenter(): BaseAttentionFragmentPresenter<AttentionLabel> {
        return AttentionLabelPresenter(this)
    }
}
