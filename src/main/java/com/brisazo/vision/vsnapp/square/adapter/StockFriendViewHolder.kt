/*
 * Binds one StockUser to a row with an avatar and a name. Tapping the row opens that user's anchor
 * home page and records a click event for tracking.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.square.StockUser
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_stock_friend.*

@NBSInstrumented
internal class StockFriendViewHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {

    // Kept from the last bind so that onClick acts on the user currently shown.
    private var stockUser: StockUser? = null

    fun bindStockUser(stockUser: StockUser, position: Int) {
        this.stockUser = stockUser

        // Live users get a pulsing avatar. When the user is null, the avatar is hidden but keeps
        // its space and the name is cleared. A listener set by an earlier bind stays attached, but
        // openAuthorHome then does nothing.
        stockUser.user?.let { user ->
            bva_author_avatar.visibility = View.VISIBLE
            bva_author_avatar.bind(
                user.avatar,
                user.vipType,
                user.isLiving,
                pulse = user.isLiving
            )
            tv_author_name.text = user.fixedNickname
            itemView.setOnClickListener(this)
        } ?: run {
            bva_author_avatar.visibility = View.INVISIBLE
            tv_author_name.text = null
        }
    }

    /**
     * 用户点击即跳转个人主页
     */
    override fun onClick(v: View?) {
        if (v == itemView) {
            openAuthorHome()
        }
    }

    private fun openAuthorHome() {
        stockUser?.user?.let { author ->
            val activity = itemView.context as? Activity ?: return
            // A context that is not an Activity skips both navigation and tracking. A null userId
            // is passed as an empty string.
            activity.startActivity(AnchorHomeActivity.buildIntent(activity, author.userId ?: ""))
            TrackHelper.trackNativeAppClick("广场", "点击热议红人", hashMapOf("authorUserId" to author.userId))
        }

    }
}
