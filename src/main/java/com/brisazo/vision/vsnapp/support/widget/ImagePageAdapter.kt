/*
 * Pager adapter for image previews. It copies a list of ImagePayload, inflates one preview page
 * per position, and keeps an ImageViewHolder for each live page, keyed by position.
 * instantiateItem adds holders and destroyItem removes them, so bindHolder refreshes only pages
 * that currently exist. A listener gets item clicks through dispatchItemClick, and a single
 * onAction the first time a primary page is set.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.vision.vsnapp.R

class ImagePageAdapter(context: Context, private val zoomEnabled: Boolean) : PagerAdapter() {

    private val images: ArrayList<ImagePayload> = arrayListOf()
    private val holders = SparseArray<ImageViewHolder>()
    private var listener: ActionListener? = null

    private fun getHolder(position: Int): ImageViewHolder? {
        return if (position < 0) {
            null
        } else {
            holders[position]
        }
    }

    /**
     * position must be a valid index into images even when no holder exists, because the list is
     * read before the null-safe bind.
     */
    fun bindHolder(position: Int) {
        val holder = getHolder(position)
        val data = images[position]
        holder?.bind(data)
    }

    fun dispatchItemClick(data: ImagePayload?) {
        listener?.onChange(data)
    }

    fun setImages(images: List<ImagePayload>) {
        this.images.clear()
        this.images.addAll(images)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        holders.remove(position)
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    /**
     * Never reset, so onAction fires only once per adapter, even after setImages.
     */
    private var firstSelectionDone = false

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_multi_image_preview, container, false)
        container.addView(view)

        holders.put(position, ImageViewHolder(view, this, zoomEnabled))

        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, view: Any) {
        super.setPrimaryItem(container, position, view)
        if (!firstSelectionDone) {
            firstSelectionDone = true
            listener?.onAction()
        }
    }
}
