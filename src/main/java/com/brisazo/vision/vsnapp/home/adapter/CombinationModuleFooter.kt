/*
 * Shows the footer row of a home column list: a title that, when the row is tapped, opens the
 * footer's jump URL and tells a listener. bindData stores the ModuleFoot and makes this holder the
 * row's click handler. onClick passes only taps on itemView to jumpToTarget, which reads the
 * stored ModuleFoot. Views are looked up once and kept in a per-holder SparseArray.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.ModuleFoot
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

/**
 * 首页 - 栏目列表 - 底部Button
 */

class CombinationModuleFooter(override val containerView: View) : RecyclerView.ViewHolder(containerView)
        , LayoutContainer, View.OnClickListener {

    /**
     * Weak, so the holder does not keep the listener alive; once it is collected, listener reads
     * null and taps notify no one.
     */
    private var listenerRef: WeakReference<ModuleFootListener>? = null
    private val listener: ModuleFootListener?
        get() = listenerRef?.get()

    private var moduleFoot: ModuleFoot? = null
    private var viewCache: SparseArray<View>? = null

    /**
     * jump to target
     */
    private fun jumpToTarget() {
        val mf = moduleFoot
        if (null != mf) {
            val ctx = itemView.context
            if (ctx is Activity) {
                // A null jump message skips navigation, but onMoreClick below still runs.
                UrlRouter.getJumpMessage(mf.jumpUrl)?.let {

                    // For UN_KNOW pages an update check is started, and the jump is still
                    // launched.
                    if (it.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }

                    val intent = Intent().apply {
                        putExtra("JumpMessage", it)
                    }
                    NotificationCenter.launch(ctx, VisionNavigator.instance.buildIntents(ctx, intent))
                }
                listener?.onMoreClick(mf)
            }
        }
    }

    /**
     * bind data
     */
    fun bindData(data: ModuleFoot) {
        moduleFoot = data
        (findCachedView(R.id.foot_tv) as TextView)
                .text = data.name

        // Set again on every bind with a 300 delay value; the handler reads moduleFoot when the
        // tap happens, not when it is bound.
        itemView.setOnDelayClickListener(300L, this)
    }

    fun setListener(listener: ModuleFootListener?) {
        // Null is ignored, so an earlier listener stays in place.
        if (null != listener) {
            this.listenerRef = WeakReference<ModuleFootListener>(listener)
        }
    }

    override fun onClick(v: View?) {
        if (v == itemView) {
            jumpToTarget()
        }
    }

    fun findCachedView(viewId: Int): View? {
        var vc = viewCache;
        if (vc == null) {
            vc = SparseArray<View>();
            viewCache = vc;
        }

        // Only found views are cached; a missing id is searched again on each call.
        var view = vc.get(viewId);
        if (view == null) {
            view = containerView?.findViewById(viewId)
            view?.apply {
                vc.put(viewId, view);
            }
        }
        return view;
    }
}
