/*
 * Declares an empty abstract presenter for fullscreen video views, generic over a
 * FullscreenVideoModel subtype and built with a null argument.
 */
package com.brisazo.vision.vsnapp.hFullscreen.presenter

import com.brisazo.vision.vsnapp.hFullscreen.contract.FullscreenVideoView
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.belromex.mvpframework.presenter.ActivityPresenter

abstract class BaseFullscreenVideoPresenter<T : FullscreenVideoModel> : ActivityPresenter<FullscreenVideoView>(null) {


}
