/*
 * Shows a list of live-stream items, each with a cover, title and a status button styled for
 * upcoming, live or replay. setItems stores the list, onCreateViewHolder inflates one row layout,
 * and onBindViewHolder passes each item to LiveItemViewHolder.bindData. Taps on a row open its
 * jumpUrl, and taps on the status button of an upcoming, unfollowed item follow its author.
 * Exposure tracking relies on the isTrackShown flag stored on each AppointmentLive: attaching a
 * row sends one event while the flag is clear, and detaching clears it.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.topic.AppointmentLive
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setClickWithDelay
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatTime
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * pageName labels every exposure event and is passed to each holder; extraParams, when not null,
 * is merged into every exposure event's params.
 */
class LiveItemAdapter(
        private val pageName: String,
        private val extraParams: HashMap<String, Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = listOf<AppointmentLive>()

    /**
     * Replaces the whole list and redraws every row with no diffing, so each call rebinds all
     * visible holders.
     */
    fun setItems(items: List<AppointmentLive>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Holders of any other type are skipped by the safe cast; position must be within the current
     * list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? LiveItemViewHolder)?.bindData(items[position])
    }

    /**
     * Only one row layout exists, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_template_live_item)
        return LiveItemViewHolder(view, pageName)
    }

    // Reports the exposure once; the flag is reset when the view is detached.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? LiveItemViewHolder)?.run {
            getLiveItem()?.run {
                if (!isTrackShown) {
                    isTrackShown = true
                    // Params start with the item id under roomid; extraParams entries are added
                    // afterwards and would overwrite a roomid key.
                    val params = hashMapOf<String, Any?>(
                        "roomid" to id
                    )
                    extraParams?.let {
                        params.putAll(it)
                    }
                    TrackHelper.trackAutoAppClick(
                        pageName,
                        "直播预告显示",
                        params
                    )
                }
            }
        }
    }

    /**
     * The flag is cleared on the item itself, not the holder, so the next attach of any holder
     * showing this item reports again.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? LiveItemViewHolder)?.run {
            getLiveItem()?.run {
                isTrackShown = false
            }
        }
    }

    /**
     * Click listeners are set once in init and read liveItem at tap time, so they always act on
     * the item bound last.
     */
    class LiveItemViewHolder(override val containerView: View, pageName: String) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var viewCache: SparseArray<View>? = null
        private var liveItem: AppointmentLive? = null

        init {
            // Routes jumpUrl by scheme: brisazo links go through BrisazoUrlRouter and
            // VisionNavigator, http and https links open WebViewActivity with the page title
            // shown, and a null jumpUrl or any other scheme does nothing.
            itemView.setClickWithDelay {
                liveItem?.jumpUrl?.let { it ->
                    this@LiveItemViewHolder.containerView.context.let { context ->
                        if (it.startsWith("brisazo://")) {
                            val jumpMessage = BrisazoUrlRouter.getJumpMessage(it)
                            // A brisazo link the router cannot resolve is ignored without feedback.
                            if (jumpMessage != null) {
                                // An UN_KNOW page type still launches the intents; it also asks
                                // UpdateManager to check for an update through AppUpdateNotifier.
                                if (jumpMessage.type == PageType.UN_KNOW) {
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                val intent = Intent().apply {
                                    putExtra("JumpMessage", jumpMessage)
                                }
                                LaunchDispatcher.launchIntents(context,
                                        *VisionNavigator.toIntents(context, intent))
                            }

                        } else if (it.startsWith("http://") || it.startsWith("https://")) {
                            val intent = Intent(context, WebViewActivity::class.java)
                            val webData: WebViewData = WebViewData.Builder(it).canShowH5Title(true).build()
                            intent.putExtra(WebViewActivity.webDataKey, webData)
                            context.startActivity(intent)
                        }
                    }

                }
            }
            // Follows the author only while the item is upcoming (liveStatus 0) and not yet
            // followed; in the live, replay or followed states the tap does nothing.
            findView<TextView>(R.id.tv_live_status).setClickWithDelay {
                liveItem?.run {
                    if (liveStatus != null && liveStatus == 0 && isFollowed != true) {
                        // A null userId is sent as an empty string; only a success callback is
                        // supplied, so a failed follow leaves the item unchanged.
                        SocialActions.followUser(userId ?: "", true,
                                {
                                    AppToast.showToastRes(R.string.add_follower_success)
                                    // Posts the follow so subscribers can sync, then marks the
                                    // item followed and rebinds it so the button switches to the
                                    // followed style without a list refresh.
                                    EventBus.getDefault().post(FollowAuthorEvent(true, userId
                                            ?: ""))
                                    isFollowed = true
                                    liveItem?.run {
                                        bindData(this)
                                    }
                                })
                    }
                }
            }
        }

        /**
         * Chooses the layout by liveStatus: 0 is upcoming, 1 is live, and any other value
         * including null gets the replay style. Every branch sets the visibility of the time,
         * viewer-count and viewer-icon views because a recycled holder may still show those of its
         * previous item.
         */
        fun bindData(data: AppointmentLive) {
            liveItem = data

            if (data.liveStatus == 0) {
                findView<TextView>(R.id.tv_live_time).run {
                    show()
                }
                findView<TextView>(R.id.tv_live_person).run {
                    hide()
                }
                findView<IconFontView>(R.id.ifv_live_person).run {
                    hide()
                }
                // Formats the start time as month-day hour:minute followed by a fixed suffix; with
                // no startTime only the suffix is shown.
                findView<TextView>(R.id.tv_live_time).text = "${data.startTime?.formatTime(
                        "MM-dd HH:mm") ?: ""}  开播"
                // A null isFollowed counts as not followed and gets the yellow booking style.
                if (data.isFollowed == true) {
                    findView<TextView>(R.id.tv_live_status).run {
                        text = "已关注"
                        setTextColor(Color.parseColor("#999999"))
                        setBackgroundResource(R.drawable.bg_live_status_f3f3f3)
                    }
                } else {
                    findView<TextView>(R.id.tv_live_status).run {
                        text = "预约"
                        setTextColor(Color.parseColor("#333333"))
                        setBackgroundResource(R.drawable.bg_live_status_ffd500)
                    }
                }

            } else if (data.liveStatus == 1) {
                findView<TextView>(R.id.tv_live_time).run {
                    hide()
                }
                findView<TextView>(R.id.tv_live_person).run {
                    show()
                }
                findView<IconFontView>(R.id.ifv_live_person).run {
                    show()
                }
                // A null watchCount shows as 0; the number is shortened by formatTenThousands.
                findView<TextView>(R.id.tv_live_person).text = (data.watchCount ?: 0).formatTenThousands()
                findView<TextView>(R.id.tv_live_status).run {
                    text = "直播中"
                    setTextColor(Color.parseColor("#ffffff"))
                    setBackgroundResource(R.drawable.bg_live_status_fa2442)
                }
            } else {
                findView<TextView>(R.id.tv_live_time).run {
                    hide()
                }
                findView<TextView>(R.id.tv_live_person).run {
                    hide()
                }
                findView<IconFontView>(R.id.ifv_live_person).run {
                    hide()
                }
                findView<TextView>(R.id.tv_live_status).run {
                    text = "回放"
                    setTextColor(Color.parseColor("#333333"))
                    setBackgroundResource(R.drawable.bg_live_status_ffd500)
                }
            }

            findView<TextView>(R.id.tv_live_name).text = data.title
            findView<TextView>(R.id.tv_live_desc).text = data.description
            // Crops the image to fill the cover first, then rounds its corners by 3dp with no
            // margin, so the rounding applies to the cropped shape.
            GlideUtils.with(findView<ImageView>(R.id.iv_cover))
                    .load(data.cover)
                    .placeholder(R.drawable.global_placeholder_small)
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), jp.wasabeef.glide.transformations.RoundedCornersTransformation(DensityUtils.dpToPx(findView<ImageView>(R.id.iv_cover).context, 3f), 0))
                    .into(findView<ImageView>(R.id.iv_cover))
        }

        /**
         * Read by the adapter's attach and detach hooks; it stays null before the first bind, and
         * then nothing is tracked.
         */
        fun getLiveItem() = liveItem

        // Looks up a child view by id and caches the result.
        @Suppress("UNCHECKED_CAST")
        fun <T : View?> findView(@IdRes id: Int): T {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var view = viewCache!!.get(id)
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache!!.put(id, view)
            }
            return view as T
        }
    }
}
