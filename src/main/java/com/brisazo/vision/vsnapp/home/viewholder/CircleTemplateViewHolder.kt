package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.topic.TopicCircle
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

/**
 * 家园热门话题的holder
 */
class CircleTemplateViewHolder(
  override val containerView: View,
  private val pageName: String,
  private val extraParams: HashMap<String, Any>?
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, ItemVisibilityHolder {

  companion object {
    fun create(parent: ViewGroup, pageName: String, extraParams: HashMap<String, Any>?): CircleTemplateViewHolder {
      return CircleTemplateViewHolder(parent.inflateLayout(R.layout.item_template_circle, parent, false), pageName, extraParams)
    }
  }

  /**
   * Created once per holder and set on the list again at every bind, so the horizontal layout is
   * kept across rebinds.
   */
  private val layoutManager = LinearLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)
  private var module: AlmightyListModule<TopicCircle>? = null
  private var adapter: CircleItemAdapter? = null
  /**
   * Id of the module the current adapter was built for; it is compared with !=, so two null ids
   * count as the same module and keep the adapter.
   */
  private var adapterModuleId: Any? = null
  private var viewCache: SparseArray<View?>? = null

  init {
    findViewCached<LevelTitleView>(R.id.circle_title_view)!!.listener = object : ViewCallback {
      override fun onViewReady(levelTitleView: View) {
        module?.apply {
          if(hasMore == true && !moreJumpUrl.isNullOrBlank()) {
            moreJumpUrl?.let { moreJumpUrl ->
              containerView.context.let {
                  if (moreJumpUrl.startsWith("brisazo://")) {
                    BrisazoUrlRouter.getJumpMessage(moreJumpUrl)?.let { jumpMessage ->
                      if (jumpMessage.type == PageType.UN_KNOW) {
                        // An UN_KNOW page type starts an update-status query, and the routed
                        // intents are still launched afterwards.
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                      }
                      val intent = Intent()
                      intent.putExtra("JumpMessage", jumpMessage)
                      LaunchDispatcher.launchIntents(
                          it, *VisionNavigator.instance.buildIntents(it, intent))
                    }
                  } else if (moreJumpUrl.startsWith("http://") ||
                      moreJumpUrl.startsWith("https://")) {
                    val intent = Intent(it, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(moreJumpUrl)
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    it.startActivity(intent)
                  } else {}
                }
            }
          }
        }
      }
    }
  }

  fun bindData(model: AlmightyListModule<TopicCircle>) {
    this.module = model
    bindTitle(model)
    bindList(model)
  }

  private fun bindList(module: AlmightyListModule<TopicCircle>) {
    // The adapter is built on the first bind and again whenever the module id changes. componentid
    // is written into a copy of the caller's extraParams map.
    if(adapter == null || adapterModuleId != module.id) {
      adapterModuleId = module.id
      // When extraParams is null the adapter gets null and no componentid is added.
      adapter = CircleItemAdapter(pageName, extraParams?.let { HashMap(it) }?.apply {
        module.id?.let { put("componentid", it) }
      })
    }

    val recyclerView = findViewCached<RecyclerView>(R.id.circle_recycler_view)
    recyclerView!!.layoutManager = layoutManager
    findViewCached<RecyclerView>(R.id.circle_recycler_view)!!.adapter = adapter
    // A null module list is passed to the adapter as an empty list.
    adapter!!.setCircles(module.list ?: emptyList())
  }

  private fun bindTitle(module: AlmightyListModule<TopicCircle>) {
    findViewCached<LevelTitleView>(R.id.circle_title_view)!!.let {
      // The title view is hidden when the title is null or blank, but the title text and the more
      // link visibility are still set below.
      it.setVisible(!module.title.isNullOrBlank())
    }
    findViewCached<LevelTitleView>(R.id.circle_title_view)!!.setTitle(module.title)
    findViewCached<LevelTitleView>(R.id.circle_title_view)!!.setMoreVisible(module.hasMore == true)
  }

  override fun isItemVisible(): Boolean = ItemVisibilityHolder.DefaultVisibilityHelper.isVisibleDefault(this)

  override fun setPosition(position: Int?) {}

  /**
   * Every item's isTrackShown is reset to false, so the flags hold false the next time the list is
   * shown.
   */
  override fun onHidden() {
    module?.list?.let { list ->
      list.forEach { item ->
        item.isTrackShown = false
      }
    }
  }

  // Finds a view under containerView, remembering it by id
  fun <T : View> RecyclerView.ViewHolder.findViewCached(id: Int): T? {
    // The cache is created on the first lookup; an id that finds no view is not stored and is
    // searched for again on each call.
    if (viewCache == null) {
      viewCache = SparseArray()
    }
    var view = viewCache?.get(id)
    if (view == null) {
      view = containerView?.findViewById(id)
      if(view == null) return null
      viewCache?.put(id, view)
    }
    // A view that is not of type T yields null through the safe cast instead of throwing.
    return view as? T?
  }
}
