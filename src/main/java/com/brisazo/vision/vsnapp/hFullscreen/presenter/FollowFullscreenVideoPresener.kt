/*
 * Fullscreen video presenter bound to FollowImmersiveModel, adding nothing to its base.
 */
package com.brisazo.vision.vsnapp.hFullscreen.presenter

import com.brisazo.vision.vsnapp.immersive.model.FollowImmersiveModel

class FollowFullscreenVideoPresener : BaseFullscreenVideoPresenter<FollowImmersiveModel>() {

}
