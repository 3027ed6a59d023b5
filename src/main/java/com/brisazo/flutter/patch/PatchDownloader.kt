/*
 * Downloads a file over HTTP with OkHttp into a temporary file beside the destination, then
 * renames it into place and reports start, throttled progress, success or error to an optional
 * listener. A status map keyed by URL is shared by every call on the instance. It makes a repeat
 * call for a URL that is still downloading do nothing, and makes a call for a URL that already
 * finished report success at once. downloadFile returns as soon as the call is enqueued. The
 * transfer and every callback after onStart run on OkHttp's callback thread.
 */
package com.brisazo.flutter.patch

import com.belromex.logutil.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PatchDownloader {
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    /**
     * Status per URL. A missing entry or ERROR lets the next downloadFile call start a fresh
     * transfer, so failed URLs can be retried.
     */
    private val downloadStates: MutableMap<String, DownloadStatus> = ConcurrentHashMap()

    /**
     * Synchronized so that reading the status and setting DOWNLOADING are atomic against other
     * downloadFile calls. Two simultaneous calls for one URL therefore start one transfer, and
     * only the first caller's listener hears its outcome.
     */
    @Synchronized
    fun downloadFile(url: String, destinationPath: String, listener: DownloadListener2?) {
        if (downloadStates[url] == DownloadStatus.DOWNLOADING) {
            LogUtil.info("FlutterPatch>>> patch file is downloading: $url")
        }else if (downloadStates[url] == DownloadStatus.SUCCESS) {
            LogUtil.info("FlutterPatch>>> patch file is already download success: $url")
            // The status is keyed by URL alone, so the destinationPath given in this call is
            // reported as it stands.
            listener?.onSuccess(destinationPath)
        }else {
            val result = kotlin.runCatching {
                val request = Request.Builder().url(url).build()
                downloadStates[url] = DownloadStatus.DOWNLOADING
                listener?.onStart()
                okHttpClient.newCall(request).enqueue(object : Callback {
                    // Starts at 0, so the first chunk always passes the 500 ms throttle and
                    // reports progress.
                    private var lastUpdate: Long = 0
                    private val tempSuffix = ".temp"
                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            if (response.body != null) {
                                val inputStream = response.body!!.byteStream()
                                val total = response.body!!.contentLength()
                                var downloadResult = kotlin.runCatching {
                                    FileOutputStream("$destinationPath$tempSuffix").use { fos ->
                                        var bytesCopied = 0L
                                        val buffer = ByteArray(2048)
                                        var bytesRead: Int = inputStream.read(buffer)
                                        while (bytesRead != -1) {
                                            fos.write(buffer, 0, bytesRead)
                                            fos.flush()
                                            bytesCopied += bytesRead
                                            // For example, 1,024,000 of 2,048,000 bytes gives
                                            // 1,024,000 * 100 / 2,048,000 = 50.
                                            val progress = (bytesCopied * 100 / total).toInt()
                                            // Progress below 100 is reported at most once per 500
                                            // ms, while 100 is always reported. abs keeps the
                                            // throttle working if the clock moves backwards.
                                            if (progress < 100 && abs(System.currentTimeMillis() - lastUpdate) < 500) {
                                                bytesRead = inputStream.read(buffer)
                                                continue
                                            }
                                            lastUpdate = System.currentTimeMillis()
                                            listener?.onProgress(progress)
                                            bytesRead = inputStream.read(buffer)
                                        }
                                    }
                                }
                                // Runs whether the copy succeeded or threw, because runCatching
                                // catches the write error first.
                                inputStream.close()
                                if (downloadResult.isSuccess) {
                                    // renameTo signals failure by returning false, not by
                                    // throwing, so the result is checked.
                                    val renameResult = File("$destinationPath$tempSuffix").renameTo(File(destinationPath))
                                    if (renameResult) {
                                        downloadStates[url] = DownloadStatus.SUCCESS
                                        listener?.onSuccess(destinationPath)
                                    } else {
                                        downloadStates[url] = DownloadStatus.ERROR
                                        listener?.onError(Exception("文件重命名失败"))
                                    }
                                } else {
                                    downloadStates[url] = DownloadStatus.ERROR
                                    listener?.onError(downloadResult.exceptionOrNull())
                                }
                            } else {
                                downloadStates[url] = DownloadStatus.ERROR
                                listener?.onError(null)
                            }
                        } else {
                            downloadStates[url] = DownloadStatus.ERROR
                            response.close()
                            listener?.onError(IOException(response.message))
                        }
                    }

                    // Covers connection failures and the 30 second connect, read and write
                    // timeouts set above.
                    override fun onFailure(call: Call, e: IOException) {
                        listener?.onError(e)
                        downloadStates[url] = DownloadStatus.ERROR
                    }
                })
            }
            if (result.isFailure){
                downloadStates[url] = DownloadStatus.ERROR
                listener?.onError(result.exceptionOrNull())
            }
        }
    }
}
