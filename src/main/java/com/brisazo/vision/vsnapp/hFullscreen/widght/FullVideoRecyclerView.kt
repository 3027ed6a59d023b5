/*
 * Lets a RecyclerView report when scrolling stops near the end of its list, so a caller can load
 * more items through loadMoreListener.
 */
package com.brisazo.vision.vsnapp.hFullscreen.widght

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet

class FullVideoRecyclerView : RecyclerView {

    var loadMoreListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onScrollStateChanged(state: Int) {
        if (state == SCROLL_STATE_IDLE) {
            val layoutManager = layoutManager
            // If the layout manager is neither kind, last stays -1 and the check below passes only
            // while itemCount is under four.
            var last = -1
            if(layoutManager is GridLayoutManager){
                last = layoutManager.findLastVisibleItemPosition()
            }else if(layoutManager is LinearLayoutManager){
                last = layoutManager.findLastVisibleItemPosition()
            }
            // 接近列表末尾时触发加载更多
            if(last>layoutManager!!.itemCount-5){
                // With 20 items the threshold is 15, so stopping with position 16 or later visible
                // calls the listener, and every later idle state near the end calls it again.
                this.loadMoreListener?.let {
                    it.invoke()
                }
            }
        }
    }


}
