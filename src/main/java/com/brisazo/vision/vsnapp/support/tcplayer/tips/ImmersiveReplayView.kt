/*
 * Replay overlay that counts down five seconds whenever it becomes visible, and reports user
 * choices through a TipsListener. Becoming visible and shown starts the countdown, and hiding,
 * detaching or tapping either button disposes it, so at most one countdown subscription is live.
 * Tapping replay reports the first action, tapping the follow button reports the third action, and
 * letting the countdown run out reports the second action. setData fills in the author's name and
 * avatar.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.vsnapp.databinding.VodImmersiveReplayViewBinding
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import io.reactivex.internal.operators.flowable.FlowableIntervalRange
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ImmersiveReplayView @JvmOverloads constructor(
        context : Context ,
        attrs : AttributeSet? = null ,
        defStyleAttr : Int = 0 ) : BaseReplayView ( context,
                                                    attrs,
                                                    defStyleAttr ) {

    private lateinit var binding : VodImmersiveReplayViewBinding
    /**
     * Holds the running countdown; disposing one that has already finished or been disposed has no
     * effect.
     */
    private var countdownDisposable : Disposable? = null
    var listener : TipsListener? = null

    init {
        initView ( context , attrs , defStyleAttr )
    }

    private fun initView ( context : Context , attrs : AttributeSet? , defStyleAttr : Int ) {
        binding = VodImmersiveReplayViewBinding.inflate ( LayoutInflater.from ( context ) ,
                                                          this ,
                                                          true )
        binding.replay.onClick {
            cancelCountdown ()
            listener?.onFirstAction ()
        }

        binding.attention.onClick ( 1000L ) {
            cancelCountdown ()
            listener?.onThirdAction ()
        }

        //最多十二字
        binding.name.text = "播主昵称最多展示十二字符"
    }

    fun cancelCountdown () {
        countdownDisposable?.dispose ()
    }

    fun startCountdown () {
        cancelCountdown ()
        binding.replay.text = "重播(5s)"
        // Emits 0 through 5 inclusive, one per second starting immediately, on the io scheduler,
        // and each tick is moved to the main thread before it touches views. Tick 0 shows 5s, and
        // tick 5 shows 0s and fires the second action.
        countdownDisposable = FlowableIntervalRange ( 0L ,
                                  5L ,
                                  0L ,
                                  1000L ,
                                  TimeUnit.MILLISECONDS ,
                                  Schedulers.io () )
            .observeOn ( AndroidSchedulers.mainThread () )
            .subscribe {
                binding.replay.text = "重播(${5 - it}s)"
                if ( it == 5L ) {
                    listener?.onSecondAction ()
                }
            }
    }

    override fun onDetachedFromWindow () {
        super.onDetachedFromWindow ()
        cancelCountdown ()
    }

    override fun onVisibilityChanged ( changedView : View , visibility : Int ) {
        super.onVisibilityChanged ( changedView , visibility )
        // Restarts the countdown from five seconds each time the view becomes visible;
        // startCountdown cancels any earlier run first.
        if ( visibility == View.VISIBLE && isShown ) {
            startCountdown ()
        } else {
            cancelCountdown ()
        }
    }

    fun setData ( data : ShortVideo ) {
        binding.name.text = data.author?.nickname
        binding.avatar.bind ( data.author?.avatar ,
                                   data.author?.vipType ?: 0 ,
                                   data.isLiving ,
                                   data.isLiving ,
                                   data.author?.pendantImage )

    }
}
