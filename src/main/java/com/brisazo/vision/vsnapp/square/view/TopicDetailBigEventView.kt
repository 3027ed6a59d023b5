/*
 * Shows a timeline of EventTrendItem rows in a RecyclerView. MyItemDecoration indents each row and
 * draws a dot per row, joined by connector lines. The title view opens EventTrendActivity for the
 * stored event id. setTrendItems is the entry point: a null or empty list calls setVisible() and
 * leaves the data and event id unchanged, while a non-empty list stores the id, shows the view and
 * replaces the adapter data.
 */
package com.brisazo.vision.vsnapp.square.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.square.EventTrendItem
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.dp2pxF
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.InTopicDetailBigEventBinding
import com.brisazo.vision.vsnapp.square.adapter.EventTrendViewHolder2
import com.brisazo.vision.vsnapp.square.eventTrend.EventTrendActivity
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class TopicDetailBigEventView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private lateinit var binding: InTopicDetailBigEventBinding
    /**
     * Stays null until setTrendItems receives a non-empty list; until then, title taps do nothing.
     */
    private var eventId: Int? = null

    private var adapter: RSimpleAdapter<EventTrendItem, RViewHolder<EventTrendItem, EventTrendViewHolder2>>? =
        null

    init {
        // Runs during construction, so binding and adapter exist before any call to setTrendItems.
        init(context, attributeSet, defStyle)
    }

    private fun init(context: Context, set: AttributeSet?, i: Int) {
        inflateLayout(R.layout.in_topic_detail_big_event, this, true)
        // Binds against this view itself because the inflation above attached the layout's views
        // to it.
        binding = InTopicDetailBigEventBinding.bind(this)
        initListeners()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = RSimpleAdapter({ parent: ViewGroup, _: Int ->
            RViewHolder(EventTrendViewHolder2.create(parent) {})
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(MyItemDecoration())
    }

    private fun initListeners() {
        // The same navigation runs from the throttled click and from the title's onViewReady
        // callback; each reads eventId when invoked.
        binding.ltvLevelTitle.setThrottleClick {
            findActivity()?.let {
                val eId = eventId
                if (eId != null) {
                    it.startActivity(EventTrendActivity.createIntent(it, eId))
                }
            }
        }
        binding.ltvLevelTitle.listener = object : ViewCallback {
            override fun onViewReady(levelTitleView: View) {
                findActivity()?.let {
                    val eId = eventId
                    if (eId != null) {
                        it.startActivity(EventTrendActivity.createIntent(it, eId))
                    }
                }
            }

        }
    }

    fun setTrendItems(list: List<EventTrendItem>?, eventId: Int?) {
        if (list == null)
            setVisible()
        else if (list.isEmpty()) {
            setVisible()
        } else {
            this.eventId = eventId
            showView(this)
            // Copies the list, so later changes to the caller's list do not reach the adapter.
            adapter?.data = list.toMutableList()
        }
    }

    @Suppress("PrivatePropertyName")
    class MyItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * The 61dp left inset leaves a gutter for the timeline, whose centre line sits at 32.5dp
         * with 3dp dots.
         */
        private val leftOffset = VisionApplication.getInstance().dp2px(61f)
        private val dotRadius = VisionApplication.getInstance().dp2pxF(3f)

        private val paint = Paint()
        private val centerX = VisionApplication.getInstance().dp2pxF(32.5f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The first adapter position gets 8dp of top space and every other position gets 12dp,
            // including NO_POSITION for views being removed.
            val index = parent.getChildAdapterPosition(view)
            val top =
                if (index == 0) VisionApplication.getInstance().dp2px(8f) else VisionApplication.getInstance().dp2px(
                    12f
                )
            outRect.left = leftOffset
            outRect.top = top
        }

        /**
         * Draws over the visible children only. Worked at density 1 with a child at y=100: the dot
         * centre is at 100+5+3=108, a line runs from 100 to 105 (skipped for the first child), and
         * another runs from 111 to the next child's y (skipped for the last). Each lower line ends
         * where the next upper line starts, so the timeline looks continuous. The FILL style stays
         * set after the first dot.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val context = parent.context

            val childCount = parent.childCount
            paint.strokeWidth = context.dp2pxF(1f)
            val marginTop = context.dp2px(5f)
            val lineColor = Color.parseColor("#E6E6E6")
            val dotColor = Color.parseColor("#FFD500")
            (0 until childCount).forEach {
                val v = parent.getChildAt(it)
                val dotY = v.y + marginTop + dotRadius
                if (it > 0) {
                    paint.color = lineColor
                    c.drawLine(centerX, v.y, centerX, dotY - dotRadius, paint)
                }
                paint.color = dotColor
                paint.style = Paint.Style.FILL
                c.drawCircle(centerX, dotY, dotRadius, paint)
                if (it < childCount - 1) {
                    paint.color = lineColor
                    c.drawLine(
                        centerX,
                        dotY + dotRadius,
                        centerX,
                        parent.getChildAt(it + 1).y,
                        paint
                    )
                }
            }
        }
    }
}
