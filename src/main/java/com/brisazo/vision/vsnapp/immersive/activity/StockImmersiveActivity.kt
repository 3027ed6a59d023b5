/*
 * Opens a short-video pager of items tied to one VideoStock. The stock travels as a Parcelable
 * under "key_stock" through start, restoreState and onSaveInstanceState. setupPager builds
 * StockImmersivePresenter from it, and each change of the shown video cancels the presenter's
 * pending follow request.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.StockImmersivePresenter

/**
 * 个股相关资讯，没有个股时直接关闭
 */
@NBSInstrumented
class StockImmersiveActivity : BaseImmersiveActivity() {

    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, stock: VideoStock?) {
            val intent = Intent(context, StockImmersiveActivity::class.java)
            BaseImmersiveActivity.putVideoExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_stock", stock)
            context.startActivity(intent)
        }
    }

    private var stock: VideoStock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // stock is set only in restoreState, so this check after super.onCreate sees what that
        // call read. When no stock arrived, the screen finishes instead of building a pager.
        if (stock == null) {
            finish()
            return
        }
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
        bundle?.putParcelable("key_stock", stock)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        stock = bundle?.getParcelable("key_stock")
    }

    override fun setupPager(): StockImmersivePresenter {
        // The !! throws if stock is still null at this point.
        return StockImmersivePresenter(this, stock!!)
    }

    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as StockImmersivePresenter).cancelFollowRequest()
    }

}
