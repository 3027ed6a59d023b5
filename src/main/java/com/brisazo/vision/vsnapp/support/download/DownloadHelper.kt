/*
 * Builds okdownload task builders that save one URL under a fixed file name in a given directory,
 * and starts batches of built tasks with one listener made from optional callbacks. createTask
 * creates the directory first; callers must call build() on each returned builder before passing
 * the tasks to enqueue.
 */
package com.brisazo.vision.vsnapp.support.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.kotlin.listener.createListener3

import java.io.File

object DownloadHelper {
    /**
     * 创建下载task参数
     */
    fun createTask(url: String, dirFile: File, fileName: String): DownloadTask.Builder {
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return DownloadTask.Builder(url, dirFile).apply {
            // False means a task whose file was already fully downloaded fetches it again instead
            // of finishing at once.
            setPassIfAlreadyCompleted(false)
            // One connection per file; setFilename fixes the output name instead of deriving it
            // from the URL or response.
            setConnectionCount(1)
            setFilename(fileName)
        }
    }

    fun enqueue(
            tasks: Array<DownloadTask>,
            onStart: ((task: DownloadTask) -> Unit)? = null,
            onProgress: ((task: DownloadTask, currentProgress: Long, totalProgress: Long) -> Unit)? = null,
            onConnected: ((task: DownloadTask) -> Unit)? = null,
            onFinish: ((task: DownloadTask) -> Unit)? = null,
            onCancel: ((task: DownloadTask) -> Unit)? = null,
            onEnd: ((task: DownloadTask, cause: ResumeFailedCause) -> Unit)? = null,
            onError: ((task: DownloadTask, e: Exception) -> Unit)? = null
    ) {
        // The callbacks are passed by position, so their order and the null in second place must
        // match createListener3's parameter list; reordering them would wire events to the wrong
        // callback.
        DownloadTask.enqueue(tasks, createListener3(
                onStart,
                null,
                onProgress,
                onConnected,
                onFinish,
                onCancel,
                onEnd,
                onError
        ))
    }
}
