/*
 * Detects new screenshots by watching the internal and external image tables of MediaStore and
 * querying the newest image row on each change. A row counts as a screenshot when it was taken
 * after listening began and within the last ten seconds, fits the screen in either orientation,
 * and its path holds a keyword. The listener hears each path once. Callers build an instance with
 * create on the main thread, then call setListener and startListening. stopListening unregisters
 * the observers and drops the listener. The screen size and the list of reported paths live in the
 * companion, so all instances share them.
 */
package com.belromex.nativeshare.lib

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.WindowManager

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 监听截屏事件
 */
@NBSInstrumented
class ScreenShotListenManager private constructor(context: Context?) {
    companion object {
        private const val TAG = "ScreenShotListenManager"

        /**
         * 读取媒体数据库时需要读取的列
         */
        private val MEDIA_PROJECTION = arrayOf(
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED
        )
        /**
         * Adds WIDTH and HEIGHT, which queryLatestImage reads on API 16 and later. The shorter
         * projection lacks them, so older versions decode the file to learn its size.
         */
        private val MEDIA_PROJECTION_WITH_SIZE = arrayOf(
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        )
        /**
         * 截屏依据中的路径判断关键字
         */
        private val KEYWORDS = arrayOf(
                "screenshot", "screen_shot", "screen-shot", "screen shot",
                "screencapture", "screen_capture", "screen-capture", "screen capture",
                "screencap", "screen_cap", "screen-cap", "screen cap"
        )
        /**
         * Real pixel size of the screen, measured by the first instance and reused by every later
         * one. While it is null, isScreenShotSize accepts any size.
         */
        private var sScreenRealSize: Point? = null
        /**
         * 已回调过的路径
         */
        private val sHasCallbackPaths = ArrayList<String>()
        /**
         * 创建实例
         */
        fun create(context: Context?): ScreenShotListenManager {
            // Throws IllegalStateException off the main thread, so managers are only built on the
            // main looper.
            checkMainThread()
            return ScreenShotListenManager(context)
        }

        private fun checkMainThread() {
            // A thread without a looper gets null from myLooper, which also fails this comparison.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                val elements = Thread.currentThread().stackTrace
                var callingMethod: String? = null
                // The message names one frame of the current stack trace as the caller when the
                // trace has at least four entries; otherwise it reads null.
                if (elements != null && elements.size >= 4) {
                    callingMethod = Thread.currentThread().stackTrace[3].toString()
                }
                throw IllegalStateException("Call the method must be in main thread: " + callingMethod)
            }
        }
    }

    /**
     * 内部存储器内容观察者
     */
    private var internalObserver: MediaObserver? = null
    /**
     * 外部存储器内容观察者
     */
    private var externalObserver: MediaObserver? = null
    /**
     * 截屏回调
     */
    private var listener: OnScreenShotListener? = null
    /**
     * 运行在 UI 线程的 Handler, 用于运行监听器回调
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 开始监听的时间戳
     */
    private var startTime: Long = 0

    /**
     * Required to be non-null. The manager keeps it for its whole life to reach the
     * ContentResolver and the window service.
     */
    private val context: Context

    init {
        require(context != null) { "The context must not be null." }
        this.context = context
        // Only the first instance measures the screen; later instances reuse the cached Point.
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize()
            if (sScreenRealSize != null) {
                Log.d(TAG, "Screen Real Size: " + sScreenRealSize!!.x + " * " + sScreenRealSize!!.y)
            } else {
                Log.w(TAG, "Get screen real size failed.")
            }
        }
    }

    /**
     * 启动监听
     */
    fun startListening() {
        checkMainThread()
        // isScreenshot rejects rows taken before this moment, so images already in the store when
        // listening starts are not reported.
        startTime = System.currentTimeMillis()
        // Both observers get the main-thread handler, so onChange and the whole chain of query,
        // checks and callback run on the main thread.
        internalObserver = MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler)
        externalObserver = MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
        // With notifyForDescendants false, only notifications for exactly this table URI trigger
        // onChange, not those for item URIs below it.
        context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false,
                internalObserver!!
        )
        context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false,
                externalObserver!!
        )
    }

    /**
     * 停止监听
     */
    fun stopListening() {
        checkMainThread()
        // Each observer is unregistered only if it is set, and any exception from unregistering is
        // printed and swallowed, so stopping twice or before starting does not throw.
        if (internalObserver != null) {
            try {
                context.contentResolver.unregisterContentObserver(internalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            internalObserver = null
        }
        if (externalObserver != null) {
            try {
                context.contentResolver.unregisterContentObserver(externalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            externalObserver = null
        }
        // Also drops the listener, so setListener must be called again before the next start for
        // callbacks to arrive.
        startTime = 0
        listener = null
    }

    /**
     * 设置监听器
     * */
    fun setListener(listener: OnScreenShotListener?) {
        this.listener = listener
    }

    /**
     * 媒体内容观察者
     *  监听屏幕截图
     * */
    private inner class MediaObserver(
            private val mMediaUri: Uri,
            handler: Handler?
    ) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // selfChange and the changed row are ignored; every notification queries the newest
            // image of this observer's table again.
            queryLatestImage(mMediaUri)
        }
    }

    /**
     * 查询最新一张图片并处理
     * */
    private fun queryLatestImage(uri: Uri) {
        var cursor: Cursor? = null

        try {
            // Sorting by DATE_TAKEN descending with a limit of 1 yields at most the single
            // newest row; API 30 and later take the limit through query arguments.
            cursor = if (Build.VERSION.SDK_INT >= 30) {
                val queryArgs = Bundle()
                queryArgs.putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        arrayOf(MediaStore.Images.Media.DATE_TAKEN)
                )
                queryArgs.putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                )
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                // This branch runs only on API 30 and later, so it always requests the width and
                // height columns.
                context.contentResolver.query(uri, MEDIA_PROJECTION_WITH_SIZE, queryArgs, null)
            } else {
                // Before API 30 the limit rides in the sort-order string. Below API 16 the size
                // columns are left out of the projection.
                context.contentResolver.query(
                        uri,
                        if (Build.VERSION.SDK_INT < 16) MEDIA_PROJECTION else MEDIA_PROJECTION_WITH_SIZE,
                        null, null, MediaStore.Images.Media.DATE_TAKEN + " desc limit 1"
                )
            }
            // A null cursor or an empty table ends the handling with only a log line.
            if (null == cursor) {
                Log.e(TAG, "Deviant logic.")
                return
            }
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "Cursor no data.")
                return
            }

            // 获取各列的索引
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
            // -1 marks a missing column and routes the size to decodeImageSize. It stays -1 below
            // API 16 and also when the provider lacks the columns.
            var widthIndex = -1
            var heightIndex = -1
            if (Build.VERSION.SDK_INT >= 16) {
                widthIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
                heightIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
            }

            // 获取行数据
            val data = cursor.getString(dataIndex)
            // DATE_TAKEN is in milliseconds since the epoch, the same unit as
            // System.currentTimeMillis in isScreenshot.
            val dateTaken = cursor.getLong(dateTakenIndex)
            var width = 0
            var height = 0
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex)
                height = cursor.getInt(heightIndex)
            } else {
                // API 16 之前, 宽高要手动获取
                val size = decodeImageSize(data)
                width = size.x
                height = size.y
            }
            // Any exception while querying or reading columns is printed and swallowed, and
            // finally closes the cursor either way.
            onImageAdded(data, dateTaken, width, height)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    /**
     * 获取图片的尺寸
     * @param path 图片绝对路径
     * @return 图片尺寸数据
     */
    private fun decodeImageSize(path: String): Point {
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, so no bitmap memory is allocated. outWidth and outHeight
        // carry the size, or -1 when decoding fails.
        options.inJustDecodeBounds = true
        NBSBitmapFactoryInstrumentation.decodeFile(path, options)
        return Point(options.outWidth, options.outHeight)
    }

    /**
     * 处理获取到的第一行数据
     * */
    private fun onImageAdded(data: String, dateTaken: Long, width: Int, height: Int) {
        if (isScreenshot(
                data,
                dateTaken,
                width,
                height
            )
        ) {
            Log.d(TAG, "ScreenShot: path = $data; size = $width * $height; date = $dateTaken")
            // The path is recorded only when a listener is set. The callback fires only the first
            // time a path is seen, so repeated change notifications for one screenshot report it
            // once.
            if (null != listener && !checkAndAddPath(data)) {
                listener?.onScreenshotTaken(data)
            }
        } else {
            Log.w(
                TAG, "Media content changed, but not screenshot: path = $data; " +
                        "size = $width * $height; date = $dateTaken"
            )
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     * */
    private fun isScreenshot(data: String, dateTaken: Long, width: Int, height: Int): Boolean {
        // Example: with startTime 1000000 and now 1008000, a row taken at 1005000 passes both time
        // checks because it is 3000 ms old. A row taken at 995000 fails the first check. The size
        // and keyword checks must pass as well.
        return (
                dateTaken >= startTime &&
                    System.currentTimeMillis() - dateTaken <= 10* 1000 &&
                    isScreenShotSize(width, height) &&
                    isKeywords(data)
        )
    }

    /**
     * 判断图片的尺寸是否符合截屏图片的尺寸
     * @param width 图片宽度
     * @param height 图片高度
     * @return true 符合截屏图片的尺寸
     */
    private fun isScreenShotSize(width: Int, height: Int): Boolean {
        // Example: on a 1080 x 2340 screen, a 2340 x 1080 landscape image fails the first pair but
        // passes the swapped pair (1080 <= 1080, 2340 <= 2340). A 1440 x 2560 image fails both
        // pairs.
        return if (null == sScreenRealSize) {
            true
        } else (
                width <= sScreenRealSize!!.x &&
                    height <= sScreenRealSize!!.y ||
                    height <= sScreenRealSize!!.x &&
                    width <= sScreenRealSize!!.y
        )
    }

    /**
     * 判断图片路径是否包含截屏图片关键字
     * @param string 待匹配的字符串
     * @return 包含截屏图片的关键字则返回 true
     */
    private fun isKeywords(string: String): Boolean {
        // An empty path never matches. Otherwise the lowercased path is searched, so a path
        // containing Screen_Shot matches the key screen_shot.
        if (TextUtils.isEmpty(string)) {
            return false
        }
        val str = string.toLowerCase()
        for (key in KEYWORDS) {
            if (str.contains(key)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断指定的路径是否已回调过, 未回调过则记录下来
     * */
    private fun checkAndAddPath(path: String): Boolean {
        // The list is shared through the companion, so a path already reported by one manager is
        // suppressed in every other.
        if (sHasCallbackPaths.contains(path)) {
            Log.d(TAG, "ScreenShot: imgPath has done; imagePath = $path")
            return true
        }
        // The list is bounded: at 20 entries the five oldest at its front are removed before the
        // new path is added, leaving 16.
        if (sHasCallbackPaths.size >= 20) {
            for (i in 0..4) {
                sHasCallbackPaths.removeAt(0)
            }
        }
        sHasCallbackPaths.add(path)
        return false
    }

    /**
     * 获取屏幕物理像素
     * @return 屏幕真实像素
     */
    private fun getRealScreenSize(): Point? {
        val screenSize = Point()
        var display: Display? = null
        try {
            // Any failure here, such as a missing window service, is printed, and the Point is
            // returned as filled so far, which is (0, 0) if nothing was set.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            display = windowManager.defaultDisplay
            // API 17 and later report the full physical size, including system bars, through
            // getRealSize.
            if (Build.VERSION.SDK_INT >= 17) {
                display!!.getRealSize(screenSize)
            } else {
                try {
                    // Older versions call the getRawWidth and getRawHeight methods of Display by
                    // reflection, falling back to the display's width and height if that fails.
                    val mGetRawW = Display::class.java.getMethod("getRawWidth")
                    val mGetRawH = Display::class.java.getMethod("getRawHeight")
                    // The index assignment calls Point.set(x, y), so the raw width becomes x and
                    // the raw height becomes y.
                    screenSize[mGetRawW.invoke(display) as Int] = mGetRawH.invoke(display) as Int
                } catch (e: Exception) {
                    screenSize[display!!.width] = display.height
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return screenSize
    }

    /**
     * 截屏监听器
     */
    interface OnScreenShotListener {
        /**
         * Called on the main thread with the image path read from the DATA column.
         */
        fun onScreenshotTaken(path: String?)
    }


}
