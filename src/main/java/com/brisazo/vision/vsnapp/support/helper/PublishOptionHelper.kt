/*
 * Shows a two-choice publish menu, upload video or write an opinion, and starts the matching flow.
 * showOptions stores the activity and target data, and onSelect later reads them. showOptions must
 * therefore run before a selection arrives.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.app.Activity
import com.brisazo.data.event.TargetData
import com.brisazo.data.user.ICommonMoreOptionData
import com.brisazo.data.user.PublishMoreOption
import com.brisazo.vision.vsnapp.ktx.gotoSelectVideo
import com.brisazo.vision.vsnapp.square.PublishActivity
import com.brisazo.vision.vsnapp.support.widget.CommonMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.CommonMoreOptionListener

class PublishOptionHelper : CommonMoreOptionListener {

    companion object {

        /**
         * 发布话题选项
         */
        private val uploadVideoOption = PublishMoreOption("上传视频", 1)
        /**
         * onSelect matches on these option ids, 1 and 2, rather than on the option objects.
         */
        private val writeCommentOption = PublishMoreOption("写观点", 2)

        private val publishOptions = listOf(
            uploadVideoOption,
            writeCommentOption
        )

    }

    /**
     * Both fields are null until showOptions runs, and they keep their last values after the
     * dialog closes.
     */
    private var activity: Activity? = null
    private var targetData: TargetData? = null

    fun showOptions(
        activity: Activity,
        targetData: TargetData? = null
    ) {
        this.activity = activity
        this.targetData = targetData
        CommonMoreOptionDialog.show(
            activity,
            publishOptions,
            this
        )
    }

    override fun onSelect(
        data: ICommonMoreOptionData
    ) {
        when (data.optionId) {
            // The stored activity is passed even if it is null, and the nullable targetData is
            // forwarded as is.
            uploadVideoOption.optionId -> { //上传视频
                gotoSelectVideo(
                    activity,
                    targetData = targetData
                )
            }
            // With no stored activity the write option does nothing.
            writeCommentOption.optionId -> {
                activity?.run {
                    startActivity(
                        PublishActivity.newTargetIntent(
                            this,
                            targetData
                        )
                    )
                }
            }
        }
    }

    override fun onCancel() = Unit
}
