/*
 * Shows a horizontal list of ranking cards, each a TopicRank with a cover, a title and up to three
 * numbered entries, and turns taps into navigation by rank type. updateRanks gives each rank its
 * background, stores the list and triggers a full rebind. onBindViewHolder hands each rank to
 * RankingItemViewHolder and sets the card width. Attach and detach toggle the rank's isTrackShown
 * flag so the display event is reported once per time the card comes on screen. The holder's click
 * listeners read whatever rank is currently bound, then open a detail page, the in-app router or a
 * web view.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.brisazo.data.topic.ArticleRank
import com.brisazo.data.topic.FreeLiveRank
import com.brisazo.data.topic.GoodsRank
import com.brisazo.data.topic.ITopicRankItem
import com.brisazo.data.topic.TeacherRank
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.data.topic.VideoRank
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.databinding.ItemTemplateRankingItemBinding
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.brisazo.vision.vsnapp.support.glide.FixWidthShowTopTransformation
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import jp.wasabeef.blurry.Blurry

class RankingItemAdapter(
      private val pageName: String,
        private val extraParams: HashMap<String, Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {

    /**
     * Backgrounds keyed by position modulo 3, so every key from 0 to 2 always finds a drawable.
     */
    private val rankBgResources =
      ArrayMap<Int, Int>().apply {
        put(0, R.drawable.bg_template_ranking_title_1)
        put(1, R.drawable.bg_template_ranking_title_2)
        put(2, R.drawable.bg_template_ranking_title_3)
      }
  }

  /**
   * A single card spans the full parent width; with two or more, each card is 60% of the screen
   * width, e.g. 1080 px wide gives (1080 * 0.6).toInt() = 648 px, so the next card peeks in.
   */
  private fun computeItemWidth(): Int {
    return if (itemCount <= 1) {
      ViewGroup.LayoutParams.MATCH_PARENT
    } else {
      val resources = VisionApplication.getInstance().resources
      val width = (resources.displayMetrics.widthPixels * 0.6f).toInt()
      width
    }
  }

  /**
   * Only replaced by updateRanks; positions index straight into this list.
   */
  private var rankList: List<TopicRank> = listOf()

  /**
   * Writes the background into each rank object itself, so bindRank can read it later without
   * knowing the position. An empty list gives the range 0..-1, so the loop is skipped and the list
   * is cleared. Example: index 4 gives 4 % 3 = 1, the second title background.
   */
  fun updateRanks(value: List<TopicRank>) {
    for (index in 0..(value.size - 1)) {
      val rank = value[index]
      val bgRes = rankBgResources[index % 3]
      rank.localBgResource = bgRes
    }
    rankList = value

    // A full refresh, since the item width depends on the total count and must be recomputed for
    // every card.
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return rankList.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Every holder comes from onCreateViewHolder, so the safe cast only guards the method
    // signature.
    val viewHolder = holder as? RankingItemViewHolder
    if (viewHolder != null) {
      val rank = rankList[position]
      viewHolder.bindRank(rank, position)
      val layoutParam = viewHolder.itemView.layoutParams
      // Changes the existing params object in place after binding; no requestLayout is issued
      // here.
      layoutParam.width = computeItemWidth()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = parent.inflateLayout(R.layout.item_template_ranking_item)
    return RankingItemViewHolder(view, pageName,extraParams)
  }

  /**
   * Reports the display event only if the flag is not already set. onViewDetachedFromWindow clears
   * it, so scrolling a card away and back reports it again.
   */
  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)

    val viewHolder = holder as? RankingItemViewHolder
    if (viewHolder != null) {
      val rank = viewHolder.rank
      if (rank != null && !rank.isTrackShown) {
        rank.isTrackShown = true
        val map = hashMapOf<String, Any?>(
                "listtype" to rank.type?.value
        )
        // Added after listtype, so a listtype key in extraParams replaces the rank's own value.
        extraParams?.let {
          map.putAll(extraParams)
        }
        TrackHelper.trackAutoAppClick(pageName, "推荐榜单显示", map)
      }
    }
  }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(holder)

    val viewHolder = holder as? RankingItemViewHolder
    if (viewHolder != null) {
      viewHolder.rank?.isTrackShown = false
    }
  }

  /**
   * Keeps the bound rank and wires all click listeners once in init; the listeners read the rank
   * at tap time, so they follow later rebinds.
   */
  class RankingItemViewHolder(
    containerView: View,
    val pageName: String,
    val extraParams: HashMap<String, Any>?
  ) : RecyclerView.ViewHolder(containerView) {

    /**
     * Read-only view of currentRank for the adapter's tracking callbacks; null until bindRank
     * runs.
     */
    val rank: TopicRank?
      get() {
        return currentRank
      }

    private var currentRank: TopicRank? = null

    private val binding: ItemTemplateRankingItemBinding

    init {
      binding = ItemTemplateRankingItemBinding.bind(containerView)

      with(binding) {

        // content1, content2 and content3 map to itemList entries 0, 1 and 2; a tap does nothing
        // if the rank has no type or too few entries.
        content1.onClick {
          val rankType = rank?.type
          if (rankType != null) {
            val rankItem = rank?.itemList?.getOrNull(0)
            if (rankItem != null) {
              val activity = content1.context as Activity
              navigateToItem(activity, rankType, rankItem)
            }
          }
        }
        content2.onClick {
          val rankType = rank?.type
          if (rankType != null) {
            val rankItem = rank?.itemList?.getOrNull(1)
            if (rankItem != null) {
              val activity = content2.context as Activity
              navigateToItem(activity, rankType, rankItem)
            }
          }
        }
        content3.onClick {
          val rankType = rank?.type
          if (rankType != null) {
            val rankItem = rank?.itemList?.getOrNull(2)
            if (rankItem != null) {
              val activity = content3.context as Activity
              navigateToItem(activity, rankType, rankItem)
            }
          }
        }

        // Same navigation as the more text and icon, but it is the only one of the three that also
        // sends the click event.
        topClick.onClick {
          val rank = rank
          if (rank != null) {
            val activity = rankingMore.context as Activity
            navigateToRankMore(activity, rank)

            val map = hashMapOf<String, Any?>(
                    "listtype" to rank.type?.value
            )
            extraParams?.let {
              map.putAll(extraParams)
            }
            TrackHelper.trackNativeAppClick(pageName, "点击推荐榜单",map)

          }
        }

        rankingMore.onClick {
          val rank = rank
          if (rank != null) {
            val activity = rankingMore.context as Activity
            navigateToRankMore(activity, rank)
          }
        }
        rankingMoreIcon.onClick {
          val rank = rank
          if (rank != null) {
            val activity = rankingMoreIcon.context as Activity
            navigateToRankMore(activity, rank)
          }
        }
      }
    }

    /**
     * Picks the target page from the rank type, not from the item's own class; types that need a
     * subclass (TEACHER, GOODS, FREE_LIVE, VIDEO, ARTICLE) do nothing if the item is some other
     * kind.
     */
    private fun navigateToItem(activity: Activity, type: TopicRankType, rankItem: ITopicRankItem) {

      when (type) {
        TopicRankType.CIRCLE -> {
          // 圈子
          val postId = rankItem.realProductId?.toString() ?: ""
          val intent = CircleDetailActivity.newIntent(activity,postId)
          activity.startActivity(intent)
        }
        TopicRankType.LIVE -> {
          // 直播
          val liveId = rankItem.realProductId?.toString() ?: ""
          val intent = PaidLiveDetailActivity.createIntent(activity,liveId)
          activity.startActivity(intent)
        }
        TopicRankType.ALBUM -> {
          // 专辑
          val id = rankItem.realProductId?.toString() ?: ""
          val intent =
            AlbumDetailActivity.newIntent(
              activity,
              id,
              rankItem.realTitle
            )
          activity.startActivity(intent)
        }
        TopicRankType.TEACHER -> {
          // 主播
          if (rankItem is TeacherRank) {
            val teacher = rankItem.author
            gotoAnchorHome(activity, teacher?.userId)
          }
        }
        TopicRankType.GOODS -> {
          // 商品
          if (rankItem is GoodsRank) {
            val link = rankItem.detailLink
            if (link != null) {
              when {
                link.startsWith("brisazo://") -> {
                  val jumpMessage = BrisazoUrlRouter.getJumpMessage(link)
                  if (jumpMessage != null) {
                    // For an unrecognized page type, an update check starts, but the router
                    // intents are still launched afterward.
                    if (jumpMessage.type == PageType.UN_KNOW) {
                      //检测是否需要升级
                      UpdateManager.getInstance()
                        .queryUpdateStatus(AppUpdateNotifier)

                    }
                    val intent = Intent()
                    intent.putExtra("JumpMessage", jumpMessage)
                    NotificationCenter.LaunchDispatcher.launchIntents(
                      activity,
                      VisionNavigator.instance.createIntents(activity, intent)
                    )
                  }
                }
                link.startsWith("http://") || link.startsWith("https://") -> {
                  val intent = Intent(activity, WebViewActivity::class.java)
                  val webViewData = WebViewData.Builder(link)
                      .canShowH5Title(true)
                      .build()
                  intent.putExtra(WebViewActivity.webDataKey, webViewData)
                  activity.startActivity(intent)
                }
              }
            }
          }
        }
        TopicRankType.FREE_LIVE -> {
          // An item that is not a FreeLiveRank ends the whole method here.
          val roomInfo = (rankItem as?FreeLiveRank)?:return
            gotoLiveRoom(activity,
                    liveId = roomInfo.roomId?.toString(),
                    tapeId = roomInfo.tapeId?.toString()
            )
        }
        TopicRankType.VIDEO -> {
          // 视频
          val videoItem = (rankItem as? VideoRank)?:return
          // A missing id becomes 0L.
          val tapeId = videoItem.id ?: 0L
          val params = SeamLessPlay(true, 0, 0, 0, tapeId)
          // Caches the single video for the feed loader before the full-screen player starts.
          VideoFeedLoader.storeCache(listOf<ShortVideo>(videoItem),1)
          val createCurrentVideosParams = FullScreenVideoFactory.createCurrentVideosParams(videoItem)
          createCurrentVideosParams.secondaryFlag = false
          VideoFeedLoader.storeCache(listOf<ShortVideo>(videoItem),1)
          // Launches the immersive player with the factory-built params and the seamless-play
          // settings built above.
          startImmersiveVideoWithDefaults(activity, createCurrentVideosParams,params,false)
        }
        TopicRankType.ARTICLE -> {
          // 文章
          val articleRankData = rankItem as? ArticleRank ?: return
          val id = articleRankData.id ?: 0
          val article = Article(
            id = id,
            title = articleRankData.title,
            author = articleRankData.author,
            digest = articleRankData.digest,
            shareTitle = articleRankData.shareTitle,
            shareSubTitle = articleRankData.shareSubTitle,
            shareIcon = articleRankData.shareIcon,
          )
          val intent = Intent(activity, WebViewActivity::class.java)
          val h5Data = WebViewDataFactory.createArticleData(article, false)
          intent.putExtra(WebViewActivity.webDataKey, h5Data)
          activity.startActivity(intent)
        }
        else -> {
        }
      }
    }

    private fun navigateToRankMore(activity: Activity, rank: TopicRank) {
      val link = rank.jumpUrl
      if (link != null) {
        when {
          link.startsWith("brisazo://") -> {
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(link)
            if (jumpMessage != null) {
              if (jumpMessage.type == PageType.UN_KNOW) {
                //检测是否需要升级
                UpdateManager.getInstance()
                  .queryUpdateStatus(AppUpdateNotifier)

              }
              val intent = Intent()
              intent.putExtra("JumpMessage", jumpMessage)
              NotificationCenter.LaunchDispatcher.launchIntents(
                activity,
                VisionNavigator.instance.createIntents(activity, intent)
              )
            }
          }
          link.startsWith("http://") || link.startsWith("https://") -> {
            val intent = Intent(activity, WebViewActivity::class.java)
            val webViewData = WebViewData.Builder(link)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            activity.startActivity(intent)
          }
        }
      }
    }

    /**
     * Must run before any tap, because the click listeners read currentRank. Missing entries hide
     * their rows through bindItemTitle.
     */
    fun bindRank(data: TopicRank, position: Int) {
      currentRank = data
      with(binding) {
        rankingTitle.text = data.type?.rankName

        val containerBgRes = data.localBgResource
        // Ranks that did not pass through updateRanks have no stored background, so the recycled
        // view keeps its previous one.
        if (containerBgRes != null) {
          containerLayout.setBackgroundResource(containerBgRes)
        }

        bindCover(data)

        bindItemTitle(content1, 1, data.itemList?.getOrNull(0)?.realTitle)
        bindItemTitle(content2, 2, data.itemList?.getOrNull(1)?.realTitle)
        bindItemTitle(content3, 3, data.itemList?.getOrNull(2)?.realTitle)
      }
    }

    /**
     * A null or blank title hides the row. Otherwise it shows the 1-based number, a dot and four
     * spaces, e.g. i = 2 with "News" gives "2.    News".
     */
    private fun bindItemTitle(view: TextView, i: Int, s: String?) {
      if (s.isNullOrBlank()) {
        view.gone()
      } else {
        view.show()
        view.text = "$i.    $s"
      }
    }

    /**
     * Uses only the first entry. If that entry is not a VideoRank, the method returns without
     * touching either image, so a recycled holder keeps its old pictures.
     */
    private fun bindVideoCover(data: TopicRank) {

      val cover = binding.rankingImage
      val horizontalCover = binding.horizontalCover

      val rankItem = data.itemList?.getOrNull(0) as? VideoRank ?: return

      // Portrait videos fill rankingImage alone, scaled to width and aligned to the top.
      if (!VideoProgressHelper.isLandscape(rankItem)) {
        // 竖屏
        horizontalCover.gone()
        cover.scaleType = ImageView.ScaleType.FIT_START
        GlideApp.with(cover).load(rankItem.realCover)
          .transform(FixWidthShowTopTransformation())
          .placeholder(R.drawable.global_placeholder_small)
          .into(cover)
      } else {
        // 横屏
        horizontalCover.show()
        // Landscape videos load the cover field, not realCover, as a bitmap into horizontalCover.
        // The same bitmap is blurred into rankingImage as a backdrop behind it.
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideApp.with(horizontalCover).asBitmap()
          .load(rankItem.cover)
          .placeholder(R.drawable.global_placeholder_small)
          .into(object : BitmapImageViewTarget(horizontalCover) {
            override fun setResource(bitmap: Bitmap?) {
              // A null bitmap leaves both views as they were.
              if (bitmap != null) {
                horizontalCover.setImageBitmap(bitmap)
                val blurry = Blurry.with(view.context)
                blurry.radius(2)
                blurry.from(bitmap)
                  .into(binding.rankingImage)
              }
            }

          })
      }
    }

    private fun bindCover(data: TopicRank) {
      // Covers of types other than VIDEO always hide horizontalCover and crop the first entry's
      // realCover into rankingImage. A missing cover is loaded as an empty string, so the
      // placeholder rules apply.
      if (data.type != TopicRankType.VIDEO) {
        with(binding) {
          horizontalCover.gone()

          rankingImage.scaleType = ImageView.ScaleType.CENTER_CROP
          GlideApp.with(rankingImage).load(data.itemList?.getOrNull(0)?.realCover ?: "")
            .placeholder(R.drawable.global_placeholder_small)
            .into(rankingImage)
        }
      } else {
        bindVideoCover(data)
      }
    }
  }
}
