/*
 * Binds one fans club member row from a FansClubUser. It shows a rank badge and an avatar sized by
 * rank, the nickname, a fans badge named by the adapter's keyword, and fan points.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.FansClubUser
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_fans_member.*

class FansMembersViewHolder(
    override val containerView: View,
    private val adapter: FansMembersAdapter
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    // Ranks found in rankIcons get the 44dp avatar with an 18dp VIP mark; other ranks and missing
    // ranks use 32dp and 13dp.
    private val avatarSizeLarge = DensityUtils.dpToPx(containerView.context, 44f)
    private val avatarSizeSmall = DensityUtils.dpToPx(containerView.context, 32f)

    private val vipSizeLarge = DensityUtils.dpToPx(containerView.context, 18f)
    private val vipSizeSmall = DensityUtils.dpToPx(containerView.context, 13f)

    fun bindUser(item: FansClubUser) {
        // The first let turns the rank into an (avatar size, VIP size) pair, and the second
        // applies it to user_avatar. For example, rank 2 gets an icon background, empty text and
        // the large sizes; rank 7 gets no background, the text "7" and the small sizes; a null
        // rank hides the rank view.
        val userAvatar = iv_rank.let {
            val rank: Int? = item.rank
            if (null == rank) {
                it.hide()
                avatarSizeSmall to vipSizeSmall
            } else {
                it.show()

                // 前三名显示图标，其余显示名次数字
                val iconId: Int? = rankIcons[rank]
                if (null != iconId) {
                    it.setBackgroundResource(iconId)
                    it.text = ""
                    avatarSizeLarge to vipSizeLarge
                } else {
                    it.background = null
                    it.text = rank.toString()
                    avatarSizeSmall to vipSizeSmall
                }
            }

        }.let {
            user_avatar.apply {
                setAvatarSize(it.first)
                setVipSize(it.second)
            }
        }

        //头像
        userAvatar.bind(
            item.avatar,
            item.vipType,
            false,
            pendantUrl = item.pendantImage
        )

        //昵称
        tv_nickname.text = item.nickname?.substringWithEllipsis(0, 8)

        //粉丝勋章
        fans_tag.bindFans(
            name = adapter.getKeyword(),
            level = item.fansClubLevel ?: 0
        )

        //粉丝积分
        tv_point.text = item.fansPoint.toString()
    }

}
