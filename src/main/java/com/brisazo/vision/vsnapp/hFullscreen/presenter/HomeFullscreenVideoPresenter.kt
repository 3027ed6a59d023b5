/*
 * Fullscreen video presenter bound to HomeImmersiveModel, adding nothing to its base.
 */
package com.brisazo.vision.vsnapp.hFullscreen.presenter

import com.brisazo.vision.vsnapp.immersive.model.HomeImmersiveModel

class HomeFullscreenVideoPresenter : BaseFullscreenVideoPresenter<HomeImmersiveModel>() {
}
