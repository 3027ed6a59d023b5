/*
 * Holds one activity-navigation row. bindItem stores the ActivityNavigation and fills the icon,
 * title and subtitle, and the click listener installed once in init reads that stored item to open
 * its jumpUrl and report the click. Because the listener lives as long as the holder, it acts on
 * whichever item was bound last.
 */
package com.brisazo.vision.vsnapp.me.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.ActivityNavigation
import com.brisazo.vision.ktx.dimen
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemMineActivityBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

/**
 * @describe：活动导航View持有者
 */
class MineActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemMineActivityBinding.bind(itemView)
    private val pageName = "用户中心"

    private var navigation: ActivityNavigation? = null

    init {
        itemView.setDebounceClickListener(2 * 1000L) {
            // Does nothing when no item is bound, and a context that is not an Activity ends the
            // handler before any navigation or tracking.
            navigation?.run {

                // 获取上下文
                val currentActivity = itemView.context as? Activity ?: return@setDebounceClickListener
                // 打开路由
                jumpUrl?.let { url ->
                    when {
                        // App-scheme links go through BrisazoUrlRouter; a null message launches
                        // nothing, though the click is still tracked below.
                        url.startsWith("brisazo://") -> {
                            BrisazoUrlRouter.getJumpMessage(url)?.let { message ->
                                if (message.type == PageType.UN_KNOW) {
                                    // An unrecognised page type also queries update status, and
                                    // the intents are still built and launched afterwards.
                                    UpdateManager.getInstance()
                                        .queryUpdateStatus(AppUpdateNotifier)
                                }
                                val intent = Intent()
                                intent.putExtra("JumpMessage", message)
                                val intents = VisionNavigator.instance.buildIntents(
                                    currentActivity,
                                    intent
                                )
                                LaunchDispatcher.launchIntents(currentActivity, *intents)
                            }
                        }
                        // Web links open in WebViewActivity with the H5 title shown; other schemes
                        // and a null jumpUrl open nothing but are still tracked.
                        url.startsWith("http://") || url.startsWith("https://") -> {
                            val h5WebData = WebViewData.Builder(url).canShowH5Title(true).build()
                            val intent = Intent(currentActivity, WebViewActivity::class.java).apply {
                                putExtra(WebViewActivity.webDataKey, h5WebData)
                            }
                            currentActivity.startActivity(intent)
                        }
                        else -> {}
                    }
                }
                // 事件上报
                TrackHelper.trackNativeAppClick(pageName, "活动导航球", hashMapOf(
                    "navigationid" to id,
                    "navigationtitle" to title
                ))
            }
        }
    }

    fun bindItem(item: ActivityNavigation) {
        this.navigation = item
        binding.activityItem.loadIconImage(item.image)
        binding.activityItem.setTitle(item.title)
        binding.tvActivityDesc.text = item.subTitle
    }

    /**
     * Accepts null because the adapter passes getItem(position) again. It runs on every bind, so
     * each rebind reports exposure again.
     */
    fun trackExposure(navigation: ActivityNavigation?) {
        navigation ?: return
        TrackHelper.trackAutoAppClick(pageName, "活动导航球展示", hashMapOf(
            "navigationid" to navigation.id,
            "navigationtitle" to navigation.title
        ))
    }

    /**
     * Exactly four items share the screen width minus both boundary margins, e.g. a 1080 px screen
     * with 30 px margins gives (1080 - 60) / 4 = 255 px each; other counts use
     * item_mine_activity_width. It is set on every bind because a recycled holder keeps its
     * previous width.
     */
    fun adjustItemWidth(count: Int) {
        val width = if (count == 4) {
            val screenWith = itemView.context.resources.displayMetrics.widthPixels.toFloat()
            val leftMargin = itemView.context.dimen(
                R.dimen.mine_module_boundary_margin
            )
            ((screenWith - 2 * leftMargin) / count).toInt()
        } else {
            itemView.context.resources.getDimensionPixelSize(R.dimen.item_mine_activity_width)
        }
        itemView.layoutParams.width = width
    }
}
