/*
 * Shows a list of image URLs as a single row of ImageViews inside a ConstraintLayout, each view
 * constrained to the right of the previous one. setImages stores the list, addImageViews creates
 * only the views that are still missing, and loadImages sizes, shows and loads each one through
 * Glide. Views left over from an earlier, longer list are hidden rather than removed. A tap on an
 * image reports its index and URL to the registered IdTypeCallback.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.resetView
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R

@NBSInstrumented
class ArticleImageLayout : ConstraintLayout, View.OnClickListener {

    /**
     * URLs from the last non-empty setImages call; onClick also uses this list to map a tapped
     * index back to its URL.
     */
    private var images: List<String>? = null
    /**
     * Views in index order, created lazily; the list only grows, so a shorter image list reuses
     * the first views.
     */
    private var imageViews: MutableList<ImageView>? = null
    private var listener: IdTypeCallback? = null

    /**
     * Set by initSizes in the constructor, so the -1 values are never used for layout.
     */
    private var cellWidth: Int = -1
    private var cellHeight: Int = -1
    /**
     * The 112dp value is overwritten by initSizes with the cell size, so two images end up the
     * same size as three or more.
     */
    private var pairWidth: Int = 0
    private var pairHeight: Int = 0
    private val firstWidth: Int
    private val firstHeight: Int
    private val spacing: Int

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        pairWidth = context.dpToPx(112.0f)
        pairHeight = context.dpToPx(112.0f)
        firstWidth = context.dpToPx(200.0f)
        firstHeight = context.dpToPx(200.0f)
        // spacing must be assigned before initSizes, whose size formula subtracts it.
        spacing = context.dpToPx(4.0f)
        initSizes(context, attrs, defStyleAttr)
    }

    /**
     * Appends views only for indices that have none yet, so calling it again with the same or
     * fewer images adds nothing.
     */
    private fun addImageViews() {
        val imageList = imageViews ?: ArrayList<ImageView>(3).also { imageViews = it }
        val pics = images
        val parentId = id
        pics?.forEachIndexed { index, s ->
            if (imageList.size > index) {
                return@forEachIndexed
            }
            val imageView = ImageView(context).apply {
                // Ids are the base id plus the index, so each view's id differs and the next view
                // can constrain to it.
                id = R.id.moment_article_first_image.plus(index)
                adjustViewBounds = true
            }
            // cellWidth and cellHeight are only the initial size; applySize later rewrites them
            // for the actual image count.
            val params = LayoutParams(cellWidth, cellHeight).apply {
                topToTop = parentId
                if (index == 0) {
                    leftToLeft = parentId
                } else {
                    // The previous view always exists here because views are added in index order.
                    leftToRight = imageList[index - 1].id
                }
                if (index > 0) {
                    leftMargin = spacing
                }
            }
            addView(imageView, params)
            // Here the index equals the list size, so this inserts at the end.
            imageList.add(index, imageView)
        }
    }

    /**
     * Three cells with two gaps fill the screen width minus both side margins; for example, a
     * 1080px width, 48px margins and 12px spacing give (1080 - 96 - 24) / 3 = 320px.
     */
    private fun initSizes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A missing id (NO_ID) is replaced so that child constraints always have a parent id to
        // target.
        if (id <= 0) {
            id = R.id.article_image_container
        }
        val marginLeft = context.resources.getDimensionPixelSize(R.dimen.global_left_margin)
        val sizeDimension =
            context.resources.displayMetrics.widthPixels.minus(marginLeft.times(2)).minus(
                spacing.times(
                    2
                )
            ).div(3)
        cellWidth = sizeDimension
        cellHeight = sizeDimension
        pairWidth = sizeDimension
        pairHeight = sizeDimension
    }

    // A single image is shown larger; exactly two images use the pair size.
    private fun applySize(index: Int, count: Int, imageView: ImageView) {
        // Only index 0 can take the large size, and only when it is the sole image; three or more
        // images all use the cell size.
        val (width, height) = if (index == 0 && count == 1) {
            firstWidth to firstHeight
        } else if (count == 2) {
            pairWidth to pairHeight
        } else {
            cellWidth to cellHeight
        }
        imageView.layoutParams.width = width
        imageView.layoutParams.height = height
    }

    /**
     * Assumes imageViews holds at least pics.size views, which setImages guarantees by calling
     * addImageViews first.
     */
    private fun loadImages() {
        val imageList = imageViews ?: ArrayList<ImageView>(3).also { imageViews = it }
        val pics = images
        if (pics != null) {
            val count = pics.size
            pics.forEachIndexed { index, url ->
                val imageView = imageList[index]
                // onClick reads this tag to find which URL was tapped.
                imageView.setTag(R.id.article_image_index, index)
                imageView.resetView()
                applySize(index, count, imageView)
                imageView.visibility = View.VISIBLE
                imageView.setDebounceClickListener(300L, this)
                val transform = CenterCrop()
                // The local placeholder drawable serves as a thumbnail request until the URL
                // loads, and it uses the same CenterCrop.
                val placeHolder = GlideUtils.with(imageView)
                    .load(
                        R.drawable.global_place_video_horizontal
                    ).transform(transform)
                GlideUtils.with(context).load(url).thumbnail(placeHolder).transform(transform)
                    .into(imageView)
            }
            // Views beyond the current image count are hidden.
            for (i in pics.size until imageList.size) {
                imageList[i].visibility = View.GONE
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v is ImageView) {
            val index = v.getTag(R.id.article_image_index) as? Int ?: run {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
                return
            }
            // The catch covers an index beyond the current list, which List.get reports by
            // throwing.
            val id = try {
                (images?.get(index) ?: run {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                    return
                })
            } catch (e: Exception) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
                return
            };
            listener?.onTypeSelected(index, id)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    fun setListener(listener: IdTypeCallback) {
        this.listener = listener
    }

    /**
     * An empty list is ignored, so the previous images stay on screen.
     */
    fun setImages(pics: List<String>) {
        if (pics.isEmpty()) {
            return
        }
        images = pics
        addImageViews()
        loadImages()
    }

}
