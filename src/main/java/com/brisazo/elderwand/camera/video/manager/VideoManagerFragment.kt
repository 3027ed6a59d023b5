/*
 * Shows a bottom-sheet dialog of actions on one video: take it offline or put it online, delete
 * it, edit its description, or close. The caller opens it through show(), which passes the video
 * in the arguments bundle and stores the callback and page name on the instance. onViewCreated
 * reads the video, sets the toggle button's look from its published flag and status, and wires the
 * click handlers. The toggle and delete actions ask for confirmation first, then make an API call
 * behind a loading dialog. On success they dismiss the sheet and hand the video to the callback,
 * and each step is reported through trackEvent.
 */
package com.brisazo.elderwand.camera.video.manager

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.filedownloader.FileDownloader
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.camera.ApiException
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.ResultObserver
import com.brisazo.elderwand.camera.common.cache.VideoCacheHelper
import com.brisazo.elderwand.camera.common.dialog.ConfirmActionDialog
import com.brisazo.elderwand.camera.description.DescriptionActivity
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.httpprovider.ApiClient
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.quote.widget.LoadingDialog
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.dialog.DialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_video_manager.*
import kotlinx.android.synthetic.main.fragment_video_manager.view.*
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

@NBSInstrumented
class VideoManagerFragment : DialogFragment() {
    /**
     * Assigned only in onViewCreated when the arguments hold a video. Every other reader runs from
     * a click listener registered in that same block, so none can see it uninitialized.
     */
    private lateinit var videoDetail: VideoDetail
    /**
     * Created on the first showLoading and reused for each later request from this fragment.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Invoked with the same VideoDetail that was passed in, after a successful publish, unpublish
     * or delete. No field of it is updated first.
     */
    private var callback: ((VideoDetail) -> Unit)? = null

    /**
     * Null or blank turns trackEvent into a no-op.
     */
    private var pageName: String? = null

    companion object {
        private const val KEY_VIDEO_DETAIL = "data"

        /**
         * Only the video goes into the arguments bundle. The callback and pageName are plain
         * fields, so a fragment rebuilt by the system from its saved state has both null.
         */
        fun show(
            fragmentManager: FragmentManager,
            videoDetail: VideoDetail,
            pageName: String?,
            callback: ((VideoDetail) -> Unit)?
        ) {
            VideoManagerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_VIDEO_DETAIL, videoDetail)
                }
                // Set after the arguments and before show(), so the fields are in place before any
                // lifecycle callback reads them.
                this.callback = callback
                this.pageName = pageName
            }.show(fragmentManager, VideoManagerFragment::class.java.name)
        }
    }

    /**
     * Supplies the dialog style used when DialogFragment builds its Dialog.
     */
    override fun getTheme(): Int {
        return R.style.TagDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video_manager, container, false)
    }

    /**
     * The dialog's window exists and has been shown by onStart. Setting gravity and layout here
     * pins the sheet to the bottom at full width, with a fixed height from resources.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(
            FrameLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.camera_video_manager_height)
        )
    }

    @SuppressLint("ResourceType", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs a live activity; called each time the view is created, before any handler is set.
        FileDownloader.setup(activity!!.applicationContext)

        // With no parcelable under the key, none of the buttons get listeners and only the layout
        // is shown.
        arguments?.getParcelable<VideoDetail>(KEY_VIDEO_DETAIL)?.let {
            videoDetail = it
            val activeIcon = view.iv_video_active

            // The published flag wins over status. For example, isPublished=false with status=2
            // gives a yellow circle and the online wording, while isPublished=true always gives
            // yellow with the offline wording. Status values other than 1, 2 and 3 leave the
            // layout's default look.
            if (videoDetail.isPublished) {
                iv_video_active?.setBackgroundResource(R.drawable.bg_circle_yellow)
                iv_video_active.setText(R.string.video_down_line)
                tv_video_active.text = "视频下架"
            } else {
                when (videoDetail.status) {
                    1, 3 -> {
                        iv_video_active?.setBackgroundResource(R.drawable.bg_circle_gray)
                        iv_video_active.setText(R.string.video_down_line)
                        tv_video_active.text = "视频下架"
                    }
                    2 -> {
                        iv_video_active?.setBackgroundResource(R.drawable.bg_circle_yellow)
                        iv_video_active.setText(R.string.video_on_line)
                        tv_video_active.text = "视频上架"
                    }
                }
            }

            // The tracked "active" value is taken from isPublished alone, before the status branch
            // decides whether anything happens. A click at status 1 or 3 is therefore logged even
            // though it only shows a toast.
            iv_video_active.setOnClickListener {
                trackEvent(
                    "上下线",
                    hashMapOf(
                        "videoid" to videoDetail.id,
                        "userId" to (UserModule.provider.userId ?: ""),
                        "active" to if (videoDetail.isPublished) "下线" else "上线"
                    )
                )
                if (videoDetail.isPublished) {
                    showToggleConfirm("是否下架该视频")
                } else {
                    // Only status 2 on an unpublished video reaches the publish confirmation.
                    // Statuses 1 and 3 show a toast explaining why the video can't be taken
                    // offline.
                    when (videoDetail.status) {
                        1 -> {
                            ToastUtils.show(activity!!, "视频审核中，不能下架")
                        }
                        2 -> {
                            showToggleConfirm("是否上架该视频")
                        }
                        3 -> {
                            ToastUtils.show(activity!!, "视频审核不通过，不能下架")
                        }
                    }
                }
            }

            iv_video_delete.setOnClickListener {
                showDeleteConfirm()
            }

            iv_video_description.setOnClickListener {
                startEditDescription()
            }

            iv_video_dismiss.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Logs the click, then starts the description screen and closes this sheet.
     */
    private fun startEditDescription() {
        trackEvent(
            "修改描述",
            hashMapOf(
                "videoid" to videoDetail.id,
                "userId" to (UserModule.provider.userId ?: "")
            )
        )

        // The activity is started from the parent fragment, so the result with request code 101
        // goes to that parent's onActivityResult, not to this dialog. With no parent fragment or
        // context nothing starts, but the sheet is still dismissed.
        parentFragment?.context?.let {
            parentFragment?.startActivityForResult(
                DescriptionActivity.newIntent(it, videoDetail.id),
                101
            )
        }
        dismiss()
    }

    /**
     * The request runs on the IO scheduler and results come back on the main thread. Each handler
     * first checks isAdded and returns if the fragment is no longer attached, before it touches
     * the activity.
     */
    private fun publishVideo() {
        showLoading()
        ApiClient.getVideoApi()
            .publish(videoDetail.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Result<Any>>() {
                override fun onError(e: ApiException, cache: Boolean) {
                    super.onError(e, cache)
                    if (!isAdded) return
                    // Shows the server message from the exception's result, or the fallback when
                    // none is present.
                    ToastUtils.show(activity!!, e.result?.message ?: "")
                    dismissLoading()
                }

                override fun onSuccess(result: Result<Any>, cache: Boolean) {
                    super.onSuccess(result, cache)
                    if (!isAdded) return
                    if (result.isSuccess) {
                        // dismissAllowingStateLoss lets the sheet close even if the host has
                        // already saved its state while the request was in flight.
                        dismissAllowingStateLoss()
                        callback?.invoke(videoDetail)
                    } else {
                        ToastUtils.show(activity!!, result.message)
                    }
                    dismissLoading()
                }
            })
    }

    /**
     * Mirrors publishVideo, calling the unpublish endpoint; success and failure are handled the
     * same way.
     */
    private fun unpublishVideo() {
        showLoading()
        ApiClient.getVideoApi()
            .unpublish(videoDetail.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Result<Any>>() {
                override fun onError(e: ApiException, cache: Boolean) {
                    super.onError(e, cache)
                    if (!isAdded) return
                    ToastUtils.show(activity!!, e.result?.message ?: "")
                    dismissLoading()
                }

                override fun onSuccess(result: Result<Any>, cache: Boolean) {
                    super.onSuccess(result, cache)
                    if (!isAdded) return
                    if (result.isSuccess) {
                        dismissAllowingStateLoss()
                        callback?.invoke(videoDetail)
                    } else {
                        ToastUtils.show(activity!!, result.message)
                    }
                    dismissLoading()
                }
            })
    }

    /**
     * Same flow as the other two requests, but success also shows a deleted toast before
     * dismissing and calling back.
     */
    private fun deleteVideo() {
        showLoading()
        ApiClient.getVideoApi()
            .delete(videoDetail.id, 1)
            .map {
                // Runs on the IO thread because subscribeOn applies to the whole upstream. It runs
                // for each emitted response, before result.isSuccess is checked, and is skipped
                // when the call errors.
                VideoCacheHelper.cacheVideo(CameraManager.getContext(), videoDetail.id)
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Result<Any>>() {
                override fun onError(e: ApiException, cache: Boolean) {
                    super.onError(e, cache)
                    if (!isAdded) return
                    ToastUtils.show(activity!!, e.result?.message ?: "")
                    dismissLoading()
                }

                override fun onSuccess(result: Result<Any>, cache: Boolean) {
                    super.onSuccess(result, cache)
                    if (!isAdded) return
                    if (result.isSuccess) {
                        ToastUtils.show(activity!!, "视频已删除")
                        dismissAllowingStateLoss()
                        callback?.invoke(videoDetail)
                    } else {
                        ToastUtils.show(activity!!, result.message)
                    }
                    dismissLoading()
                }
            })
    }

    /**
     * The caller chooses the message text. The action on confirm is chosen here from the current
     * isPublished value.
     */
    private fun showToggleConfirm(title: String) {
        ConfirmActionDialog(activity!!).apply {
            setMessage(title)
            setListener(object : DialogListener() {
                override fun onNo() {
                    super.onNo()
                    trackEvent(
                        "上下线取消",
                        hashMapOf(
                            "videoid" to videoDetail.id,
                            "userId" to (UserModule.provider.userId ?: ""),
                            "active" to if (videoDetail.isPublished) "下线" else "上线"
                        )
                    )
                }

                override fun onYes() {
                    trackEvent(
                        "上下线确认",
                        hashMapOf(
                            "videoid" to videoDetail.id,
                            "userId" to (UserModule.provider.userId ?: ""),
                            "active" to if (videoDetail.isPublished) "下线" else "上线"
                        )
                    )

                    // Published videos are unpublished, others are published. This matches the
                    // message chosen in the click handler.
                    if (!videoDetail.isPublished) publishVideo() else unpublishVideo()
                }
            })
        }.show()
    }

    /**
     * The delete click is tracked before the confirmation appears, so it is logged even if the
     * user cancels.
     */
    private fun showDeleteConfirm() {
        trackEvent(
            "删除",
            hashMapOf(
                "videoid" to videoDetail.id,
                "userId" to (UserModule.provider.userId ?: "")
            )
        )

        ConfirmActionDialog(activity!!).apply {
            setMessage("是否删除该视频\n确认后本视频将从列表里移除\n无法恢复，请慎重考虑！")
            setListener(object : DialogListener() {
                override fun onNo() {
                    trackEvent(
                        "删除取消",
                        hashMapOf(
                            "videoid" to videoDetail.id,
                            "userId" to (UserModule.provider.userId ?: "")
                        )
                    )
                    super.onNo()
                }

                override fun onYes() {
                    trackEvent(
                        "删除确认",
                        hashMapOf(
                            "videoid" to videoDetail.id,
                            "userId" to (UserModule.provider.userId ?: "")
                        )
                    )
                    deleteVideo()
                }
            })
        }.show()
    }

    /**
     * Keeps a single LoadingDialog bound to the current activity and shows it again for each
     * request.
     */
    private fun showLoading() {
        loadingDialog = loadingDialog ?: LoadingDialog(activity!!)
        loadingDialog!!.show()
    }

    /**
     * Safe to call before any request, since it does nothing when no loading dialog exists yet.
     */
    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Sends the event under pageName only when that is non-blank, and replaces null params with an
     * empty map.
     */
    fun trackEvent(eventName: String, params: HashMap<String, String>?) {
        if (!pageName.isNullOrBlank()) {
            AnalyticsTracker.track(pageName!!, eventName, params ?: hashMapOf())
        }
    }
}
