/*
 * Records microphone audio to AAC-encoded MPEG-4 temp files in an "audioRecords" folder under the
 * app cache. startRecording creates a new file in that folder, builds a MediaRecorder and starts
 * it. stopRecording stops and releases the recorder, and the recording flag turns a second start
 * or stop into a no-op. The file stays reachable through getOutputFile until deleteRecording
 * removes it or clearRecordings wipes the whole folder. Both the companion and the instance locate
 * that folder through getCachePath.
 */
package com.brisazo.vision.vsnapp.support

import android.media.MediaRecorder
import android.os.Environment
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.logutil.LogUtil
import java.io.File
import java.io.IOException

class AudioRecorder
{
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    // Set true only after prepare and start both succeed, and cleared by stopRecording; it keeps a
    // second MediaRecorder from being built while one is running.
    private var recording = false //标识正在录音

    companion object
    {
        private val  TAG = "AudioRecorder";

        /**
         * 清除所有录音文件
         */
        fun clearRecordings()
        {
            val cachePath = getCachePath()
            // With no cache folder there is nothing to delete.
            if (cachePath.isNullOrBlank())
                return
            try
            {
                val file = File(cachePath)
                if (file.exists())
                {
                    // Removes every recording in the folder, including a file an instance still
                    // holds in outputFile.
                    file.deleteRecursively()
                }
            }
            catch (e1: Exception)
            {
                LogUtil.e(TAG, "===delete audio records error", e1)
            }
        }

        private fun getCachePath(): String?
        {
            try
            {
                with(VisionApplication.getInstance().applicationContext) {
                    // External cache is used only when storage is mounted and externalCacheDir is
                    // non-null; in every other case the internal cacheDir is used.
                    val dir: File? =
                            (if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
                                externalCacheDir
                            else
                                null) ?: cacheDir
                    if (dir == null)
                        return null
                    return dir.absolutePath + File.separator + "audioRecords"
                }
            }
            catch (e1: Exception)
            {
                LogUtil.e(TAG, "===get cache path error", e1)
                return null
            }
        }
    }

    constructor()
    {

    }

    /**
     * 获得输出目录文件
     */
    private fun createOutputDir(): File?
    {
        val path = getCachePath()
        if (path.isNullOrBlank())
            return null
        try
        {
            val dir = File(path)
            if (!dir.exists())
            {
                dir.mkdirs()
            }
            return dir
        }
        catch (e: Exception)
        {
            return null
        }
    }

    /**
     * 删除当前录制的音频文件
     */
    fun deleteRecording()
    {
        try
        {
            // Only the file is removed; outputFile keeps its reference, so getOutputFile still
            // returns the deleted path.
            outputFile?.delete()
        }
        catch (e1: Exception)
        {
            LogUtil.e(TAG, "===delete", e1)
        }
    }

    fun getOutputFile(): File?
    {
        return outputFile
    }

    /**
     * 开始录音函数
     */
    fun startRecording(): Boolean
    {
        // When already recording, success is reported without touching the current file or
        // recorder.
        if (recording)
        {
            return true
        }

        try
        {
            // Each start gets a unique name of the form visionRecord_<random>.m4a; with a null
            // directory, createTempFile falls back to the system temp directory.
            outputFile = File.createTempFile("visionRecord_", ".m4a", createOutputDir())
        }
        catch (e: IOException)
        {
            LogUtil.e(TAG, "文件创建失败", e)
        }
        if (outputFile == null)
        {
            recording = false
            return false
        }
        // MediaRecorder needs the source, format, encoder and output file set in this order, then
        // prepare and start; any other order throws IllegalStateException.
        recorder = MediaRecorder() // 方法的先后顺序记得不要变
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        LogUtil.d(TAG, "===start record, fileName: ${outputFile!!.absolutePath}")
        recorder?.setOutputFile(outputFile!!.absolutePath)
        try
        {
            recorder?.prepare() // 准备录制
            recorder?.start() // 开始录制
            recording = true
            return true
        }
        catch (e: Exception)
        {
            LogUtil.e(TAG, "===start record error", e)
            // The recorder built above is released on this path.
            recorder?.release()
            recorder = null
            recording = false
            return false
        }

    }

    /**
     * 停止录制mic采集
     */
    fun stopRecording()
    {
        try
        {
            LogUtil.d(TAG, "===stop, isStarted: $recording");
            if (recording)
            {
                // The flag is cleared before stop() so that a throwing stop still leaves it false
                // and the next start can run.
                recording = false;
                // stop() throws a RuntimeException when no audio was captured, for example when
                // stop immediately follows start; the catch still releases the recorder.
                recorder?.stop();
                recorder?.release();
                recorder = null;
            }
        }
        catch (e: Exception)
        {
            LogUtil.e(TAG, "===stop error", e);
            recorder?.release();
            recorder = null;
        }
    }
}
