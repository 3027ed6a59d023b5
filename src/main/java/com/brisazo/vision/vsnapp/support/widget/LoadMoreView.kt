/*
 * A footer view for a paged list whose status text doubles as its state: the click-to-load text,
 * the loading text or the no-more text. A click is acted on only while the click-to-load text is
 * shown; it then switches to loading, disables the view and asks mListener to load more. The owner
 * must then call updateLoadState to show either the click text again or the end-of-data text, hide
 * the loading icon and re-enable clicks.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetMoudleLoadMoreBinding
import fc.recycleview.LoadMoreListener

class LoadMoreView : ConstraintLayout, View.OnClickListener {
    private val clickMoreText: String
    private val noMoreText: String
    private val loadingText: String

    var mListener: LoadMoreListener? = null

    /**
     * Comparing the text blocks clicks while loading or after the end, since only the
     * click-to-load string passes.
     */
    override fun onClick(v: View?) {
        if (_binding.tvLoadMoreState.text == clickMoreText) {
            isEnabled = false
            _binding.tvLoadMoreState.text = loadingText
            _binding.iconLoadMoreLoading.show()
            mListener?.onLoadMore()
        }
    }

    /**
     * Assigned in initView from the constructor, so it is set before any other method can run on a
     * constructed view.
     */
    private lateinit var _binding: WidgetMoudleLoadMoreBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        clickMoreText = resources.getString(R.string.list_module_click_view_more)
        noMoreText = resources.getString(R.string.list_module_no_more_data)
        loadingText = resources.getString(R.string.list_module_loading_data)
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_moudle_load_more, this)
        _binding = WidgetMoudleLoadMoreBinding.bind(this)
        // Clicks go through setDebouncedClick with a delay of 1000 and land in onClick above.
        setDebouncedClick(delay = 1000, onClick = this)
    }

    /**
     * Update load state
     * @param isMore False is end of load
     */
    fun updateLoadState(isMore: Boolean) {
        // The chosen text sets how the next click behaves: clickMoreText re-arms onClick, while
        // noMoreText makes it ignore clicks.
        _binding.tvLoadMoreState.text = if (isMore) clickMoreText else noMoreText
        _binding.iconLoadMoreLoading.hide()
        isEnabled = true
    }

    fun setStateTextColor(@ColorInt color: Int) {
        _binding.tvLoadMoreState.setTextColor(color)
    }
}
