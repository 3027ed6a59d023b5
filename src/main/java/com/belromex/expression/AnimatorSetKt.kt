/*
 * Adds an AnimatorSet extension that schedules every animator of a collection to start together,
 * returning null for an empty collection.
 */
package com.belromex.expression

import android.animation.Animator
import android.animation.AnimatorSet

/**
 * 同时播放
 */
fun <T : Collection<Animator>> AnimatorSet.playsTogether(items: T): AnimatorSet.Builder? {
    return if (items.isNotEmpty()) {
        var builder: AnimatorSet.Builder? = null
        items.forEach { animator ->
            if (builder == null)
                // The first animator anchors the builder, and each later one joins it through
                // with().
                builder = play(animator)
            else
                builder?.with(animator)
        }
        builder
    } else {
        null
    }
}
