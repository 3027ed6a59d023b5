/*
 * Shows one navigation entry as a label and an image, and opens its link when tapped. The factory
 * inflates the layout, runs the caller's init block, then attaches the view. onInitView binds the
 * layout and sets the click handler once, while onBind refreshes the label and image for each
 * item. The click handler reads the lateinit pageTitle, so setPageTitle must have been called
 * before the first tap.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.bumptech.glide.Glide
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguNavigationItemBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class NavigationItemViewHolder(view: View) : BaseViewHolder2<XuanGuHomeResult.Navigation>(view) {

    private lateinit var binding: VhXuanguNavigationItemBinding

    private lateinit var pageTitle: String

    override fun onInitView(view: View) {
        binding = VhXuanguNavigationItemBinding.bind(view)

        binding.root.onSingleClick {
            // Verified users always go to jumpUrl. Others go to url only when it is non-blank, so
            // a null or blank url means the tap opens nothing.
            if (UserModule.getModule().isVerified()) {
                AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.jumpUrl)
            } else {
                data?.url?.takeIf { it.isNotBlank() }?.let { url ->
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.url)
                }
            }
            // Tracked on every tap, whether or not a page opened. The index name is empty when no
            // data or no name is bound.
            AnalyticsTracker.track(pageTitle, "点击导航球", mapOf("indexname" to (data?.name ?: "")))
        }
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    override fun onBind(data: XuanGuHomeResult.Navigation?) {
        // Null data returns early, so the label and image keep whatever the previous item showed.
        data ?: return
        binding.tvText.text = data.name
        // The image is loaded through Glide, using this holder's context, straight into ivImage.
        Glide.with(getContext())
            .load(data.image)
            .into(binding.ivImage)
    }

    companion object : IViewHolder.Factory<NavigationItemViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((NavigationItemViewHolder) -> Unit)?
        ): NavigationItemViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_navigation_item)
            val holder = NavigationItemViewHolder(view)
            init?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }
}
