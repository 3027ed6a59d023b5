/*
 * Opens one notice page for a notice category passed in the launching intent. createIntent stores
 * the category under "noticeType". onCreate sets the layout and then loadNoticeFragment reads that
 * extra back and chooses one fragment per category. Every fragment factory receives the same
 * category string. Several categories share the same fragment class, and the string is what tells
 * them apart. Destroying the screen sets a shared flag in AppGlobalMessageUtil.
 */
package com.brisazo.vision.vsnapp.me.noticev2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.noticev2.at.NoticeAtFragment
import com.brisazo.vision.vsnapp.me.noticev2.comment.NoticeCommentFragment
import com.brisazo.vision.vsnapp.me.noticev2.follow.NoticeFollowFragment
import com.brisazo.vision.vsnapp.me.noticev2.like.NoticeLikeFragment
import com.brisazo.vision.vsnapp.me.noticev2.novelty.NoveltyFragment
import com.brisazo.vision.vsnapp.me.noticev2.system.NoticeSystemFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.belromex.mvpframework.presenter.ActivityPresenter

class NoticeListV2Activity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Holds the category read from the intent, or an empty string when the extra is missing. Each
     * show* method passes it to its fragment factory.
     */
    private var noticeType: String = ""

    companion object {
        /**
         * The "noticeType" key must stay identical to the one read in loadNoticeFragment, or every
         * launch falls through to the toast branch.
         */
        fun createIntent(activity: Context, type: String) =
            Intent(activity, NoticeListV2Activity::class.java).apply {
                putExtra("noticeType", type)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_v2)

        loadNoticeFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including recreation after a configuration change, so the
        // flag is set to true each time.
        AppGlobalMessageUtil.connectedState.value = true
    }

    private fun loadNoticeFragment() {
        noticeType = intent.getStringExtra("noticeType") ?: ""
        // The category string doubles as the fragment tag. If a fragment is already registered
        // under it, such as after recreation, the method returns without calling replaceFragment.
        val fragment = supportFragmentManager.findFragmentByTag(noticeType)
        fragment?.let { return }

        // An empty or unlisted category only shows a toast and leaves the layout without a
        // fragment.
        when (noticeType) {
            "system" -> showSystemFragment() // 系统通知
            "follow" -> showFollowFragment() // 关注通知
            "friend_at" -> showAtFragment() // at通知
            "comment" -> showCommentFragment() // 评论通知
            "like" -> showLikeFragment() // 赞同通知
            "app_notice_system" -> showNoveltyFragment() // 系统资讯
            "app_notice_welfare" -> showNoveltyFragment() // app福利
            "app_notice_hot" -> showNoveltyFragment() // 热门资讯
            "warning" -> showNoveltyFragment() // 警告
            else -> AppToast.showToast("currentType为空")
        }
    }

    private fun showSystemFragment() {
        replaceFragment(NoticeSystemFragment.create(noticeType), false)
    }

    private fun showFollowFragment() {
        replaceFragment(NoticeFollowFragment.create(noticeType), false)
    }

    private fun showAtFragment() {
        replaceFragment(NoticeAtFragment.newInstance(noticeType), false)
    }

    private fun showLikeFragment() {
        replaceFragment(NoticeLikeFragment.newInstance(noticeType), false)
    }

    private fun showCommentFragment() {
        replaceFragment(NoticeCommentFragment.create(noticeType), false)
    }


    /**
     * Used for four categories: app_notice_system, app_notice_welfare, app_notice_hot and warning.
     * The category argument is the only thing that tells the resulting instances apart.
     */
    private fun showNoveltyFragment() {
        replaceFragment(NoveltyFragment.newInstance(noticeType), false)
    }
}
