/*
 * Fullscreen video presenter bound to AnchorImmersiveModel, adding nothing to its base.
 */
package com.brisazo.vision.vsnapp.hFullscreen.presenter

import com.brisazo.vision.vsnapp.immersive.model.AnchorImmersiveModel

class AnchorFullscreenVideoPresenter : BaseFullscreenVideoPresenter<AnchorImmersiveModel>() {
}
