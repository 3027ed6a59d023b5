/*
 * Fallback listener that GlobalViewManager calls when the current Activity is not a
 * GlobalViewHost. It acts on only four type/event pairs and ignores all others. Removing the audio
 * container releases the player. Hiding it clears the paused flag. Showing it refreshes the drag
 * container's button. Resetting the integral ball releases its bound video.
 */
package com.brisazo.vision.vsnapp.common.audio

import android.view.ViewGroup
import com.brisazo.vision.vsnapp.support.widget.AudioDragContainer
import com.brisazo.vision.vsnapp.support.widget.IntegralDragContainer

object DefaultGlobalViewListener : GlobalViewListener {
    override fun onViewRemoved(viewTag: GlobalViewType, containerView: ViewGroup) {
        when (viewTag) {
            GlobalViewType.AUDIO -> {
                AudioPlayerManager.instance.release()
            }
            else -> {
            }
        }
    }

    override fun onViewShown(viewTag: GlobalViewType, ownerView: ViewGroup?) {
        when (viewTag) {
            GlobalViewType.AUDIO -> {
                // A null owner, or one that is not an AudioDragContainer, ends the call without a
                // refresh.
                val audioDragContainer = ownerView as? AudioDragContainer ?: return
                audioDragContainer.btn?.refresh()
            }
            else -> {
            }
        }
    }

    override fun onViewHidden(viewTag: GlobalViewType, ownerView: ViewGroup?) {
        when (viewTag) {
            GlobalViewType.AUDIO -> {
                AudioPlayerManager.instance.setPaused(false)
            }
            else -> {
            }
        }
    }

    override fun onViewReset(viewTag: GlobalViewType, ownerView: ViewGroup?) {
        if (viewTag == GlobalViewType.INTEGRAL_BALL) {
            (ownerView as? IntegralDragContainer)?.btn?.releaseVideo()
        }
    }
}
