/*
 * Hosts a fullscreen video list that starts from one video and pages in more through a
 * TodaySeeImmersivePresenter. Each loaded page is filtered with VideoFilter.Predicate::isValid.
 * The first non-empty page goes after currentVideo with item 0 selected, and later pages are
 * appended. switchVideo and playNewVideo both call onVideoSwitch, which asks the presenter for the
 * page following the given video.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.TodaySeeImmersivePresenter
import com.brisazo.vision.vsnapp.preferences.VideoFilter
import com.belromex.mvpframework.presenter.ActivityPresenter

class TodaySeeFullscreenVideoActivity : BaseFullscreenVideoActivity() {

    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay) {
            val intent = Intent(context, TodaySeeFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            context.startActivity(intent)
        }
    }

    override fun getPresenter(): ActivityPresenter<*> {
        // Builds a new presenter on each call, passing this activity as its ImmersiveView.
        return setupClickListeners()
    }

    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        // Paging loads relative to the video handed to switchVideo, passed here as the second
        // argument.
        presenter.loadTodaySeeVideos(noFilterVideo, false)
    }

    protected fun setupClickListeners(): TodaySeeImmersivePresenter {
        return TodaySeeImmersivePresenter(this as ImmersiveView)
    }

    override fun shouldLoadMore(initVideos: List<ShortVideo>): Boolean = false

    override fun onVideoListLoaded(data: ShortVideoData?) {
        // A null response counts as an empty page.
        val list = data?.list ?: emptyList()
        val new = list.filter(VideoFilter.Predicate::isValid)
                .toMutableList()
        if (new.isNotEmpty()) {
            if (videoAdapter.isEmpty()) {
                // First page: the current video stays at the top of the list
                new.add(0, currentVideo!!)
                videoAdapter.setData(new)
                videoAdapter.selectItem(0, videoAdapter.getData()[0].id)
            } else {
                videoAdapter.addData(new)
            }
        }
        when {
            // A short page ends paging; otherwise, e.g. a full page of 20 leaving 8 items in the
            // adapter after filtering, the next page is requested from the last raw item, even one
            // the filter dropped.
            list.size < presenter.getPageSize() -> videoAdapter.loadMoreEnd()
            videoAdapter.getData().size < 10 -> switchVideo(list[list.size - 1])
        }
    }


    override fun switchVideo(video: ShortVideo) {
        onVideoSwitch(currentVideo!!, video)
    }

    override fun playNewVideo(video: ShortVideo) {
        super.playNewVideo(video)
        switchVideo(video)
        videoAdapter.setLoading(true)
    }
}
