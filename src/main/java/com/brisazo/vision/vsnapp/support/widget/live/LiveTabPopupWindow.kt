/*
 * Full-screen popup that lists live channel tabs in a three-column grid and reports the user's
 * choice. Construction first inflates the layout and configures the window, then finds the child
 * views and builds the adapter, then wires the close actions; each step reads what the step before
 * it set. setTabs fills the adapter, and showAtAnchor shows the window at the top-left corner.
 * Every close path ends in dismiss, which calls onDismiss after the window closes. The cancel and
 * bottom-area views call onClose first, and a tab click calls onTabSelected first.
 */
package com.brisazo.vision.vsnapp.support.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.hall.LiveCategoryTab

class LiveTabPopupWindow(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : SafePopupWindow(context, attrs, defStyleAttr) {

    private var popupView: View? = null
    private var contentContainer: View? = null
    private var cancelText: TextView? = null
    private var bottomCloseView: View? = null
    private var tabRecycler: RecyclerView? = null

    private var tabAdapter: LiveTabItemAdapter? = null

    private var tabs: MutableList<LiveCategoryTab>? = null
    private val popupContext: Context = context
    var tabPopupListener: TabPopupListener? = null

    init {
        initPopup()
        bindViews(context)
        bindClicks()
    }

    constructor(context: Context) : this(context, null, 0)

    private fun bindClicks() {
        cancelText?.onSingleClick {
            tabPopupListener?.onClose()
            this@LiveTabPopupWindow.dismiss();
        }

        bottomCloseView?.onSingleClick {
            tabPopupListener?.onClose()
            this@LiveTabPopupWindow.dismiss()
        }

        // The back key dismisses the popup but returns false, so the event is not consumed and
        // other handlers still receive it.
        popupView?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@LiveTabPopupWindow.dismiss()
                }
                return false
            }
        })
    }


    private fun initPopup() {
        popupView = LayoutInflater.from(popupContext)
            .inflate(R.layout.live_tab_popwindows, null)
        this.contentView = popupView
        // MATCH_PARENT in both directions, with clipping turned off, lets the window reach past
        // the usual screen bounds.
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable so the popup receives key events, such as the back key handled in bindClicks.
        this.isFocusable = true
        this.isClippingEnabled = false
        this.setBackgroundDrawable(
            ContextCompat.getDrawable(
                popupContext, android.R.color.transparent
            )
        )
        this.animationStyle = R.style.filterBoxPopupAnimation
    }

    private fun setupTabList() {
        tabRecycler?.apply {
            // Three tabs per row.
            layoutManager = GridLayoutManager(this@LiveTabPopupWindow.popupContext, 3);
            tabAdapter = LiveTabItemAdapter().apply {
                // A tab click reports the choice and then closes the popup, which also fires
                // onDismiss.
                onItemClickListener = { liveTab, position ->
                    tabPopupListener?.onTabSelected(liveTab, position)
                    this@LiveTabPopupWindow.dismiss()
                }
            }
            adapter = tabAdapter
        }
    }

    private fun bindViews(context: Context) {
        contentContainer = popupView?.findViewById(R.id.layout_content)
        cancelText = popupView?.findViewById(R.id.tv_cancel)

        bottomCloseView = popupView?.findViewById(R.id.view_bottom_close)

        tabRecycler = popupView?.findViewById(R.id.rv_tab)

        // The content container's height is set to the status bar height, but only when it already
        // has layout params.
        contentContainer?.let {
            it.layoutParams?.let { params ->
                params.height = StatusBarHelper.getStatusBarHeight(context)
            }
        }
        setupTabList()
    }

    /**
     * 设置tab数据及选中位置
     */
    fun setTabs(tab: MutableList<LiveCategoryTab>, selectedPosition: Int) {
        this.tabs = tab
        // The adapter keeps this same list object, so tabs and the adapter share one list.
        this.tabAdapter?.submitTabs(tab, selectedPosition)
    }

    fun showAtAnchor(view: View) {
        // Dismissing first also fires onDismiss before the window is shown again.
        if (this.isShowing) {
            this.dismiss()
        }
        // The anchor only supplies the window token; the position is fixed at 0,0 with no gravity.
        this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
    }

    interface TabPopupListener {
        /**
         * 选择某一个tab
         * @param tab
         */
        fun onTabSelected(tab: LiveCategoryTab, position: Int)

        /**
         * 关闭不操作
         */
        fun onClose()

        /**
         * 关闭
         */
        fun onDismiss()
    }

    override fun dismiss() {
        // Runs for every dismissal, including the back key and tab selection, and only after the
        // window has closed.
        super.dismiss()
        tabPopupListener?.onDismiss()
    }

}
