/*
 * Hosts a fullscreen video list for one category, paging in videos after the start video through a
 * TopicImmersivePresenter. start() stores the category id under "key_category_id" beside the start
 * video and seamless-play extras, and readSavedState and onSaveInstanceState carry it through the
 * saved Bundle. Loaded pages are filtered, the first goes after currentVideo with item 0 selected,
 * and later ones are appended. switchVideo and playNewVideo ask for the page after the given
 * video.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.hFullscreen.contract.FullscreenVideoView
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.TopicImmersivePresenter
import com.brisazo.vision.vsnapp.preferences.VideoFilter
import com.belromex.mvpframework.presenter.ActivityPresenter

class TopicFullscreenVideoActivity : BaseFullscreenVideoActivity(), FullscreenVideoView {

    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay,
                  categoryId: Int) {
            val intent = Intent(context, TopicFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_category_id", categoryId)
            context.startActivity(intent)
        }
    }

    private var categoryId: Int = 0

    override fun getPresenter(): ActivityPresenter<*> {
        return setupClickListeners()
    }

    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        // Only noFilterVideo is used; the next page is anchored on the given unfiltered video.
        presenter.loadTopicVideos(noFilterVideo, false)
    }

    override fun shouldLoadMore(initVideos: List<ShortVideo>): Boolean = false

    override fun readSavedState(savedState: Bundle?) {
        super.readSavedState(savedState)
        // A null Bundle or a missing key both yield 0.
        categoryId = savedState?.getInt("key_category_id") ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            // Written under the same key that start uses for its Intent extra.
            outState.putInt("key_category_id", categoryId)
        }
    }

    protected fun setupClickListeners(): TopicImmersivePresenter {
        // Captures categoryId at call time, so the presenter gets 0 unless readSavedState ran
        // first.
        return TopicImmersivePresenter(this as ImmersiveView, categoryId)
    }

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
            list.size < presenter.getPageSize() -> videoAdapter.loadMoreEnd()
            // With a full page of 20 leaving under 10 items shown after filtering, the next page
            // is requested from the last raw item.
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
