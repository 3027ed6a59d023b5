package com.brisazo.elderwand.camera.quickprocess.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.elderwand.camera.caption.CaptionManager
import com.brisazo.elderwand.camera.support.extractor.CaptionExtractor
import com.brisazo.elderwand.camera.support.extractor.state.ExtractState
import com.brisazo.elderwand.camera.support.extractor.listener.ExtractListener
import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.elderwand.camera.support.utils.Logger
import com.brisazo.elderwand.httpprovider.data.ewd.AudioFile
import com.brisazo.elderwand.sensorsdata.SensorsTracker
import com.belromex.appframework.BaseFragmentPresenter
import kotlin.math.roundToInt

class MainPresenter(
    private val view: MainView,
    private val tracker: SensorsTracker?,
    private val videoPath: String?,
    private val audioPath: String?,
    private val skipExtraction: Boolean,
    private val captionExtractor: CaptionExtractor<AudioFile>
) : BaseFragmentPresenter<MainView>(view) {

    private val extractListener = ExtractionCallback()
    private val statusLiveData = MutableLiveData<ExtractStatus>()
    private val progressLiveData = MutableLiveData<Int>()

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)

        captionExtractor.addListener(extractListener)

        statusLiveData.observe(owner!!, Observer { status -> view.updateStatus(status!!, progressLiveData.value ?: 0) })
        progressLiveData.observe(owner, Observer { progress ->
            if (statusLiveData.value == ExtractStatus.EXTRACTING) {
                view.updateStatus(statusLiveData.value!!, progress ?: 0)
            }
        })
    }

    override fun onStart(owner: LifecycleOwner?) {
        super.onStart(owner)

        resetState()
    }

    private fun resetState() {
    }

    private fun handleExtractionDone(error: Boolean) {
        resetState()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        captionExtractor.removeListener(extractListener)
    }

    fun startProcess() {
        if (videoPath.isNullOrBlank() || audioPath.isNullOrBlank()) {
            view.showInvalidInput()
            return
        }

        Logger.log("VideoQuickProcess-> video path->$videoPath, audio path -> $audioPath")

        if (skipExtraction) {
            statusLiveData.value = ExtractStatus.NONE
        } else {
            statusLiveData.value = ExtractStatus.EXTRACTING
            progressLiveData.value = 0
            captionExtractor.start()
        }
    }

    fun onVideoClick() {
        tracker?.track("")
        if (!skipExtraction) {
            view.openVideoPreview()
        }
    }

    fun onAudioClick() {
        tracker?.track("")
        if (!skipExtraction) {
            view.openAudioPreview()
        }
    }

    fun handleStatus(status: ExtractStatus) {
        //Only if we don't skip steps, otherwise the status value would be none
        if (skipExtraction) {
            return
        }

        when (status) {
            ExtractStatus.NONE -> {
                tracker?.track("", mapOf("progress" to "${progressLiveData.value}%", "status" to ""))
                syncExtractStatus()
            }

            ExtractStatus.EXTRACTING -> {
                tracker?.track("", mapOf("progress" to "${progressLiveData.value}%", "status" to ""))
                handleExtractionDone(false)
            }

            ExtractStatus.SUCCESS -> {
                tracker?.track("", mapOf("progress" to "${progressLiveData.value}%", "status" to ""))
                view.showSuccess()
            }

            ExtractStatus.ERROR -> {
                tracker?.track("", mapOf("progress" to "${progressLiveData.value}%", "status" to ""))
                progressLiveData.value = 0
                statusLiveData.value = ExtractStatus.EXTRACTING
                captionExtractor.start()
            }
        }
    }

    private fun syncExtractStatus() {
        when (captionExtractor.state) {
            ExtractState.SUCCESS -> {
                view.showSuccess()
            }

            else -> handleExtractionDone(true)
        }
    }

    fun retryIfError() {
        if (captionExtractor.state == ExtractState.ERROR) {
            progressLiveData.value = 0
            statusLiveData.value = ExtractStatus.EXTRACTING
            captionExtractor.start()
        }
    }

    fun onBackClick() {
        tracker?.track("")
        view.goBack()
    }

    /**
     * When clicked next button, validation is required, to verify if already had captions
     */
    fun onNextClick() {
        tracker?.track("", mapOf("progress" to "${progressLiveData.value}%"))
        if (skipExtraction) {
            view.goNext()
        } else {
            if (CaptionManager.hasCaption(videoPath ?: "") == true) {
                view.goNext()
            } else {
                // show no caption tips
                view.showNoCaption()
            }
        }
    }

    /**
     * When clicked skip button, no validation is needed, simply skip next
     */
    fun onSkipClick() {
        tracker?.track("", mapOf("progress" to "${progressLiveData.value}%"))
        if (!skipExtraction) {
            CaptionManager.clearCaptions()
        }
        view.goNext()
    }

    fun onExitClick() {
        tracker?.track("", mapOf("progress" to "${progressLiveData.value}%"))
        retryIfError()
    }

    inner class ExtractionCallback : ExtractListener<AudioFile> {
        override fun onProgress(progress: Float, total: Float) {
            val value = (progress * 100).roundToInt()

            progressLiveData.value = if (value > 100) 100 else value
        }

        override fun onSuccess(data: AudioFile) {
            progressLiveData.value = 100
            if (statusLiveData.value == ExtractStatus.EXTRACTING) {
                statusLiveData.value = ExtractStatus.SUCCESS
            }
        }

        override fun onError(errorType: ErrorType, target: AudioFile?) {
            if (statusLiveData.value == ExtractStatus.EXTRACTING) {
                statusLiveData.value = ExtractStatus.ERROR
            }
        }
    }

    companion object
}
