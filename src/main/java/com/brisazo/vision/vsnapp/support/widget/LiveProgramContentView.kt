/*
 * Shows a vertical list of strings in an inflated RecyclerView and hides itself when there is
 * nothing to show. Construction inflates, binds and wires the list, so bindList works right after
 * the view is created.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetLiveProgramContentBinding

class LiveProgramContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: LiveProgramContentAdapter? = null
    private lateinit var binding : WidgetLiveProgramContentBinding

    init {
        inflateBinding()
    }

    private fun setupRecyclerView(){
        adapter = LiveProgramContentAdapter()
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
    }

    /**
     * The layout attaches to this view, and the RecyclerView setup has to come after binding is
     * assigned because it reads binding.
     */
    private fun inflateBinding(){
        val inflateView = LayoutInflater.from(context).inflate(R.layout.widget_live_program_content, this)
        binding = WidgetLiveProgramContentBinding.bind(inflateView)
        setupRecyclerView()
    }

    /**
     * Null or empty input hides the view and leaves the adapter unchanged; otherwise the items and
     * textSize (default 12) go to the adapter.
     */
    fun bindList(list: List<String>?, textSize: Float = 12f) {
        if (list == null || list.isEmpty()) {
            hide()
        } else {
            show()
            adapter?.setItems(list, textSize)
        }
    }
}
