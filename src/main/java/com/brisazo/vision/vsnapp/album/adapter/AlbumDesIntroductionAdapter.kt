/*
 * Shows album images in a RecyclerView, one image per row. setUrls replaces the backing list and
 * refreshes the whole adapter. onCreateViewHolder inflates each row, and onBindViewHolder hands
 * the AlbumUrl at that position to the row's holder. The holder loads that URL into the row's
 * ImageView, showing a placeholder drawable until the image arrives. Each holder keeps its own
 * cache of child views it has looked up by id.
 */
package com.brisazo.vision.vsnapp.album.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumUrl
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class AlbumDesIntroductionAdapter() :
    RecyclerView.Adapter<AlbumDesIntroductionAdapter.AlbumDesIntroductionHolder>() {
    /**
     * This is the only data source; getItemCount reports its size, and only setUrls changes it.
     */
    private val albumUrls: MutableList<AlbumUrl> = mutableListOf()


    override fun onBindViewHolder(holder: AlbumDesIntroductionHolder, position: Int) {
        holder.loadImage(albumUrls[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AlbumDesIntroductionHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_album_des_course_iv, parent, false)
        return AlbumDesIntroductionHolder(view)
    }

    fun setUrls(list: List<AlbumUrl>?) {
        // A null or empty list is ignored: the earlier images stay and no refresh is sent, so this
        // method cannot clear the adapter.
        if (list.isNullOrEmpty()) {
            return
        }
        albumUrls.clear()
        albumUrls.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return albumUrls.size
    }

    class AlbumDesIntroductionHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        private var viewCache: SparseArray<View>? = null

        /**
         * The ImageView is found through findViewCached, so after the first bind of a row each
         * later bind reuses the cached view.
         */
        fun loadImage(url: AlbumUrl) {
            GlideUtils.with(containerView.context).load(url.url).placeholder(R.drawable.global_place_video_horizontal)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .into(findViewCached<ImageView>(R.id.album_des_intro_iv))
        }

        /**
         * Looks up a child view of the container by id, caching the result.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findViewCached(id: Int): T {
            // The cache is created on the first lookup and lives as long as the holder.
            val cache = viewCache ?: SparseArray<View>().also { viewCache = it }
            var view = cache.get(id)
            // A null entry reads as a miss, so an id that findViewById did not find is looked up
            // again on the next call.
            if (view == null) {
                view = containerView.findViewById(id)
                cache.put(id, view)
            }
            return view as T
        }
    }

}
