/*
 * Reuses the fission top view's behaviour with the immersive layout, and keeps the views it looks
 * up in its own cache rather than in the base's.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.brisazo.vision.vsnapp.R

class ImmersiveFissionVideoTopView : FissionVideoTopView {

    private var immersiveViewCache: SparseArray<View>? = null

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int)
            : super(context, attr, defStyleAttr) {

    }

    override val layoutResource: Int
        get() = R.layout.widget_immersive_fission_video_top_layout

    /**
     * Works like the base lookup but stores views in this class's own array, so the base cache
     * stays unused. The array is created on demand because the base constructor calls this
     * override before this class's property initializers have run.
     */
    override fun findCachedView(viewId: Int): View {
        if (immersiveViewCache == null) {
            immersiveViewCache = SparseArray()
        }
        val cachedView = immersiveViewCache?.get(viewId)
        if (cachedView != null) {
            return cachedView
        }
        val view = findViewById<View>(viewId)
        immersiveViewCache?.put(viewId, view)
        return view
    }

}
