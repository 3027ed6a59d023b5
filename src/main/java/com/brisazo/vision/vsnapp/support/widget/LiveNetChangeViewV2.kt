/*
 * Network-change prompt with continue, video and audio buttons. Every button calls onContinuePlay
 * first; the video and audio buttons then call onVideoPlay or onAudioPlay, but only when the
 * listener also implements NetChangeActions. applyPlayMode chooses which buttons are visible.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.listener.OnNetChangeClickListener
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView

class LiveNetChangeViewV2 : BaseNetChangeView {

	private var continueView: View? = null
	private var videoView: View? = null
	private var audioView: View? = null

	/**
	 * Both constructors inflate the same layout and wire the same clicks.
	 */
	constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
		setupViews(context)
	}

	constructor(context: Context) : super(context) {
		setupViews(context)
	}

	private fun setupViews(context: Context) {
		LayoutInflater.from(context).inflate(R.layout.layout_live_net_change_v2, this)
		continueView = findViewById<View>(R.id.continue_play).apply {
			setDebounceClickListener {
				onNetChangeClickListener?.onContinuePlay()
			}
		}
		videoView = findViewById<View>(R.id.video_play).apply {
			setDebounceClickListener {
				onNetChangeClickListener?.onContinuePlay()
				(onNetChangeClickListener as? NetChangeActions)?.onVideoPlay()
			}
		}
		audioView = findViewById<View>(R.id.audio_play).apply {
			setDebounceClickListener {
				onNetChangeClickListener?.onContinuePlay()
				(onNetChangeClickListener as? NetChangeActions)?.onAudioPlay()
			}
		}
	}

	/**
	 * 不展示message
	 */
	override fun setMessage(sequence: CharSequence?) {
	}

	/**
	 * Extends the base listener; the default empty bodies let implementers override only what they
	 * need.
	 */
	interface NetChangeActions: OnNetChangeClickListener {

		fun getCurrentPlayMode(): PlayMode?

		fun onAudioPlay() {}

		fun onVideoPlay() {}

	}

	/**
	 * Fullscreen shows only continue; any other mode, null included, shows video and audio
	 * instead.
	 */
	fun applyPlayMode(mode: PlayMode?) {
		continueView?.setVisible(mode == PlayMode.FULLSCREEN)
		videoView?.setVisible(mode != PlayMode.FULLSCREEN)
		audioView?.setVisible(mode != PlayMode.FULLSCREEN)
	}

}
