package com.brisazo.vision.vsnapp.support.popwindow

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.IReportData
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.PopWindowChatReportLeftBinding
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ReportDialog
import java.lang.ref.WeakReference

/**
 * Popup above a chat message offering copy, report and delete; subclasses supply the layout.
 */
@NBSInstrumented
abstract class BaseChatReportPopWindow(
    context: Context,
    attributeSet: AttributeSet?,
    i: Int,
) : SafePopupWindow(context, attributeSet, i), View.OnClickListener {

    /**
     * Weak reference so the popup does not keep the listener, often a screen, alive.
     */
    private var listenerRef: WeakReference<ReportActionListener>? = null

    private var reportData: IReportData? = null
    protected val location = IntArray(2)
    protected var contentHeight = 0
        private set
    private var _binding: PopWindowChatReportLeftBinding? = null
    private val binding: PopWindowChatReportLeftBinding
        get() = _binding!!
    private var deleteVisible = false
    /**
     * The popup is shown this much lower than a flush fit above the anchor, overlapping it
     * slightly.
     */
    protected val margin = DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 4f)

    // 处理复制的数据
    private var copyEnabled = false
    private var copyText: String? = null

    init {
        initView(context)
    }

    private val listener: ReportActionListener?
        get() = listenerRef?.get()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private fun initView(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(getLayoutId(), null)
        // Every subclass layout must contain the ids that PopWindowChatReportLeftBinding expects,
        // or bind fails.
        _binding = PopWindowChatReportLeftBinding.bind(inflate)
        contentView = inflate

        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT

        // Height is measured once here; content shown or hidden later is not re-measured.
        contentView.measure(0, 0)
        contentHeight = contentView.measuredHeight
        isOutsideTouchable = true
        // Non-focusable so the underlying screen keeps focus and its keyboard state.
        isFocusable = false
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))

        binding.copyText.setOnClickListener(this);
        binding.reportChat.setOnClickListener(this);
        // Delete clicks are throttled to one per 1000 ms so the confirm dialog is not opened
        // twice.
        binding.deleteChat.setThrottledClick(1000, this);
    }

    private fun showReportDialog() {
        val reportDialog = ReportDialog(contentView.context)
        reportDialog.setReportData(reportData)
        reportDialog.setListener {
        }
        reportDialog.show()
    }

    fun setListener(listener: ReportActionListener) {
        this.listenerRef = WeakReference(listener)
    }

    fun setDeleteVisible(visible: Boolean) {
        deleteVisible = visible
    }

    protected open fun showAt(view: View) {
        view.getLocationOnScreen(location)
        val xOffset = -DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 9F)
        // Places the popup above the anchor: x is 9 dp left of the anchor, y is anchor top minus
        // content height plus margin.
        super.showAtLocation(
            view, Gravity.NO_GRAVITY,
            location[0] + xOffset,
            location[1] - contentHeight + margin
        )
    }

    override fun onClick(view: View?) {
        if (view == binding.copyText) {
            // 点击复制
            (contentView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.apply {
                // With no copy text nothing is copied, and the toast, listener and dismiss are
                // skipped too.
                val data = copyText ?: return
                setPrimaryClip(ClipData.newPlainText("", data))
            }
            AppToast.showToast("复制成功")
            listener?.apply {
                // A missing report data or copy text skips the listener and also the dismiss
                // below.
                val dataTmp = reportData?:return
                val copy = copyText?:return
                onCopy(dataTmp, copy)
            }
            dismiss()
        } else if (view == binding.reportChat) {
            showReportDialog();
            listener?.apply {
                val dataTmp = reportData?:return
                onReport(dataTmp)
            }
            dismiss()
        } else if (view == binding.deleteChat) {
            SimpleHintDialog(contentView.context).apply {
                setTitleText("是否删除该条消息？")
                setRightClickListener {
                    listener?.apply {
                        // The confirm dialog outlives the popup; the listener is read only when
                        // the user confirms.
                        val dataTmp = reportData?:return@apply
                        onDelete(dataTmp)
                    }
                }
            }.show()
            dismiss()
        }

    }

    fun setCopyText(copy:String?){
        // Blank or null text hides the copy entry on the next showFor.
        copyEnabled = !(copy.isNullOrBlank())
        copyText = copy
    }

    fun showFor(view: View, data: IReportData) {
        // 设置数据
        this.reportData = data;
        if (isShowing) {
            dismiss()
        }
        // Visibility is applied on each show, so setters must run before showFor.
        binding.copyText.setVisibleOrGone(copyEnabled)
        binding.deleteChat.setVisibleOrGone(deleteVisible)
        showAt(view)
    }
}
