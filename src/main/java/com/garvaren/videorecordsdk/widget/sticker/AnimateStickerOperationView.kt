/*
 * Plays an animated sticker on an edit layer by decoding each frame file into a scaled bitmap and
 * cycling through the bitmaps. setAnimatePasterConfig loads the frames and sets the per-frame
 * delay. showFrame draws one frame and posts a delayed message to FrameHandler, which calls
 * showFrame with the next position, forming a loop. The loop stops when the view detaches or a new
 * config is loaded, since both clear the pending messages.
 */
package com.garvaren.videorecordsdk.widget.sticker

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.garvaren.videorecordsdk.utils.BitmapScaler
import com.garvaren.videorecordsdk.widget.VideoEditLayerOperationView
import com.brisazo.videorecordsdk.core.data.AnimatePasterConfig
import java.lang.ref.WeakReference

@NBSInstrumented
class AnimateStickerOperationView(context: Context, attrs: AttributeSet) :
    VideoEditLayerOperationView(context, attrs, 0) {
    var stickerName: String? = null
    var stickerPath: String? = null
    private val bitmapList = ArrayList<Bitmap>()
    private var frameInterval = 100
    private val frameHandler = FrameHandler(this)
    private var pasterConfig: AnimatePasterConfig? = null

    override fun isRotatable(): Boolean {
        return false
    }

    override fun recycleBitmaps() {
        bitmapList.forEach {
            it.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        frameHandler.removeCallbacksAndMessages(null)
    }

    fun getAnimatePasterConfig(): AnimatePasterConfig? = pasterConfig

    fun setAnimatePasterConfig(animatePasterConfig: AnimatePasterConfig) {
        // Cancels the running frame loop before the frames are replaced.
        frameHandler.removeCallbacksAndMessages(null)
        bitmapList.clear()
        // A count of zero or less returns before the config is stored, so the frame list stays
        // empty and showFrame does nothing.
        if (animatePasterConfig.count <= 0) return

        // Example: a period of 1000 over 10 frames gives 100 ms per frame. A period of 5 over 10
        // frames would divide to 0, so 100 is used instead.
        pasterConfig = animatePasterConfig
        // Spread the total period evenly over the frames
        frameInterval =
            if (animatePasterConfig.period >= animatePasterConfig.count) animatePasterConfig.period / animatePasterConfig.count else 100
        animatePasterConfig.frameArray?.forEach {
            bitmapList.add(
                BitmapScaler.scaleBitmap(
                    NBSBitmapFactoryInstrumentation.decodeFile(it.path),
                    animatePasterConfig.width,
                    animatePasterConfig.height
                )
            )
        }
    }

    fun showFrame(position: Int = 0) {
        if (bitmapList.isEmpty()) return
        // The position grows on every tick and the modulo wraps it; for example, position 7 with 3
        // frames shows frame 1.
        val index = position % bitmapList.size
        if (index >= bitmapList.size) return

        val bitmap = bitmapList[index]
        if (!bitmap.isRecycled) setImageBitamp(bitmap)

        invalidate()
        val msg = Message.obtain()
        msg.what = 0
        msg.obj = position
        frameHandler.sendMessageDelayed(msg, frameInterval.toLong())
    }

    private class FrameHandler(view: AnimateStickerOperationView) : Handler() {

        /**
         * The weak reference lets the view be collected while messages are pending; those messages
         * are then ignored.
         */
        private val viewRef = WeakReference<AnimateStickerOperationView>(view)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            val view = viewRef.get() ?: return
            val position = msg?.obj as? Int ?: 0
            view.showFrame(position + 1)
        }
    }
}
