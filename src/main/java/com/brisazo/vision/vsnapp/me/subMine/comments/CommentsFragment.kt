/*
 * Shows a paged list of comments and turns taps on them into navigation, image previews, sharing
 * and deletion. bindViews builds a CommentAdapter whose listener calls the companion helpers and
 * the presenter. loadData and the load-more listener ask CommentsFragmentPresenter for pages. The
 * pages come back through showComments and appendComments, and a completed delete comes back
 * through onItemRemoved. Most taps also send a tracking event titled with pageTitle, and deleting
 * waits for confirmation in a dialog before the presenter is called.
 */
package com.brisazo.vision.vsnapp.me.subMine.comments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.user.Comment
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.ktx.jumpImmersiveVideoActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.SubMineFragment
import com.brisazo.vision.vsnapp.me.subMine.comments.adapter.CommentAdapter
import com.brisazo.vision.vsnapp.me.subMine.comments.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.me.subMine.CommonItemDeco
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.helper.buildClickEvent
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.PicturePreviewDialog
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView

/** @Description: 我的评论 */
class CommentsFragment : SubMineFragment<CommentsFragmentPresenter>(), CommentsView {
  /**
   * Created in bindViews and handed to the list; every result the presenter delivers ends up in
   * it.
   */
  private var adapter: CommentAdapter? = null

  /**
   * Called by the presenter after a delete succeeds; once the last row is gone, the empty state
   * replaces the list.
   */
  override fun onItemRemoved(position: Int) {
    adapter?.removeItem(position)
    if (adapter!!.itemCount == 0) showEmpty()
  }

  /**
   * Records a page view each time onAfterShowCompat runs, not only the first time.
   */
  override fun onAfterShowCompat() {
    super.onAfterShowCompat()
    TrackHelper.trackAppPageView(pageTitle)
  }

  /**
   * Every load request goes through the presenter's refresh, which starts again from page 0.
   */
  override fun loadData(showLoading: Boolean) {
    presenter.refresh(showLoading)
  }

  override fun bindViews(contentView: LoadMoreRecycleView?,
                         refreshView: SmartRefreshLayout?,
                         progressView: ProgressContent?) {
    adapter = CommentAdapter()
    // The listener is set inside let and the adapter is returned from it, so the list receives an
    // adapter that is already wired.
    contentView?.setAdapter(adapter?.let {
      it.listener = (object : CommentActionListener {
        // Tracks the tap first; the video screen opens only when the comment has a target id.
        override fun onVideoClick(comment: Comment) {
          onCommentItem(comment)
          comment.target?.id?.let {
            requireActivity().jumpImmersiveVideoActivity(it.toLong(), true)
          }
        }

        override fun onParentAvatarClick(comment: Comment) {
          // Sends the commenter's user id and nickname, then opens that user's home page; either
          // value may be null.
          buildClickEvent(pageTitle,
            comment.user?.userId, comment.user?.nickname).track3()
          gotoAnchorHome(requireActivity(), comment.user?.userId)
        }

        override fun onPostsClick(comment: Comment) {
          onCommentClick(comment)
        }

        override fun onDeleteClick(comment: Comment, position: Int) {
          // One click event is sent on the tap itself. The delete request and a second event with
          // the comment id, video title and video id are sent only when the dialog's right button
          // is pressed. Null target fields become the text "null" through toString.
          onCommentDelete(comment, position)
          activity?.let {
            val dialog = SimpleHintDialog(it)
            dialog.setTitleText("是否删除评论")
            dialog.show()
            dialog.setRightClickListener {
              presenter.deleteComment(comment, position)
              val attrs = HashMap<String, String>().apply {
                put("commentid", comment.id.toString())
                put("videotitle", comment.target?.title.toString())
                put("videoid", comment.target?.id.toString())
              }
              onPageEvent("删除评论", attrs)
            }
          }
        }

        override fun onArticleClick(comment: Comment) {
          // Routes the target link. Nothing happens when the router gives no jump message. An
          // unknown page type also starts an update status query, and the launch still goes ahead.
          val jumpMessage = BrisazoUrlRouter.getJumpMessage(comment.target?.link)
          if (jumpMessage != null) {
            val activity = activity!!
            if (jumpMessage.type == PageType.UN_KNOW) {
              UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            LaunchDispatcher.launchIntents(activity,
              *VisionNavigator.instance.buildIntents(activity, intent))
          }
        }

        override fun onTopicClick(comment: Comment) {
          onCommentTopic(comment)
        }
        override fun onTopicEnterClick(comment: Comment) {
          // Uses the same routing as onArticleClick: no jump message means no navigation.
          val jumpMessage = BrisazoUrlRouter.getJumpMessage(comment.target?.link)
          if (jumpMessage != null) {
            val activity = activity!!
            if (jumpMessage.type == PageType.UN_KNOW) {
              UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            LaunchDispatcher.launchIntents(activity,
              *VisionNavigator.instance.buildIntents(activity, intent))
          }
        }

        override fun onImageClick(url: String) {
          // Opens a full-screen preview of the tapped image; sharing from the preview goes through
          // the child fragment manager's share dialog.
          val dialog = PicturePreviewDialog(requireActivity())
          dialog.setOnShareImageListener(object : PicturePreviewDialog.PictureShareCallback{
            override fun onShareRequested(imgUrl: String?) {
              // Shares the previewed image url, not the callback argument
              val share = Share("分享图片", "分享图片", "",
                url)
              childFragmentManager.showShareDialog(share)
            }
          })
          dialog.showImage(url)
        }
      })
      adapter
    })
    // Each scroll to the end of the vertical list asks the presenter for the next page.
    contentView?.addItemDecoration(CommonItemDeco())
    contentView?.setOnLoadMoreListener(object : LoadMoreListener{
      override fun onLoadMore() {
        presenter.loadMore()
      }
    })
    contentView?.layoutManager = LinearLayoutManager(activity).also {
      it.orientation = LinearLayoutManager.VERTICAL
    }
  }
  override fun appendComments(comments: List<Comment>) {
    // An empty page calls reloadData instead of appending. Otherwise the rows are added and
    // stopLoading ends the load-more state.
    if (comments.size == 0) {
      recyclerView?.reloadData()
    } else {
      adapter?.appendData(comments)
      recyclerView?.stopLoading()
    }
  }

  override fun showComments(comments: List<Comment>) {
    // An empty first page shows the empty state and returns without finishing the refresh or
    // hiding loading.
    if (comments.size == 0) {
      showEmpty()
    } else {
      refreshLayout?.finishRefresh()
      adapter?.let {
        it.replaceData(comments)
        recyclerView?.stopLoading()
      }
      // 20 matches the presenter's pageSize. A first page of 12 comments is shorter than that, so
      // reloadData is called, as appendComments does for an empty page.
      if (comments.size < 20) {
        recyclerView?.reloadData()
      }
      hideLoading()
    }
  }

  override fun createPresenter(): CommentsFragmentPresenter {
    return CommentsFragmentPresenter(this)
  }

  override fun getPageTitle() = "我的评论页"

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    titleBar.setTitle("我的评论")
    divider?.visibility = View.VISIBLE
  }

  override fun isDataEmpty() = adapter != null && adapter!!.itemCount > 0

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Labels what a comment is attached to for tracking. A positive parentId wins over the target
     * type, so parentId 5 with targetType "video" still gives the first label. A null parentId
     * counts as 0.
     */
    private fun commentSubject(comment: Comment): String {
      return when {
        (comment.parentId ?: 0L ) > 0L -> "评论"
        comment.targetType == "video" -> "视频"
        else -> "话题"
      }
    }

    /**
     * Sends a click event carrying this page's title and the given attributes.
     */
    private fun CommentsFragment.onPageEvent(eventName: String, attrs: HashMap<String, String>) {
      TrackHelper.trackNativeAppClick(this.pageTitle, eventName, attrs)
    }

    private fun CommentsFragment.onCommentTopic(comment: Comment) {
      // Opens the topic detail page for the target. It returns quietly when there is no activity
      // or the target has no id. The title defaults to an empty string, and the click is tracked
      // after the activity is started.
      val activity = activity ?: return
      comment.target?.let{
        val id = it.id ?: return
        val title = comment.target?.title ?: ""
        activity.startActivity(SquareTopicDetailActivity.createIntent(
          activity, id.toInt(), title))
        onTopicCommentOpened(comment)
      }
    }

    private fun CommentsFragment.onCommentDelete(comment: Comment, position: Int) {
      // Sent as soon as delete is tapped, before the user confirms; a missing target id or title
      // is recorded as an empty string.
      SensorsDataHelper.EventBuilder("NativeAppClick").apply {
        setEventName("删除评论")
        setTitle(this@onCommentDelete.pageTitle)
        put("userId", UserHelper.getUser().userId)
        put("commentid", comment.id)
        put("videoid", comment.target?.id ?: "")
        put("videotitle", comment.target?.title ?: "")
      }.track3()
    }

    private fun CommentsFragment.onTopicCommentOpened(comment: Comment) {
      // Tracks opening a topic from a comment, with the subject label taken from commentSubject.
      SensorsDataHelper.EventBuilder("NativeAppClick").apply {
        setEventName("点击评论")
        setTitle(this@onTopicCommentOpened.pageTitle)
        put("userId", UserHelper.getUser().userId)
        put("commentid", comment.id)
        put("commentarysubject", commentSubject(comment))
      }.track3()
    }

    private fun CommentsFragment.onCommentClick(comment: Comment) {
      val target = comment.target
      // A blank or missing link falls back to the topic detail page; otherwise the link is routed
      // the same way as onArticleClick.
      if(target?.link.isNullOrBlank()){
        onCommentTopic(comment)
      }else{
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(target?.link)
        if (jumpMessage != null) {
          val activity = requireActivity()
          if(jumpMessage.type == PageType.UN_KNOW){
              UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
          }
          val intent = Intent()
          intent.putExtra("JumpMessage", jumpMessage)
          LaunchDispatcher.launchIntents(activity,
              *VisionNavigator.instance.buildIntents(activity, intent))
        }
      }
    }

    private fun CommentsFragment.onCommentItem(comment: Comment) {
      // Sends the same event as onTopicCommentOpened, triggered from video taps.
      SensorsDataHelper.EventBuilder("NativeAppClick").apply {
        setEventName("点击评论")
        setTitle(this@onCommentItem.pageTitle)
        put("userId", UserHelper.getUser().userId)
        put("commentid", comment.id)
        put("commentarysubject", commentSubject(comment))
      }.track3()
    }

  }
}
