/*
 * Shows a reused pin/unpin dialog for one item, sends the toggle request when the user confirms,
 * and logs an analytics event for the click. show builds the dialog only once and rewires its
 * listener on each call; the listener then drives requestTop and trackTopClick. disposable holds
 * the pending request, so a newer request, a cancel or release stops its callback.
 */
package com.brisazo.vision.vsnapp.anchor

import android.content.Context
import com.google.common.base.Optional
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.TopCommentDialog
import io.reactivex.android.schedulers.AndroidSchedulers

class AnchorTopDialog {
    private var dialog: TopCommentDialog? = null
    private var disposable: io.reactivex.disposables.Disposable? = null


    fun show(
        context: Context,
        pageName: String,
        isTop: Boolean,
        authorId: String?,
        type: String,
        id: String,
        onComplete: (() -> Unit)?
    ) {
        if (dialog == null)
            dialog = TopCommentDialog(context)

        dialog?.apply {
            // Replaced on every show so the callbacks use this call's authorId and onComplete
            // rather than an earlier call's.
            listener = (object : TopCommentDialog.TopCommentDialogListener {
                override fun onTopClicked(isTop: Boolean, type: String, id: String) {
                    requestTop(isTop, authorId, type, id, onComplete)
                    trackTopClick(isTop, type, id)
                }

                override fun onCancel() {
                    disposable?.dispose()
                }
            })
        }
        dialog?.link = pageName
        dialog?.show()
        dialog?.bind(isTop, authorId, type, id)
    }

    private fun requestTop(
        isTop: Boolean,
        authorId: String?,
        type: String,
        id: String,
        onComplete: (() -> Unit)?
    ) {
        // isTop is the current state, so the request asks for its opposite: an item already pinned
        // (true) is sent isTop=false.
        val params = hashMapOf<String, Any>("dataType" to type, "id" to id, "isTop" to !isTop)

        // Disposing the previous request first keeps a slow earlier response from rebinding or
        // closing the dialog after this one.
        disposable?.dispose()
        val observer = object : ResultSingleObserver<Any>() {
            // On data the dialog is rebound to the new state before it closes, and only then does
            // the caller's onComplete run.
            override fun onData(value: Optional<Any>) {
                dialog?.bind(!isTop, authorId, type, id)
                dialog?.dismiss()
                onComplete?.invoke()
            }


        }
        HttpApiFactory.instance.relationApi
            .setAuthorIndexTop(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        disposable = observer
    }

    private fun trackTopClick(isTop: Boolean, type: String, id: String) {
        // Unrecognised types are logged with an empty content type.
        val contentType = when (type) {
            "video" -> "视频"
            "article" -> "文章"
            "tape" -> "回放"
            "point" -> "观点"
            else -> ""
        }
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("置顶")
            setTitle("播主主页")
            put("authorUserId", UserHelper.user.userId)
            put("contentid", id)
            put("contenttype", contentType)
            put("topresult", if (isTop) "取消置顶" else "置顶")
            track3()
        }
    }

    /**
     * Clearing dialog makes the next show create a new dialog for its own context.
     */
    fun release() {
        disposable?.dispose()
        dialog = null
    }


}
