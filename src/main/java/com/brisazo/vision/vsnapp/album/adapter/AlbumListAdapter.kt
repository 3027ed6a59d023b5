/*
 * Shows a list of albums in a RecyclerView and reports exposure of rows as they come on screen.
 * Each row's holder fills its views from one AlbumDetailInfo: a cover, a highlighted name and
 * description, and either a paid layout or a normal layout. Paid rows get a bordered label in
 * front of the name, plus promotion details when the album has a promotion. The adapter sends each
 * row's exposure through the holder when the row is attached. A flag on the album object stops
 * repeat reports until the row is detached again. Clicks go to itemClickListener, and the divider
 * is hidden under the last row.
 */
package com.brisazo.vision.vsnapp.album.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.insertSpan
import com.brisazo.vision.vsnapp.support.widget.RoundedLabelSpan
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.textColor

class AlbumListAdapter : RecyclerView.Adapter<AlbumListAdapter.AlbumListHolder>() {
    private var items: ArrayList<AlbumDetailInfo> = ArrayList()
    /**
     * Receives the clicked album and its adapter position; when it is null, clicks do nothing.
     */
    var itemClickListener: ((AlbumDetailInfo, position: Int) -> Unit)? = null
    private var pageTitle: String? = null
    /**
     * Passed to bindData on every bind, so a change shows only on rows that are bound afterwards.
     */
    var keyword: String = ""

    fun addItems(list: ArrayList<AlbumDetailInfo>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        // A new empty list is assigned instead of clearing the old one, so a list handed in
        // through setItems keeps its contents.
        items = arrayListOf()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AlbumListHolder, position: Int) {
        // The listener reads items at click time, using the position captured at this bind. 2000L
        // is passed as the debounce interval.
        holder.itemView.setDebouncedClickListener(2000L) {
            itemClickListener?.invoke(items[position], position)
        }

        holder.bindData(items[position], keyword)
        // The size is passed in because the holder has no view of the list. For example, with 5
        // items only position 4 hides its divider.
        holder.updateDividerVisibility(items.size, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumListHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_album_layout, parent, false)
        return AlbumListHolder(view)
    }

    override fun onViewAttachedToWindow(holder: AlbumListHolder) {
        super.onViewAttachedToWindow(holder)
        // The row is reported under the current page title, or under an empty string if none was
        // set.
        holder.trackExposure(pageTitle ?: "")
    }


    override fun onViewDetachedFromWindow(holder: AlbumListHolder) {
        super.onViewDetachedFromWindow(holder)
        // The flag is kept on the AlbumDetailInfo object rather than on the holder. It therefore
        // follows the album across recycled holders, and clearing it lets the next attach report
        // this album again.
        holder.albumInfo?.isTrackShown = false

    }

    fun getPageTitle(): String {
        return pageTitle ?: ""
    }

    fun setItems(list: ArrayList<AlbumDetailInfo>) {
        // The adapter keeps a reference to the caller's list, not a copy, so a later addItems
        // appends into that same list object.
        items = list
        notifyDataSetChanged()
    }

    fun setPageTitle(pageTitle: String?) {
        this.pageTitle = pageTitle
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open class AlbumListHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * This is set only by bindData. It is read by trackExposure and by the adapter when the
         * row is detached.
         */
        var albumInfo : AlbumDetailInfo? = null
            private set
        private var viewCache: SparseArray<View>? = null


        private fun formatPrice(info: AlbumDetailInfo): String {
            // The string resource is chosen by isXinHuaWang and filled with producePrice formatted
            // through formatNum.
            val format = containerView.context.getString(
                if (info.isXinHuaWang) R.string.price_xinhua_album else R.string.price_album,
                info.producePrice.formatNum()
            )
            return format
        }

        fun bindData(albumDetailInfo: AlbumDetailInfo, keyword: String = "") {
            this.albumInfo = albumDetailInfo
            val title = highlightKeyword(albumDetailInfo.name ?: "", keyword)
            findViewCached<TextView>(R.id.home_teach_des).text = highlightKeyword(albumDetailInfo.description ?: "", keyword)
            GlideUtils.with(containerView.context)
                .load(albumDetailInfo.recommendedCover)
                .transform(RoundedCornersTransformation(spacingPx, 0))
                .placeholder(R.drawable.global_place_video_vertical)
                .into(findViewCached<ImageView>(R.id.home_teach_img))

            // shouldPay is nullable, and null counts as not paid. Both branches set the visibility
            // of every bottom group, so a recycled holder last bound to the other kind of album
            // shows no leftover groups.
            if (albumDetailInfo.shouldPay == true) {
                //付费内容展示另外的内容
                var tagText = "付费"
                // This checks the album just stored in albumInfo. A promotion replaces the tag
                // text with promotionName and shows the original amount struck through, along with
                // the remaining stock.
                if (albumInfo?.isPromotion == true) {
                    tagText = albumDetailInfo.promotionName
                    findViewCached<Group>(R.id.gp_promotion_bottom_info).show()
                    val ss = SpannableString("${albumDetailInfo.originAmount.formatNum()}谷粒")
                    // The strikethrough spans the whole string, including the unit suffix.
                    ss.setSpan(StrikethroughSpan(), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewCached<TextView>(R.id.num_price_origin).text = ss
                    findViewCached<TextView>(R.id.num_remainder).text =
                        containerView.context.getString(R.string.remainder_album, albumDetailInfo.remainStock.toString())
                } else {
                    findViewCached<Group>(R.id.gp_promotion_bottom_info).hide(true)
                }
                findViewCached<TextView>(R.id.num_price).text = formatPrice(albumDetailInfo)
                findViewCached<Group>(R.id.gp_normal_bottom_info).hide()
                findViewCached<Group>(R.id.group_sub_num).hide()
                findViewCached<Group>(R.id.gp_pay_bottom_info).show()
                //标签的一些属性
                val space = DensityUtils.dpPrecise(containerView.context, 4f)
                val paddingVertical = DensityUtils.dpPrecise(containerView.context, 2f)
                val textSize = DensityUtils.dpPrecise(containerView.context, 10f)
                val margin = DensityUtils.dpPrecise(containerView.context, 4f)
                val rs = RoundedLabelSpan(
                    containerView.context,
                    tagText,
                    textSize,
                    space,
                    paddingVertical,
                    marginEnd = margin
                )
                rs.backgroundColor = Color.WHITE
                rs.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                rs.textColor = Color.parseColor("#FFFF3333")
                rs.showBorder = true
                rs.borderColor = Color.parseColor("#FFFF3333")
                val borderWidth = DensityUtils.dpPrecise(containerView.context,0.5F)
                rs.borderWidth = borderWidth
                // The label goes in at index 0, before the name. title is assigned to the name
                // view only at the end of bindData, so this must run first.
                title.insertSpan(0, tagText, rs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            } else {
                //普通订阅展示正常内容
                findViewCached<Group>(R.id.gp_normal_bottom_info).show()
                // The subscriber-count group is shown only for albums where isXinHuaWang is false.
                findViewCached<Group>(R.id.group_sub_num).setVisibleIf(!albumDetailInfo.isXinHuaWang)
                findViewCached<Group>(R.id.gp_pay_bottom_info).hide(true)
                findViewCached<Group>(R.id.gp_promotion_bottom_info).hide(true)
                findViewCached<TextView>(R.id.num_video).text = albumDetailInfo.videoCount.formatTenThousands()
                findViewCached<TextView>(R.id.num_sub).text = albumDetailInfo.followCount.formatTenThousands()
                // The text colours are set again on every bind, so a recycled row does not keep
                // colours set elsewhere.
                findViewCached<TextView>(R.id.num_video).textColor = ContextCompat.getColor(containerView.context, R.color.color_333333)
                findViewCached<TextView>(R.id.num_video_des).textColor = ContextCompat.getColor(containerView.context, R.color.color_999999)
                findViewCached<TextView>(R.id.num_sub).textColor = ContextCompat.getColor(containerView.context, R.color.color_333333)
                findViewCached<TextView>(R.id.num_sub_des).textColor = ContextCompat.getColor(containerView.context, R.color.color_999999)
                findViewCached<IconFontView>(R.id.dot).textColor = ContextCompat.getColor(containerView.context, R.color.color_999999)
            }

            findViewCached<TextView>(R.id.home_teach_name).text = title
        }

        fun updateDividerVisibility(size: Int, position: Int) {
            // Only the last position hides the divider; every other row shows it, which resets any
            // hide left over from recycling.
            if (position == size - 1) {
                findViewCached<View>(R.id.video_line).hide()
            } else {
                findViewCached<View>(R.id.video_line).show()
            }
        }

        fun trackExposure(pageTitle: String) {
            // Each attach reports at most once while the flag is set. The flag is cleared again
            // only on detach.
            if (albumInfo?.isTrackShown == true) {
                return
            }
            albumInfo?.isTrackShown = true
            AlbumTracker.trackAlbumExposure(
                pageTitle,
                albumInfo ?: return
            )
        }

        /**
         * Looks up a child view of the container by id, caching the result.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findViewCached(id: Int): T {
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
