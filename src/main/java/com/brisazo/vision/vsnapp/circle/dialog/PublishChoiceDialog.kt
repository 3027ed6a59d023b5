/*
 * Bottom-anchored chooser that offers a text publish, a video pick from storage, a camera path and
 * cancel. The target circle comes from circleInfo or, failing that, circleId, and both must be set
 * before show(); the companion show() fills them in from a fragment. Text publishing opens the
 * publish screen. It is started for a result when requestCode is set, and through the fragment
 * while that fragment is still reachable, otherwise through the activity. Video picking runs the
 * picker under request code 1112, and the host passes the activity result to handleVideoResult,
 * which opens the video publish page.
 */
package com.brisazo.vision.vsnapp.circle.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.circle.publish.PublishActivity
import com.brisazo.vision.vsnapp.circle.publish.VideoPublishActivity
import com.brisazo.vision.vsnapp.ktx.getActivity
import com.brisazo.vision.vsnapp.ktx.getFragmentActivity
import com.brisazo.vision.vsnapp.ktx.requestStoragePermission
import com.brisazo.vision.vsnapp.support.camera.VideoFrom
import com.brisazo.vision.vsnapp.support.helper.CircleTopicHelper
import com.zhihu.matisse.Matisse

class PublishChoiceDialog(context: Context) : Dialog(context, R.style.CommonDialogTheme) {
    var circleInfo: CircleInfo? = null
    var circleId: String? = null
    var requestCode: Int? = null
    /**
     * Held weakly so the dialog does not keep a fragment alive; once it is cleared, launches fall
     * back to the context's activity and results go to the activity instead.
     */
    var fragmentRef: WeakReference<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_publish_choice)
        configureWindow()

        // Each option passes 2000 as its debounce delay; dismiss() follows the launch, so the
        // dialog closes even when no intent could be built.
        findViewById<TextView>(R.id.tv_text).setDebouncedClick(delay = 2000) {
            launchPublish()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_update_video).setDebouncedClick(delay = 2000) {
            context.getFragmentActivity()?.let { activity ->
                activity.requestStoragePermission {
                    // 1112 is the request code later handled by handleVideoResult
                    launchVideoPicker(activity, 1112)
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tv_camera).setDebouncedClick(delay = 2000) {
            context.getFragmentActivity()?.let { fragmentActivity ->
                fragmentActivity.requestStoragePermission {
                    // Prefers circleInfo; when circleInfo is null, circleId must be non-null or
                    // the !! throws.
                    val id = if (circleInfo != null) circleInfo!!.id else circleId!!
                    CircleTopicHelper.joinCircle(fragmentActivity, id)
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun configureWindow() {
        // The transparent background, full-width layout and bottom gravity place the content along
        // the bottom edge; this runs after setContentView.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
    }

    private fun launchPublish() {
        // Returns early when there is no activity, which also keeps the later !! calls from
        // failing.
        context.getActivity() ?: return
        // circleInfo wins; with no circleInfo and a null or blank circleId, the intent stays null
        // and nothing starts.
        val intent = circleInfo?.let { PublishActivity.createIntent(context.getActivity()!!, it) }
            ?: circleId?.takeIf { it.isNotBlank() }?.let { PublishActivity.createIntentById(context.getActivity()!!, it) }
        intent?.let {
            // apply returns the non-null requestCode, so the elvis branch runs only when
            // requestCode is null.
            requestCode?.apply { startIntentForResult(it, this) } ?: startIntent(it)
        }
    }

    private fun startIntent(intent: Intent) {
        fragmentRef?.get()?.startActivity(intent) ?: context.getActivity()?.startActivity(intent)
    }

    private fun startIntentForResult(intent: Intent, requestCode: Int) {
        fragmentRef?.get()?.startActivityForResult(intent, requestCode)
            ?: context.getActivity()?.startActivityForResult(intent, requestCode)
    }

    companion object {
        // Opens the video publish page with the first video picked via request code 1112
        fun handleVideoResult(activity: FragmentActivity, circleId: String, requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == 1112 && resultCode == Activity.RESULT_OK) {
                // Only the first selected path is used; an empty selection passes "" as the video
                // path.
                val selectList = Matisse.obtainPathResult(data).toList()
                activity.startActivity(
                    VideoPublishActivity.createIntent(
                        activity,
                        circleId,
                        selectList.getOrNull(0) ?: "",
                        VideoFrom.PHOTO
                    )
                )
            }
        }

        fun show(fragment: Fragment, circleData: CircleInfo, requestCode: Int?): PublishChoiceDialog {
            // Uses the fragment's activity as the context, so the fragment must be attached or the
            // !! throws; the dialog is already showing when it is returned.
            return PublishChoiceDialog(fragment.activity!!).apply {
                circleInfo = circleData
                this.requestCode = requestCode
                fragmentRef = WeakReference(fragment)
                show()
            }
        }

    }
}
