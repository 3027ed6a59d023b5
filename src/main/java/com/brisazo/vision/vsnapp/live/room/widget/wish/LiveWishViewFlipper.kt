/*
 * A ViewFlipper with one item view per wish. When there is more than one item, it flips every 5000
 * ms, with items entering from the bottom and leaving at the top. setWishes stores the list and
 * rebuilds all children. updateItem writes new progress into the matching stored wish and re-binds
 * every item. Clicks, page changes and data updates are reported through OnItemClickListener.
 * itemViews is kept in the same order as wishes, so an index means the same entry in both.
 */
package com.brisazo.vision.vsnapp.live.room.widget.wish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import androidx.annotation.AnimRes
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnThrottledClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class LiveWishViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    private lateinit var mContext: Context

    private val itemViews = mutableListOf<LiveWishFlipperItemView>()

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Interval in milliseconds. This property is declared above the init block, so it already
     * holds 5000 when init applies it.
     */
    private var flipInterval: Int = 5000

    @AnimRes
    private var inAnimRes: Int = R.anim.anim_bottom_in

    @AnimRes
    private var outAnimRes: Int = R.anim.anim_top_out

    private var wishes: List<AuthorWishGiftData> = mutableListOf()

    init {
        init(context, attrs)
    }

    private fun init(ctx: Context, attrs: AttributeSet?) {
        mContext = ctx

        setFlipInterval(flipInterval)
    }

    /**
     * Children and the tracked list are both cleared first, so item indices and tags start again
     * at 0 and stay aligned with wishes.
     */
    private fun rebuildItems() {
        itemViews.clear()
        removeAllViews()
        clearAnimation()
        repeat(wishes.size){
            addView(trackItemView(createItemView(wishes[it],it)))
        }
        // With a single item, flipping is stopped, so that item stays displayed.
        if (wishes.size > 1){
            startAutoFlip()
        }else{
            stopAutoFlip()
        }
    }

    /**
     * The in and out animations are loaded again on every start.
     */
    private fun startAutoFlip(){
        startFlipping()
        setAnimations(inAnimRes,outAnimRes)
    }

    /**
     * 停止轮播
     */
    fun stopAutoFlip(){
        stopFlipping()
    }

    /**
     * 设置许愿礼物数据
     */
    fun setWishes(data: List<AuthorWishGiftData>?){
        // Null becomes an empty list, so wishes is never null. On empty data the flipper is only
        // hidden, and existing children are not rebuilt.
        wishes = data ?: emptyList()
        if (data.isNullOrEmpty()){
            hide()
        }else{
            show()
            rebuildItems()
        }
    }

    private fun trackItemView(view:LiveWishFlipperItemView):View{
        itemViews.add(view)
        return view
    }

    private fun createItemView(data: AuthorWishGiftData, pos: Int): LiveWishFlipperItemView {
        val item = LiveWishFlipperItemView(mContext)
        item.setData(data)

        // The tag holds the item's index in wishes; currentPosition reads it back.
        item.tag = pos
        item.setOnThrottledClickListener{
            // Reports the position of the child currently displayed.
            onItemClickListener?.onItemClick(currentPosition)
        }

        return item
    }

    /**
     * Requires every child to carry an Int tag, as createItemView sets.
     */
    private val currentPosition: Int
        get() = currentView.tag as Int

    /**
     * 更新某项许愿礼物进度
     */
    fun updateItem(data: AuthorWishGiftData) {
        // Only the first wish with the same giftId is changed. If none matches, items are still
        // re-bound and onDataChanged still fires.
        val result = wishes.firstOrNull { wish ->
            wish.giftId == data.giftId
        }
        result?.apply {
            // The stored object is modified in place. wishes is the caller's list, not a copy, so
            // the caller sees the new values too.
            progress = data.progress
            toplimit = data.toplimit
        }
        itemViews.forEachIndexed { index, liveWishFlipperItemView ->
            //itemViews是有序的
            liveWishFlipperItemView.setData(wishes[index])
        }
        onItemClickListener?.onDataChanged(wishes)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)

        fun onPageSelected(position: Int)

        fun onDataChanged(list: List<AuthorWishGiftData>?)
    }

    /**
     * Reports the index the flipper actually shows after wrapping. For example, with 3 children, 3
     * becomes 0 and -1 becomes 2.
     */
    override fun setDisplayedChild(whichChild: Int) {
        super.setDisplayedChild(whichChild)
        var index = whichChild
        if (index >= childCount){//从最后一页回到第一页
            index = 0
        }else if (index < 0){
            index = childCount - 1
        }

        onItemClickListener?.onPageSelected(index)
    }

    private fun setAnimations(@AnimRes inAnimResId: Int, @AnimRes outAnimResId: Int) {
        setInAnimation(AnimationUtils.loadAnimation(context, inAnimResId))
        setOutAnimation(AnimationUtils.loadAnimation(context, outAnimResId))
    }
}
