/*
 * Shows one expression tab as a grid inside an inflated layout and forwards taps to the registered
 * ExpressionSelectListener. On the emoji tab it turns the delete button into a press-and-hold
 * repeating delete. setExpressionTab drives setup: it binds the adapter, picks the column count
 * and decoration by tab id, loads the tab's expressions, and then sets the title. The touch
 * listener, postRepeatDelay and onDetachedFromWindow share the hold state in RepeatRunnable
 * through the view's Handler. Events that arrive before setListener is called are dropped.
 */
package com.belromex.expression.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isCompactScreen
import com.brisazo.vision.ktx.show
import com.belromex.expression.R
import com.belromex.expression.adapter.ExpressionClickListener
import com.belromex.expression.adapter.ExpressionListAdapter
import com.belromex.expression.data.Expression
import com.belromex.expression.data.ExpressionTab
import com.belromex.expression.databinding.WidgetExpressListBinding

class ExpressionListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ExpressionClickListener {
    private lateinit var binding: WidgetExpressListBinding
    private val adapter = ExpressionListAdapter()
    private var tab: ExpressionTab? = null
    private val repeatRunnable = RepeatRunnable()
    private var listener: ExpressionSelectListener? = null

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The layout is inflated with this view as root and attached to it, so its views become
        // children of this ConstraintLayout.
        binding = WidgetExpressListBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_express_list, this, true))
    }

    fun setExpressionTab(expressionTab: ExpressionTab, showTitle: Boolean) {
        tab = expressionTab
        initExpressionList()
        updateTabTitle(showTitle)
    }

    private fun updateTabTitle(showTitle: Boolean) {
        // When showTitle is true only the text is set, and visibility is left as it is.
        if (showTitle) {
            binding.tabText.text = tab?.tabName
        } else {
            binding.tabText.hide()
        }
    }

    private fun initExpressionList() {
        adapter.clickListener = this
        binding.rvRecyclerView.adapter = adapter
        tab?.let { expressionTab ->
            val expressList = Expression.getExpressionByTabId(
                expressionTab.tabId
            )

            // gupai and newYear use ExpressionItemDecoration with fewer columns; every other tab
            // uses FirstEmotionItemDecoration.
            when (expressionTab.tabId) {
                "gupai", "newYear" -> {
                    binding.rvRecyclerView.layoutManager = GridLayoutManager(context, getColumnNum(expressionTab.tabId))
                    binding.rvRecyclerView.addItemDecoration(
                        ExpressionItemDecoration()
                    )
                }
                else -> {
                    binding.rvRecyclerView.layoutManager = GridLayoutManager(
                        context,
                        getColumnNum(expressionTab.tabId)
                    )
                    binding.rvRecyclerView.addItemDecoration(
                        FirstEmotionItemDecoration()
                    )
                }
            }
            adapter.setExpressions(expressList, expressionTab)

            //RecyclerView 高度与 fcScrollView 保持一致
            binding.fcScrollView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Waits for a layout pass in which fcScrollView has a non-zero height. It
                        // copies that height to the RecyclerView's layout params and then
                        // unregisters itself, so the copy happens once.
                        val measuredHeight = binding.fcScrollView.measuredHeight
                        if (measuredHeight > 0) {
                            binding.rvRecyclerView.layoutParams.height = measuredHeight
                            binding.fcScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            if (expressionTab.tabId == "emoji") {
                // 按住删除键时连续删除
                binding.ivDelete.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent): Boolean {
                        // ACTION_DOWN arms the runnable for a first delete after 300 ms, and each
                        // run then deletes and re-posts after 80 ms. UP or CANCEL disarms it,
                        // drops any pending run and deletes once more. A quick tap therefore
                        // deletes once, while a 500 ms hold deletes at 300, 380 and 460 ms plus
                        // once on release, 4 times in all.
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                repeatRunnable.isPressed = true
                                postRepeatDelay(300)
                            }

                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                repeatRunnable.isPressed = false
                                handler?.removeCallbacks(repeatRunnable)
                                listener?.onDelete()
                            }

                            else -> {}
                        }
                        // Returning true consumes the gesture from ACTION_DOWN on, so the later UP
                        // and CANCEL events reach this listener.
                        return true
                    }

                })
                binding.ivDelete.show()
            } else {
                binding.ivDelete.hide()
            }
        }
    }

    /**
     * gupai and newYear get 4 columns on compact screens and 9 otherwise; all other tabs get 7 or
     * 12.
     */
    private fun getColumnNum(type: String): Int {
        val isCompactDevice = shouldUseCompactLayout()
        return when (type) {
            "gupai", "newYear" -> {
                if (isCompactDevice) 4 else 9
            }

            else -> {
                if (isCompactDevice) 7 else 12
            }
        }
    }

    override fun onExpressionClick(expression: Expression, expressTab: ExpressionTab) {
        listener?.onExpressionClick(expression, expressTab)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes a pending repeat so it does not run after the view leaves the window.
        handler?.removeCallbacks(repeatRunnable)
    }

    fun setListener(listener: ExpressionSelectListener) {
        this.listener = listener
    }

    /**
     * Falls back to the compact layout when context is null.
     */
    private fun shouldUseCompactLayout(): Boolean = context?.isCompactScreen() ?: true

    /**
     * Clears any pending run first, so at most one is queued, and reschedules only while pressed.
     * handler is null while the view is not attached, and then nothing is posted.
     */
    private fun postRepeatDelay(delay: Long = 80L) {
        handler?.removeCallbacks(repeatRunnable)
        if (!repeatRunnable.isPressed) {
            return
        }
        handler?.postDelayed(repeatRunnable, delay)
    }

    /**
     * The touch listener sets and clears isPressed, and run checks it, so a run that fires after
     * release does nothing.
     */
    private inner class RepeatRunnable : Runnable {
        var isPressed = false
        override fun run() {
            // While pressed, each run calls onDelete once.
            if (!isPressed) {
                return
            }
            listener?.onDelete()
            postRepeatDelay()
        }
    }

}
