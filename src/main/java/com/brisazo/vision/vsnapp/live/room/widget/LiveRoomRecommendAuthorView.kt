/*
 * Shows a titled, vertical list of recommended authors, and hides itself when the list is empty.
 * The adapter is created once in init and gets a forwarding listener that reads the public
 * listener field when a click happens, so the caller can set listener after construction. setData
 * replaces the title and the authors, and updateAuthorFollow passes follow changes to the adapter
 * by user id.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.live.LiveRecommendAuthor
import com.brisazo.data.live.LiveRecommendAuthors
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.databinding.WidgetLiveRoomRecommendAuthorBinding
import com.brisazo.vision.vsnapp.live.room.adapter.LiveRecommendAuthorAdapter

class LiveRoomRecommendAuthorView @JvmOverloads
constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    private val binding: WidgetLiveRoomRecommendAuthorBinding
    // Set in init, so it is never null after construction.
    private var adapter: LiveRecommendAuthorAdapter? = null

    var listener: LiveRecommendAuthorAdapter.OnAuthorClickListener? = null

    init {
        binding = WidgetLiveRoomRecommendAuthorBinding.inflate(LayoutInflater.from(mContext), this, true)
        setUpAdapter()
    }


    private fun setUpAdapter() {
        adapter = LiveRecommendAuthorAdapter()
        // Forwards adapter clicks to listener when they happen; a null listener drops them.
        adapter?.listener = object : LiveRecommendAuthorAdapter.OnAuthorClickListener {
            override fun onAuthorClick(data: LiveRecommendAuthor) {
                listener?.onAuthorClick(data)
            }

            override fun onFollowClick(data: LiveRecommendAuthor) {
                listener?.onFollowClick(data)
            }
        }
        with(binding) {
            authorList.layoutManager = LinearLayoutManager(mContext)
            authorList.adapter = adapter
        }

    }

    // The adapter applies the follow status to the author whose id matches userId.
    fun updateAuthorFollow(userId: String, followStatus: Boolean) {
        adapter?.updateFollowStatus(userId, followStatus)
    }

    fun setData(value: LiveRecommendAuthors?) {

        // Null data or a null author list becomes an empty list, which hides the view; the title
        // is still set, and null clears it.
        val items = value?.recommendAuthors ?: emptyList()
        setVisible(items.size > 0)
        binding.tvTitle.text = value?.title
        adapter?.setAuthors(value?.recommendAuthors ?: emptyList())


    }


}
