/*
 * Binds an album card in the video list and reports clicks and exposure back to the owning
 * adapter. bind stores the album, and the later click, visibility and position callbacks read it;
 * before the first bind they do nothing. The adapter is held through a weak reference, so every
 * call must tolerate it being gone.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setDelayClickListener
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

class TeachViewHolder(override val containerView: View, adapter: BaseVideoAdapter) :
    RecyclerView.ViewHolder(containerView), LayoutContainer, ItemVisibilityHolder,
    View.OnClickListener {
    private val adapterRef = WeakReference(adapter)
    private var albumInfo: AlbumDetailInfo? = null
    override fun onClick(v: View?) {
        if (v == itemView) {
            dispatchItemClick()
        }
    }

    private fun dispatchItemClick() {
        val adapter = getAdapter()
        adapter?.resetPlayManager()
        // The player is reset first. The video passed on is the list item one row above this card:
        // a card at adapter position 5 sends the video at index 4.
        val position = adapterPosition - 1
        val video = adapter?.getVideoAt(position)
        adapter?.getListener()?.onAlbumClick(albumInfo, video)
    }

    private fun getAdapter(): BaseVideoAdapter? {
        return adapterRef.get()
    }

    /**
     * True only for a bound album whose isTrackShown flag is false. An unbound holder reports
     * false.
     */
    override fun isItemVisible(): Boolean {
        return albumInfo?.isTrackShown?.not() ?: false
    }

    fun bind(albumDetailInfo: AlbumDetailInfo, position: Int) {
        albumInfo = albumDetailInfo
        val context = containerView.context
        val cornerRadius = context.dp2px(3F)
        val multi = MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
        )
        val defaultOptions = GlideApp.with(context).load(R.drawable.global_place_video_vertical).transform(multi)
        // The bundled placeholder, with the same center crop and 3dp rounded corners, shows as the
        // thumbnail until the cover loads.
        GlideApp.with(context).load(albumDetailInfo.albumCover).thumbnail(defaultOptions).transform(multi).into(
            (containerView.findViewById<View>(R.id.teach_img) as ImageView)
        )
        (containerView.findViewById<View>(R.id.teach_name) as TextView).text = albumDetailInfo.name
        (containerView.findViewById<View>(R.id.teach_des) as TextView).text =
            albumDetailInfo.description
        (containerView.findViewById<View>(R.id.num_video) as TextView).text =
            "${albumDetailInfo.videoCount}"
        (containerView.findViewById<View>(R.id.num_sub) as TextView).text =
            albumDetailInfo.followCount.toString()
        // Sends item clicks to onClick, which ignores every view except itemView.
        itemView.setDelayClickListener(300, this)
    }

    override fun onHidden() {
        // Clearing the flag lets isItemVisible report this album again the next time it is
        // checked.
        albumInfo?.apply { isTrackShown = false }
    }


    override fun setPosition(position: Int?) {
        // The position argument is ignored, and the bound album is handed to the adapter's
        // onAlbumClick.
        albumInfo?.run {
            getAdapter()?.onAlbumClick(this)
        }
    }


}
