/*
 * Configures and opens the Matisse picker for a single video, from an activity or a fragment, and
 * delivers the choice to the caller under requestCode. Both functions apply the same options and
 * the same duration and size filter. Only the source passed to Matisse.from differs, and that
 * source decides whether the activity or the fragment receives the result. types narrows the
 * selectable media and defaults to all video types, while maxSize caps the file size in megabytes,
 * with 0 meaning no cap.
 */
package com.brisazo.vision.vsnapp.circle.dialog

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Launches the video picker from an activity. It must stay in step with
 * launchVideoPickerFromFragment, which differs only in its source. Null types fall back to
 * MimeType.ofVideo().
 */
fun launchVideoPicker(
    activity: Activity,
    requestCode: Int,
    types: Set<MimeType>? = null,
    maxSize: Long = 0
) {
    Matisse.from(activity)
        .choose(
            types ?: MimeType.ofVideo(),
            true
        )
        .apply {
            i(false, false)
            showSingleMediaType(true)
            countable(false)
            // The first argument is for images and the second for videos, so at most one video can
            // be picked.
            maxSelectablePerMediaType(11, 1)
            g(3, 1)
            j(3000L, 300000L)
            // Rejects videos shorter than 3 s, longer than 5 min or above maxSize MB
            addFilter(object : Filter() {
                override fun constraintTypes(): MutableSet<MimeType> {
                    // needFiltering compares each item with these types, so items outside them
                    // skip the checks below.
                    return (types ?: MimeType.ofVideo()) as MutableSet<MimeType>
                }

                override fun filter(context: Context?, item: Item): IncapableCause? {
                    if (!needFiltering(context, item)) {
                        return null
                    }
                    // item.duration is compared in milliseconds: 3000 is 3 s and 300000 is 5 min.
                    return if (item.duration < 3000) {
                        IncapableCause("", "选择的视频不能低于3秒钟")
                    } else if (item.duration > 300000) {
                        IncapableCause("", "选择的视频不能大于5分钟")
                    } else if (maxSize > 0 && item.size > maxSize * 1024 * 1024) {
                        IncapableCause("", "上传视频不可超过${maxSize}M")
                    } else {
                        null
                    }
                }
            })
            // Four thumbnails per row at 0.85 scale, with the picker held in portrait, since 1 is
            // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            spanCount(4)
            restrictOrientation(1)
            thumbnailScale(0.85f)
            maxOriginalSize(10)
            // Starts the picker activity; the selection comes back under requestCode, for example
            // 1112, which handleVideoResult matches.
            forResult(requestCode)
        }
}

fun launchVideoPickerFromFragment(
    fragment: Fragment,
    requestCode: Int,
    types: Set<MimeType>? = null,
    maxSize: Long = 0
) {
    // With the fragment as the source, Matisse starts the picker through the fragment, so the
    // result is delivered to that fragment's onActivityResult.
    Matisse.from(fragment)
        .choose(
            types ?: MimeType.ofVideo(),
            true
        )
        .apply {
            i(false, false)
            showSingleMediaType(true)
            countable(false)
            maxSelectablePerMediaType(11, 1)
            g(3, 1)
            j(3000L, 300000L)
            // Rejects videos shorter than 3 s, longer than 5 min or above maxSize MB
            addFilter(object : Filter() {
                override fun constraintTypes(): MutableSet<MimeType> {
                    return (types ?: MimeType.ofVideo()) as MutableSet<MimeType>
                }

                override fun filter(context: Context?, item: Item): IncapableCause? {
                    if (!needFiltering(context, item)) {
                        return null
                    }
                    // Same limits as the activity version: duration under 3000 or over 300000, or
                    // size above maxSize MB when maxSize is positive.
                    return if (item.duration < 3000) {
                        IncapableCause("", "选择的视频不能低于3秒钟")
                    } else if (item.duration > 300000) {
                        IncapableCause("", "选择的视频不能大于5分钟")
                    } else if (maxSize > 0 && item.size > maxSize * 1024 * 1024) {
                        IncapableCause("", "上传视频不可超过${maxSize}M")
                    } else {
                        null
                    }
                }
            })
            spanCount(4)
            restrictOrientation(1)
            thumbnailScale(0.85f)
            maxOriginalSize(10)
            forResult(requestCode)
        }
}
