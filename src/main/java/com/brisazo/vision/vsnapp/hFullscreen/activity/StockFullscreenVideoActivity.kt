/*
 * Full-screen page for videos linked to one stock. start adds the VideoStock as a parcelable
 * extra, readSavedState and onSaveInstanceState carry it across recreation, and
 * createImmersivePresenter builds a StockImmersivePresenter from it. Without a stock the page
 * finishes in onCreate.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.StockImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * @Description: 个股 全屏
 */
@NBSInstrumented
class StockFullscreenVideoActivity : BaseFullscreenVideoActivity() {

    companion object {
        /**
         * 启动个股全屏视频页
         * @param startVideo 点击的封面对应的视频
         * @param seamLessPlay 要跳转到列表的数据
         */
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, stock: VideoStock?) {
            val intent = Intent(context, StockFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            // Put as a parcelable under the key that readSavedState reads back with getParcelable.
            intent.putExtra("key_stock", stock)
            context.startActivity(intent)
        }
    }

    /**
     * 视频关联的股票
     */
    private var stock: VideoStock? = null

    override fun createPresenter(): ActivityPresenter {
        return createImmersivePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null stock closes the page right after super.onCreate returns.
        if (null == stock) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putParcelable("key_stock", stock)
    }

    override fun readSavedState(savedInstanceState: Bundle?) {
        super.readSavedState(savedInstanceState)
        // Yields null when the bundle or key is missing, which onCreate then treats as a reason to
        // finish.
        stock = savedInstanceState?.getParcelable("key_stock")
    }

    /**
     * 创建内容视频 presenter
     */
    protected fun createImmersivePresenter(): StockImmersivePresenter {
        // Requires stock to be set before the presenter is created; the !! throws otherwise.
        return StockImmersivePresenter(this, stock!!)
    }

    /**
     * Only cancels the presenter's pending follow request; both videos are unused.
     */
    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as StockImmersivePresenter).cancelFollowRequest()
    }

}
