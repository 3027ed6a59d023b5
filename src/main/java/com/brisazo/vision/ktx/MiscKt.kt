/*
 * Gathers small helpers under the names callers use, most forwarding to functions elsewhere in
 * this package: a shared Gson, list trimming, substrings, network checks, Joda date comparisons,
 * inflation, clipboard, toast and version lookups, bitmap and stream saving, and Uri query maps.
 * The objects repeat some of them with @JvmStatic so Java can call them as statics. Every Gson
 * accessor returns the package-level gson property, so all callers share one instance.
 */
package com.brisazo.vision.ktx

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.brisazo.vision.ktx.util.Md5Hasher as Md5
import com.brisazo.vision.ktx.util.NetworkTypeHelper as NetworkHelper
import com.google.gson.Gson
import org.joda.time.DateTime
import java.io.File
import java.io.InputStream
import kotlin.random.Random

/** A callback of AnimationCallbacks. */
typealias Closure = (Animation?) -> Unit

/** Told when the soft keyboard shows or hides, with its height in pixels. */
interface IMEObserver {
    fun onImeChanged(isVisible: Boolean, imeHeight: Int)
}

/* ---- Gson ---- */

object GsonProvider {
    @JvmStatic fun getGson(): Gson = gson
    @JvmStatic fun gson(): Gson = gson
    @JvmStatic fun get(): Gson = gson
    /**
     * The getter is renamed gsonInstance for the JVM because its default name, getGson, would
     * clash with the getGson() method above. Each read returns the package-level gson.
     */
    @get:JvmName("gsonInstance") @JvmStatic val gson: Gson get() = com.brisazo.vision.ktx.gson
    @JvmStatic fun toJson(any: Any?): String = gson.toJson(any)
}

fun getGson(): Gson = gson
fun globalGson(): Gson = gson

/** The object as a map of its JSON fields, for channels that take plain maps. */
@Suppress("UNCHECKED_CAST")
fun toJsonMap(any: Any?): Map<String, Any?>? =
    any?.let { gson.fromJson(gson.toJson(it), Map::class.java) as Map<String, Any?> }

/* ---- lists: the first n elements, fewer when the list is shorter ---- */

fun <T> List<T>?.limit(n: Int): List<T> = this?.take(n) ?: emptyList()
/**
 * Each of these behaves like limit. A null list gives an empty list, a shorter list comes back
 * whole, and a negative n makes take throw IllegalArgumentException. takeLastM also keeps the
 * first n elements.
 */
fun <T> List<T>?.takeFirst(n: Int): List<T> = this?.take(n) ?: emptyList()
fun <T> List<T>?.takeAtMost(n: Int): List<T> = this?.take(n) ?: emptyList()
fun <T> List<T>?.safeTake(n: Int): List<T> = this?.take(n) ?: emptyList()
fun <T> List<T>?.limitTo(n: Int): List<T> = this?.take(n) ?: emptyList()
fun <T> List<T>?.takeLastM(n: Int): List<T> = this?.take(n) ?: emptyList()

/** [n] elements picked at random, in list order; the whole list when it has n or fewer. */
fun <T> List<T>?.takeRandom(n: Int): List<T> {
    if (this == null) return emptyList()
    // The list itself is returned here, not a copy, when nothing has to be dropped.
    if (size <= n) return this
    // Shuffles the indices, keeps n of them and sorts them back, so the picks stay in list order.
    // For example, size 5 and n 2 with shuffled indices [3, 0, 4, 1, 2] keeps [3, 0], sorts them
    // to [0, 3] and returns elements 0 and 3.
    return indices.shuffled(Random).take(n).sorted().map { this[it] }
}

object ListUtils {
    @JvmStatic fun <T> limit(list: List<T>?, n: Int): List<T> = list.limit(n)
    @JvmStatic fun <T> takeFirst(list: List<T>?, n: Int): List<T> = list.limit(n)
    @JvmStatic fun <T> take(list: List<T>?, n: Int): List<T> = list.limit(n)
    @JvmStatic fun <T> takeAtMost(list: List<T>?, n: Int): List<T> = list.limit(n)
}

/* ---- strings ---- */

fun String.safeSubstring(start: Int, end: Int): String = substringAtMost(start, end)
fun String.truncate(start: Int, end: Int): String = substringAtMost(start, end)

object ShareHelper {
    @JvmStatic fun truncate(text: String, start: Int, end: Int): String = text.substringAtMost(start, end)
    @JvmStatic fun safeSubstring(text: String, start: Int, end: Int): String = text.substringAtMost(start, end)
}

/* ---- network ---- */

object NetworkUtils {
    @JvmStatic fun isWifiReachable(context: Context): Boolean = NetworkHelper.isWifiReachable(context)
    @JvmStatic fun getNetworkType(context: Context) = NetworkHelper.getNetworkType(context)
    val NetworkTypeHelper = NetworkHelper
    val Md5Hasher = Md5
}

/* ---- dates (Joda) ---- */

fun isSameDay(a: DateTime, b: DateTime): Boolean = a.toLocalDate() == b.toLocalDate()
/**
 * Both return true when the instants are equal. Joda's isBefore compares millisecond instants, so
 * time zones do not change the result.
 */
fun DateTime.isNotBefore(other: DateTime): Boolean = !isBefore(other)
fun DateTime.isOnOrAfter(other: DateTime): Boolean = !isBefore(other)

/** A program can be ordered (reserved) until it starts. */
fun isInOrderWindow(startTime: DateTime, now: DateTime): Boolean = now.isBefore(startTime)

/* ---- inflating ---- */

fun ViewGroup.inflate(@LayoutRes layout: Int, parent: ViewGroup? = this, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, parent, attachToRoot)

/**
 * attachToRoot defaults to whether a parent is given, as in LayoutInflater's two-argument inflate.
 * When it is true, the returned view is the parent, not the inflated root.
 */
fun Context.inflate(@LayoutRes layout: Int, parent: ViewGroup? = null, attachToRoot: Boolean = parent != null): View =
    LayoutInflater.from(this).inflate(layout, parent, attachToRoot)

/**
 * The group is the default parent only for resolving the layout's params. With attachToRoot false
 * the new view is returned unattached; with true the group itself is returned.
 */
fun ViewGroup.inflateView(@LayoutRes layout: Int, parent: ViewGroup? = this, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, parent, attachToRoot)

/* ---- context ---- */

fun Context.isAppInstalled(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    // Only NameNotFoundException means the package is not installed; any other exception
    // propagates to the caller.
    false
}

fun Context.copyToClipboard(text: String, label: String = "") {
    (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
        ?.setPrimaryClip(ClipData.newPlainText(label, text))
}

fun Context.readAssetText(fileName: String): String? = loadAsset(fileName)

fun showToastMessage(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT): Toast =
    context.toast(message, duration)

fun androidx.fragment.app.Fragment.showToast(message: String): Toast? = toast(message)

object ToastUtils {
    @JvmStatic fun showToast(context: Context, message: String): Toast = context.toast(message)
}

object AppUtils {
    @JvmStatic fun toast(context: Context, message: String): Toast = context.toast(message)
    @JvmStatic fun getDisplayVersionName(context: Context): String? = context.getAppVersion()
}

object AppVersionUtils {
    @JvmStatic fun getVersionName(context: Context): String? = context.getAppVersion()
    @JvmStatic fun isAppAlive(context: Context): Boolean = context.isAppAlive()
    @JvmStatic fun bringAppToFront(context: Context): Boolean = context.awakeApp()
    @JvmStatic fun copyToClipboard(context: Context, text: String) = context.copyString(text)
}

/* ---- files ---- */

fun Context.tempDir(): File = File(cacheDir, "temp").apply { mkdirs() }
fun Context.getPhotoDir(): File = getPicturesDir(this)
/**
 * externalCacheDir is null while shared storage is unavailable, and the internal cacheDir is used
 * then.
 */
fun Context.getCacheDirectory(): File = externalCacheDir ?: cacheDir

fun Bitmap.saveToAlbum(context: Context): Uri? = saveToGallery(context)
fun Bitmap.saveToFile(context: Context): File? = saveToCacheDir(context)
fun Bitmap.saveBitmap(file: File, compressSize: Long? = null): Boolean = saveBitmapToFile(file, compressSize)

/**
 * The default fileName is computed at each call from the clock in milliseconds, so two saves
 * within the same millisecond get the same name.
 */
fun InputStream.saveStreamToMediaStore(context: Context, dirName: String = "", fileName: String =
    System.currentTimeMillis().toString(), contentType: String): Uri? = saveFile(context, dirName, fileName, contentType)

object FileUtils {
    @JvmStatic fun saveBitmap(bitmap: Bitmap, context: Context, compressSize: Long? = null): Uri? =
        bitmap.saveToGallery(context, compressSize)
    @JvmStatic fun saveImage(bitmap: Bitmap, context: Context): File? = bitmap.saveToCacheDir(context)
}

/* ---- query parameters ---- */

fun Uri.getQueryParams(encode: Boolean = false): MutableMap<String, String> {
    // With encode true, each value goes through Uri.encode into a new LinkedHashMap that keeps key
    // order and leaves keys unchanged; for example, "a b" becomes "a%20b". With encode false, the
    // map from getAllQueryParameters is returned as it is.
    val map = getAllQueryParameters()
    return if (encode) map.mapValuesTo(linkedMapOf()) { Uri.encode(it.value) } else map
}

/**
 * The map is copied into a HashMap, so parameter order is not kept.
 */
fun parseQueryParams(uri: Uri): HashMap<String, String> = HashMap(uri.getAllQueryParameters())

/** Adds (or replaces) the given parameters; null values are left out. */
fun Uri.appendQueryParams(params: Map<String, String?>): Uri =
    withParam(params.filterValues { it != null }.mapValues { it.value!! })

/**
 * All five forward to appendQueryParams, so each of them drops null values.
 */
fun Uri.appendQueryParameters(params: Map<String, String?>): Uri = appendQueryParams(params)
fun Uri.addQueryParameters(params: Map<String, String?>): Uri = appendQueryParams(params)
fun Uri.addQueryParams(params: Map<String, String?>): Uri = appendQueryParams(params)
fun Uri.appendParams(params: Map<String, String?>): Uri = appendQueryParams(params)
fun Uri.QueryParser(params: Map<String, String?>): Uri = appendQueryParams(params)

object QueryParser {
    @JvmStatic fun appendQueryParams(uri: Uri, params: Map<String, String?>): Uri = uri.appendQueryParams(params)
    @JvmStatic fun appendQueryParameters(uri: Uri, params: Map<String, String?>): Uri = uri.appendQueryParams(params)
}
