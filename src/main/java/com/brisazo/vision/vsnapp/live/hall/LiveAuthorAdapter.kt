/*
 * Binds a list of live anchors to avatar rows. The adapter holds the list and a click callback,
 * and creates one LiveAvatarViewHolder per row from item_live_avatar. On each bind it hands the
 * anchor to the holder and wires the avatar's click to report that holder's current anchor. The
 * holder picks one of three looks per anchor (living, recommended, neither) and then fills the
 * name and avatar image. Assigning a new list redraws every row.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.wrapText
import com.brisazo.vision.vsnapp.support.widget.BreathingView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.extensions.LayoutContainer

class LiveAuthorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: ((anchor: NLiveAnchor) -> Unit)? = null
    /**
     * Only reassignment calls notifyDataSetChanged; adding to or removing from the current list in
     * place is not announced by this setter.
     */
    var anchors: MutableList<NLiveAnchor> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return anchors.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? LiveAvatarViewHolder)?.let { viewHolder ->
            viewHolder.bind(anchors[position])
            // The listener is replaced on every bind and reads viewHolder.anchor only when tapped,
            // so a recycled row reports the anchor it shows now; a null anchor produces no
            // callback.
            viewHolder.containerView.findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener {
                viewHolder.anchor?.let { anchor ->
                    onItemClickListener?.invoke(anchor)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LiveAvatarViewHolder(
                parent.inflateLayout(R.layout.item_live_avatar)
        )
    }

    class LiveAvatarViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        var anchor: NLiveAnchor? = null

        /**
         * Pixel values of 45dp and 11dp, computed once per holder and used only as arguments to
         * wrapText in bind.
         */
        private val avatarSize = DensityUtils.dpToPx(VisionApplication.getInstance(), 45f)
        private val nameWidth = DensityUtils.dpToPx(VisionApplication.getInstance(), 11f)

        // Status text from the freshly inflated layout, restored for living rows.
        private val livingStatusText: CharSequence = containerView.findViewById<TextView>(R.id.tv_status).text

        //缓存用户名供item直接加载使用
        private val nicknameCache = mutableMapOf<String, String>()

        /**
         * Exactly one branch applies: isLiving() wins over isRecommend, and a null isRecommend
         * counts as not recommended. Every branch sets the status container's visibility, the
         * breathing view and the avatar background, so none of these carries over from the row's
         * previous anchor.
         */
        fun bind(data: NLiveAnchor) {
            anchor = data
            if (data.isLiving()) {
                containerView.findViewById<ConstraintLayout>(R.id.ll_status_container).setVisible(true)
                containerView.findViewById<TextView>(R.id.tv_status).text = livingStatusText
                containerView.findViewById<BreathingView>(R.id.breath).apply {
                    setVisible(true)
                    startBreathing()
                }
                containerView.findViewById<CircleImageView>(R.id.iv_avatar).setBackgroundResource(R.drawable.bg_avatar_living)
            } else if (data.isRecommend == true) {
                containerView.findViewById<ConstraintLayout>(R.id.ll_status_container).setVisible(true)
                containerView.findViewById<BreathingView>(R.id.breath).apply {
                    setVisible(false)
                    // This branch sets the recommend text; a living row restores its layout's
                    // text.
                    containerView.findViewById<TextView>(R.id.tv_status).text = "推荐"
                    stopBreathing()
                }
                // Recommended rows reuse the living background; only the last branch uses the
                // playback one.
                containerView.findViewById<CircleImageView>(R.id.iv_avatar).setBackgroundResource(R.drawable.bg_avatar_living)
            } else {
                containerView.findViewById<ConstraintLayout>(R.id.ll_status_container).setVisible(false)
                containerView.findViewById<BreathingView>(R.id.breath).apply {
                    setVisible(false)
                    stopBreathing()
                }
                containerView.findViewById<CircleImageView>(R.id.iv_avatar).setBackgroundResource(R.drawable.bg_avatar_playback)
            }
            // The key is the raw nickname, or the empty string when user or nickname is null, so
            // wrapText runs once per distinct name in this holder; each holder keeps its own map.
            var nickname = nicknameCache.getOrPut(data.user?.nickname
                    ?: "") { wrapText(data.user?.nickname ?: "", nameWidth.toFloat(), avatarSize, 1) }
            // A non-blank result that differs from the full nickname gets an ellipsis appended; a
            // result equal to the nickname, or a blank one, is shown unchanged.
            if (nickname.isNotBlank() && nickname != data.user?.nickname) nickname += "..."
            containerView.findViewById<TextView>(R.id.tv_name).text = nickname
            containerView.findViewById<CircleImageView>(R.id.iv_avatar).let {
                // The avatar URL is loaded circle-cropped, with the default head image as
                // placeholder.
                GlideUtils.with(it).load(data.user?.avatar)
                        .placeholder(R.mipmap.iv_default_head)
                        .circleCrop().into(it)
            }
        }
    }
}
