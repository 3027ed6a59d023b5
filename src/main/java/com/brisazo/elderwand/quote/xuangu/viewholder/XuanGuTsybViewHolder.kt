/*
 * Shows one XuanGuHomeData block as a list row: a header with name, description and hot badge, and
 * a nested list of report notes shown through TSYBAdapter. The factory inflates the layout, runs
 * the caller's listener, then passes the view to attachView. onInitView builds the binding and the
 * nested adapter, and onBind later fills them. Clicks on the header name, the "more" container and
 * note items open urls and log analytics under pageTitle, so setPageTitle must be called before
 * any click.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguTsybBlockBinding
import com.brisazo.elderwand.quote.xuangu.adapter.TSYBAdapter
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.visit
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class XuanGuTsybViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view){

    companion object Factory:IViewHolder.Factory<XuanGuTsybViewHolder>{
        override fun create(
            parent: ViewGroup,
            listener: ((XuanGuTsybViewHolder) -> Unit)?
        ): XuanGuTsybViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_tsyb_block)
            return XuanGuTsybViewHolder(view).also {
                // The listener runs before attachView, so the caller can configure the holder,
                // such as setting the page title, before view setup.
                listener?.invoke(it)
                it.attachView(it.getView())
            }
        }

    }
    private lateinit var binding: VhXuanguTsybBlockBinding
    private var adapter: TSYBAdapter? = null

    /**
     * Reading this in a click handler before setPageTitle throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle:String
    fun setPageTitle(pageTitle:String){
        this.pageTitle = pageTitle
    }
    private fun setupRecyclerView() {
        adapter = TSYBAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        binding.recyclerView.adapter = adapter
        // Item clicks do nothing while the holder's data is null. Otherwise the clicked note's
        // jumpUrl is opened and its id is logged.
        adapter!!.onItemClickListener = {
            if (data != null) {
                // getContext() must be a FragmentActivity here; any other context throws
                // ClassCastException.
                AppNavigationModule.getModule().openUrl( getContext() as FragmentActivity, it.jumpUrl)
                AnalyticsTracker.track(pageTitle,"点击研报笔记文章",hashMapOf("articleid" to it.id))
            }

        }
    }

    override fun onBind(data: XuanGuHomeData?) {
        // Null data throws NullPointerException, so callers must always bind a non-null block.
        data!!
        binding.apply {
            tvName.text = data.head?.name
            tvDesc.text = data.head?.details
            // The badge shows only when isHot is exactly true; a null head or null flag hides it.
            ivXuanguHot.setVisible(data.head?.isHot == true)
        }
        // The adapter is created in onInitView, so this call is skipped if that has not run yet.
        adapter?.setNotes(data.reportNotes)
    }
    override fun onInitView(view: View) {
        binding = VhXuanguTsybBlockBinding.bind(view)
        setupRecyclerView()

        binding.run {
            // Verified users always open jumpUrl; others only when a url is present
            vContainerMore.visit {
                if (UserModule.getModule().isVerified()){
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity,
                        data!!.head?.jumpUrl)
                }else{
                    if (!data?.head?.url.isNullOrBlank())
                        AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity,
                            data!!.head?.url)
                }
                // indexname falls back to an empty string when head or name is missing.
                AnalyticsTracker.track(pageTitle,"点击更多",hashMapOf("indexname" to (data?.head?.name?:"")))
            }
            tvName.visit {
                if (UserModule.getModule().isVerified()){
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity,
                        data!!.head?.jumpUrl)
                }else{
                    if (!data?.head?.url.isNullOrBlank())
                        AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity,
                            data!!.head?.url)
                }
                // The event name includes the head name and becomes "点击null" when it is missing.
                // No extra parameters are sent.
                AnalyticsTracker.track(pageTitle,"点击"+data?.head?.name,HashMap<String,String>())
            }
        }
    }
}
