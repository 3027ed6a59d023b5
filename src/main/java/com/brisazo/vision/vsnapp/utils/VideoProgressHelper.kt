/*
 * Reports short-video watch progress and holds per-navigation "last video" ids in shared
 * preferences, plus small layout, size-label, aspect-ratio and like-count helpers. The singleton's
 * only state is the cached cover height and the skipNextReport flag. Setting that flag to false
 * makes the next recordPlayback call do nothing and re-arm it. A report either sends the current
 * position or, once finished, sends completion and removes the cached play duration.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.ktx.putPreference
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.widght.CompletionStatus
import com.brisazo.vision.vsnapp.album.widght.ViewRecordUploader
import com.brisazo.vision.vsnapp.ktx.isError
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.tencent.liteav.demo.play.SuperPlayerView
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

object VideoProgressHelper {

    private fun buildLastIdKey(navigationId: String): String = "goods_video_last_id_$navigationId"
    private var skipNextReport = true

    private var cachedCoverHeight: Int? = null

    private fun reportWatch(video: ShortVideo, type: String?, position: Int) {
        // Prepare videos are never reported; a null id is sent as 0.
        if (video.isPrepareVideo) return
        ViewRecordUploader.uploadViewRecord(video.id?.toInt() ?: 0, type, position)
    }

    private fun reportProgress(video: ShortVideo, playerView: SuperPlayerView) {
        val position = playerView.currentTime
        // Past 90% of the duration the video counts as completed
        if (position > (video.duration?.toInt() ?: 0) * 0.9f) {
            reportWatch(video, CompletionStatus.completedValue, playerView.currentTime.toInt())
        } else {
            reportWatch(video, null, playerView.currentTime.toInt())
        }
    }

    /**
     * Playing or errored players report position and cache it; a completed player reports its full
     * duration and removes the cache entry. Both branches require a non-null id, or `!!` throws.
     */
    fun recordPlayback(playerView: SuperPlayerView, video: ShortVideo?) {
        if (!skipNextReport) {
            skipNextReport = true
            return
        }
        if (video != null) {
            if ((playerView.isPlaying or playerView.isError)) {
                reportProgress(video, playerView)
                PlayDurationCache.putPlayDuration(video.id!!, playerView.currentTime)
            } else if (playerView.isComplete()) {
                reportWatch(video, CompletionStatus.completedValue, playerView.duration.toInt())
                PlayDurationCache.removePlayDuration(video.id!!)
            }
        }
    }


    fun getCoverHeight(context: Context): Int {
        return cachedCoverHeight ?: run {
            val screenWidth = context.resources.displayMetrics.widthPixels
            // For a 1080 px wide screen, 1080 / 1.777… = 607.5, rounded to 608. The value is
            // computed once, so later width changes are not reflected.
            val coverHeight = Math.round(screenWidth / (16f / 9f))
            cachedCoverHeight = coverHeight
            coverHeight
        }
    }


    fun clearLastIds() {
        val context = VisionApplication.getInstance().applicationContext
        val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // Removes the saved id of every navigation, not just one, and commits synchronously.
        pref.all.keys.forEach { key ->
            if (key.startsWith("goods_video_last_id_")) {
                editor.remove(key)
            }
        }
        editor.commit()
    }


    /** Stores [video]'s id as the last one shown for [navigationId], read back by [getLastVideoId]. */
    fun saveLastVideoId(video: ShortVideo, navigationId: String) {
        val id = video.id ?: return
        val context = VisionApplication.getInstance().applicationContext
        context.putPreference(buildLastIdKey(navigationId), id)
    }

    fun getLastVideoId(navigationId: String): Long? {
        val context = VisionApplication.getInstance().applicationContext
        val savedLastId = context.getPref(
            buildLastIdKey(navigationId),
            -1L)
        // -1 is the "nothing stored" sentinel, so a stored id of -1 also reads as null.
        return if (savedLastId == -1L) null else savedLastId
    }

    fun buildSizeLabel(context: Context, item: ShortVideo): CharSequence {
        val sizeBytes = item.play?.size ?: 0L
        // Divides by 1 MiB to one decimal, rounding half up: 5,505,024 bytes is exactly 5.25,
        // giving "5.3M".
        val sizeMb = BigDecimal(sizeBytes.toString()).divide(BigDecimal(1048576L.toString()), 1, RoundingMode.HALF_UP).toDouble()
        val sizeText = "${sizeMb}M"
        val fullText = context.getString(R.string.net_state_mobile, sizeText)
        return SpannableString(fullText).apply {
            val highlightColor = ForegroundColorSpan(context.getResources().getColor(R.color.common_yellow))
            // Only the first occurrence of the size text is highlighted.
            val startIndex = fullText.indexOf(sizeText)
            setSpan(highlightColor, startIndex, startIndex + sizeText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    fun isLandscape(video: ShortVideo): Boolean {
        val width = video.play?.width ?: 0
        val height = video.play?.height ?: 0
        // Missing dimensions become 0 by 0, and square videos also count as not landscape.
        return width > height
    }

    fun isNearSixteenByNine(video: ShortVideo): Boolean {
        val w = video.play?.width
        val h = video.play?.height
        if (w == null || h == null) return false
        val ratio = w.toFloat() / h.toFloat()
        val target = 1.7777778f
        // 1920x1080 passes, while 1280x736 (about 1.739, off by 0.039) fails.
        return abs(ratio - target) <= 0.03
    }

    fun setSkipNextReport(skip: Boolean) {
        skipNextReport = skip
    }

    fun applyDigg(video: ShortVideo, diggState: Boolean?, diggCount: Int?): ShortVideo {
        diggState?.let { video.isDigged = it }
        // The count never drops: a local 12 with an incoming 10 stays 12, and a null count leaves
        // the existing value. The same instance is mutated and returned.
        video.diggCount = maxOf(diggCount ?: 0, video.diggCount ?: 0)
        return video
    }
}
