/*
 * Clears and measures the app's cached data across several stores. clearAllCache wipes WebView
 * storage, the player's video cache and the DbHelper database on the calling thread, then hands
 * chart quotation clearing to a Single on the RxJava io scheduler. getCacheSizeMb adds up the
 * cache directory, the WebView database files, a files/webcache directory, the video cache and the
 * ActiveAndroid database file into one megabyte figure.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import android.webkit.WebStorage
import com.activeandroid.ActiveAndroid
import com.lorneza.db.DbHelper
import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.tencent.liteav.demo.play.utils.SuperPlayerUtil
import com.belromex.logutil.LogUtil
import com.belromex.stock.chart.provider.ChartDataProvider
import java.io.File

public object AppCacheUtil {
    fun clearAllCache(context: Context) {
        WebStorage.getInstance().deleteAllData()

        SuperPlayerUtil.clearVideosCache(context)

        DbHelper.getInstance().clearAll()

        //清除行情缓存
        io.reactivex.Single.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ClearQuotationCallback())
    }

    /**
     * Runs on an io thread because the Single is subscribed on Schedulers.io(). The emitted 1 only
     * triggers the work.
     */
    private class ClearQuotationCallback : WrapSingleObserver<Int>() {
        override fun onValue(value: Optional<Int>) {
            LogUtil.log("AppCacheUtil", "===clear quotation")
            ChartDataProvider.clearAllCaches()
        }
    }


    fun getCacheSizeMb(context: Context): Float {
        val fileSizeFinder = FileSizeFinder()
        // Only entries that CacheFileFilter accepts count toward the cache-dir size.
        var fileSize = fileSizeFinder.getSize(File(context.cacheDir.absolutePath), CacheFileFilter())

        // File.length() returns 0 for a missing file, so absent WebView databases add nothing.
        val webViewDb = context.getDatabasePath("webview.db")
        val webViewCacheDb = context.getDatabasePath("webviewCache.db")
        val webDataSize = webViewDb.length() + webViewCacheDb.length()

        val tokenPath = context.cacheDir.parent.toString() + File.separator + "files" + File.separator + "webcache"
        val tokenCacheDir = File(tokenPath)
        val tokenCacheSize = FileSizeFinder().getSize(tokenCacheDir)
        fileSize += webDataSize + tokenCacheSize

        val videoCacheSize = SuperPlayerUtil.getCachedVideoSize(context)

        val dbpath = ActiveAndroid.getDatabase().path
        val dbFile = File(dbpath)
        val dbSize = dbFile.length()


        // Divides by 1000 twice, giving decimal megabytes: 2,500,000 bytes yields 2.5.
        return ((fileSize + videoCacheSize + dbSize).toFloat() / 1000f / 1000f)
    }

    private class CacheFileFilter : FileAcceptor {
        override fun accept(file: File): Boolean {
            // Accepts every regular file, and also non-file entries whose name contains "webView",
            // ignoring case.
            return file.isFile || file.name.contains("webView", true)
        }
    }
}
