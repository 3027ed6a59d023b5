/*
 * Loads one red-packet task for an anchor and packet id and binds it into the sheet. The caller
 * sets both values with setAnchorAndTaskId, then calls show(), which starts the fetch. Each bind
 * reports back through HbTaskListener, and the host can later push countdown and completion
 * updates. At most one request is pending, because each fetch and each dismiss disposes the
 * previous subscription.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import com.allen.library.shape.ShapeTextView
import com.google.common.base.Optional
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.HbTaskListItem
import com.brisazo.data.live.HbTaskType
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.ktx.setOnThrottledClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import com.brisazo.vision.vsnapp.support.widget.HbTaskCountdownView
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Bottom dialog showing a live red-packet task with its countdown.
 */
class HbTaskDialog(context: Context, @StyleRes themeResId: Int = R.style.CommonDialogTheme) : Dialog(context, themeResId) {

    /**
     * Null until the first bind; changed in place by markTaskFinished and completeFollowTask.
     */
    private var taskData: HbTaskData? = null
    /**
     * These are query parameters for getValidLottery. They must be set before show(), since show()
     * fetches at once.
     */
    private var hbId: Int? = null
    private var anchor: NLiveAnchor? = null
    var listener: HbTaskListener? = null
    /**
     * Holds the pending request, so a refetch or dismiss can drop it before a stale result
     * arrives.
     */
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hb_task_list)
        configureWindow()
        setupProgressClick()
        // Acts only while the task is not known to be finished, so a missing taskData counts as
        // open. It dismisses first, then passes the first task item, if there is one, to the
        // listener.
        findViewById<ShapeTextView?>(R.id.tv_task_action)?.setOnThrottledClick {
            if (taskData?.isTaskFinished() != true) {
                dismiss()
                taskData?.taskList?.firstOrNull()?.let { listener?.onTaskAction(it) }
            }
        }
    }

    override fun show() {
        super.show()
        // Fetches after super.show(), so the layout from onCreate exists and the isShowing check
        // in onData passes.
        fetchTask()
    }

    override fun dismiss() {
        subscription?.dispose()
        super.dismiss()
    }

    private fun getActionText(item: HbTaskListItem?): String {
        // A finished task always shows 已完成. Otherwise the label is the item's action text, or 去完成
        // when the item or its text is null.
        return if (taskData?.isTaskFinished() == true) "已完成" else (item?.getTaskActionText() ?: "去完成")
    }

    private fun showFinishedState() {
        findViewById<ShapeTextView>(R.id.tv_task_action).text = "已完成"
    }

    private fun setupProgressClick() {
        findViewById<ProgressContent?>(R.id.progress_content)?.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Tapping the progress area retries the fetch, for example after an error or an
                // empty result.
                fetchTask()
            }

        })
    }

    private fun configureWindow() {
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setAnchorAndTaskId(anchor: NLiveAnchor?, hbId: Int?) {
        this.anchor = anchor
        this.hbId = hbId
    }

    private fun fetchTask() {
        // Shows progress and drops any earlier request before issuing a new one. Results are
        // delivered on the main thread.
        findViewById<ProgressContent>(R.id.progress_content)?.showProgress()
        subscription?.dispose()
        HttpApiFactory.gpActivitiesApi.getValidLottery(anchor?.author?.userId ?: "", hbId ?: 0).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<HbTaskData>() {
                override fun onData(value: Optional<HbTaskData>) {
                    val task = value.orNull()
                    LogUtil.d("hb", "红包任务列表 调用接口获取红包(id=$hbId)状态   ${task.toString()}", true)
                    // A result that arrives after the dialog has closed is logged but not bound.
                    if (!isShowing) return
                    if (task == null) {
                        findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()

                    } else {
                        bindTask(task)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    findViewById<ProgressContent>(R.id.progress_content)?.showError()
                }

            }).also { subscription = it }
    }

    /**
     * taskData is stored first, so getActionText sees the new finished flag. A null countdown
     * becomes 0, which makes updateCountdown dismiss the dialog, yet the texts are still filled
     * and onTaskBound still fires.
     */
    private fun bindTask(data: HbTaskData) {
        val task = data
        taskData = task
        findViewById<ProgressContent>(R.id.progress_content)?.showContent()
        // The nickname is cut to 12 characters by substringWithEllipsis. A null user or nickname
        // passes null into the format.
        findViewById<TextView>(R.id.tv_hb_title).text = context.getString(R.string.string_nickname_end_with_hb,
            task.user?.nickname?.let { it.substringWithEllipsis(12) })
        VisionApplication.getInstance().let {
            GlideUtils.with2(it).load(task.user?.avatar).placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head).into(findViewById<CircleImageView>(R.id.civ_avatar))
        }
        val countdown = task.countdown ?: 0
        listener?.onCountdownChanged(countdown)
        updateCountdown(countdown)
        val taskListItem = task.taskList?.firstOrNull()
        val taskName = taskListItem?.taskName ?: ""
        findViewById<TextView>(R.id.tv_hb_task_des).text = "参与条件：${taskName}"
        findViewById<ShapeTextView>(R.id.tv_task_action).text = getActionText(taskListItem)

        listener?.onTaskBound(task)
    }

    /**
     * Any value at or below 0 closes the dialog; for example, a countdown of 0 coming from
     * bindTask.
     */
    fun updateCountdown(countdown: Int) {
        findViewById<HbTaskCountdownView>(R.id.tv_hb_count_down)?.setRemainingTime(countdown)
        if (countdown <= 0) {
            dismiss()
        }
    }

    /**
     * Writes the flag onto the loaded task, if one is loaded, and then shows the finished label.
     */
    fun markTaskFinished(finished: Boolean?) {
        taskData?.taskFinished = finished
        showFinishedState()
    }

    fun completeFollowTask() {
        // Acts only when the first task is a FOLLOW task. It marks the whole task finished,
        // notifies the listener, and sets taskStatus on the first FOLLOW item, which is that same
        // first item.
        taskData?.let { data ->
            val firstTask = data.taskList?.firstOrNull()
            if (firstTask?.taskType == HbTaskType.FOLLOW) {
                data.taskFinished = true
                listener?.onFollowCompleted()
                data.taskList?.firstOrNull { it.taskType == HbTaskType.FOLLOW }?.taskStatus = true
                showFinishedState()
            }
        }
    }

    /**
     * onTaskAction comes from a button tap, onTaskBound and onCountdownChanged come from each
     * bind, and onFollowCompleted comes from completeFollowTask.
     */
    interface HbTaskListener {
        fun onTaskAction(item: HbTaskListItem)
        fun onFollowCompleted()
        fun onTaskBound(data: HbTaskData)
        fun onCountdownChanged(countdown: Int)
    }
}
