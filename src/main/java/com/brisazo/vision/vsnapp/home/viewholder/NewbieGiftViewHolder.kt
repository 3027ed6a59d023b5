/*
 * Shows the newbie gift card in a home list row and hands its display work to a NewbieGiftCard
 * that is built once from the row's container and tracking params. bindData shows and fills the
 * card when it gets a NewbieGift and hides it for any other value. Two EventBus handlers run on
 * the main thread and refresh the card's coupon or point state when a BareEvent or NoopEvent
 * arrives. Once the row's activity is gone or destroyed, they unregister the holder from the
 * default bus instead.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.NewbieGift
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.eventbus.BareEvent
import com.brisazo.vision.vsnapp.eventbus.NoopEvent
import com.brisazo.vision.vsnapp.home.adapter.NewbieGiftCard
import com.brisazo.vision.vsnapp.home.adapter.NewbieGiftListener
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//新手礼包
class NewbieGiftViewHolder(
    override val containerView: ViewGroup,
    private var callback: NewbieGiftListener?,
    private var homeTrackParams: HomeTrackParams
) :
    RecyclerView.ViewHolder(containerView), LayoutContainer, EventSubscriber {

    /**
     * The card copies the current callback into its listener only at construction, so if callback
     * is reassigned later the card does not see it.
     */
    private var giftPresenter: NewbieGiftCard? =
        NewbieGiftCard(containerView, homeTrackParams).apply { listener = callback }

    fun bindData(data: Any?) {
        // show() runs before bind() so that a card hidden for an earlier non-gift item becomes
        // visible again when the reused row gets a gift.
        if (data is NewbieGift) {
            giftPresenter?.show()
            giftPresenter?.bind(data)
        } else {
            giftPresenter?.hideView()
        }
    }

    fun refreshCoupons() {
        giftPresenter?.completeCoupon()
    }

    fun refreshPoints() {
        giftPresenter?.completePoint()
    }

    override fun onPageShown() {
        super.onPageShown()
        // This clears only the holder's own reference; the card keeps the listener it was given
        // when it was created.
        callback = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponTaskComplete(event: BareEvent) {
        // If the context is not an Activity, or the activity is destroyed, nothing is refreshed
        // and the holder leaves the default bus, so it gets no more events.
        val activity = itemView.context as? Activity
        if (activity != null && !activity.isDestroyed) {
            refreshCoupons()
            return
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPointTaskComplete(event: NoopEvent) {
        // Follows the same rule as the coupon handler: it refreshes while the activity lives and
        // unregisters otherwise.
        val activity = itemView.context as? Activity
        if (activity != null && !activity.isDestroyed) {
            refreshPoints()
            return
        }
        EventBus.getDefault().unregister(this)
    }
}
