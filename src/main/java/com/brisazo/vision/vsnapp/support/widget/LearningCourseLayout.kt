package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.WidgetLearningCourseLayoutBinding
import com.brisazo.vision.vsnapp.me.course.LearningCourseAdapter
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

/**
 * 正在学习课程列表布局
 */
class LearningCourseLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private lateinit var binding: WidgetLearningCourseLayoutBinding

    /**
     * initRecyclerView sets this during init, so it is non-null by the time setData runs.
     */
    private var adapter: LearningCourseAdapter? = null

    init {
        initView(context)
    }

    private fun initRecyclerView() {
        val adapter = LearningCourseAdapter(context).apply {
            // Items without a jumpUrl do nothing, and so do URLs with any scheme other than
            // brisazo, http or https.
            onItemClickListener = { item ->
                item.jumpUrl?.let { url ->
                    val context = this@LearningCourseLayout.context
                    if (url.startsWith("brisazo://")) {
                        val message = BrisazoUrlRouter.parseJumpMessage(url)
                        // If the router cannot parse the URL it returns null, and the click does
                        // nothing.
                        if (message != null) {
                            // 无法识别的跳转类型时触发应用更新检查
                            if (message.type == PageType.UN_KNOW) {
                                // The update query runs alongside navigation, not instead of it,
                                // so an unknown type still launches the intent below.
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent()
                            intent.putExtra("JumpMessage", message)
                            // The message travels as a "JumpMessage" extra on an empty Intent, and
                            // VisionNavigator resolves it into the intent actually launched.
                            NotificationCenter.startActivity(context, VisionNavigator.resolveIntent(context, intent))
                        }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        val intent = Intent(context, WebViewActivity::class.java).apply {
                            val data = WebViewData.Builder(url).canShowH5Title(true).build()
                            putExtra(WebViewActivity.webDataKey, data)
                        }
                        context.startActivity(intent)
                    }
                }
            }
        }
        this.adapter = adapter
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The labelled this is needed because a bare adapter inside with() would mean the
            // RecyclerView's own property.
            this.adapter = this@LearningCourseLayout.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the first item gets a leading 15dp gap, and a view with no adapter
                    // position (-1) falls to the else branch. Every item gets 12dp on its right,
                    // so three items read 15, item, 12, item, 12, item, 12.
                    if (parent.getChildAdapterPosition(view) == 0 ) {
                        outRect.left = DensityUtils.dp2px(VisionApplication.getInstance(), 15f)
                    } else {
                        outRect.left = 0
                    }
                    outRect.right = DensityUtils.dp2px(VisionApplication.getInstance(), 12f)
                }
            })
        }
    }

    private fun initView(context: Context) {
        binding = WidgetLearningCourseLayoutBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.widget_learning_course_layout, this)
        )
        initRecyclerView()
        // The view starts hidden so that an empty section never shows before data arrives.
        hide()
    }

    fun setData(list: List<MyCourseItem>?) {
        // Null and empty lists are treated alike.
        if (list == null || list.isEmpty()) {
            hide()
        } else {
            show()
            // For example, three items give the title 正在学习(3).
            binding.tvLearningTitle.text = "正在学习(${list.size})"
            adapter?.setItems(list)
            with(binding.recyclerView) {
                // This jumps back to the first item so that a replaced list does not keep the old
                // scroll offset.
                scrollToPosition(0)
            }
        }
    }
}
